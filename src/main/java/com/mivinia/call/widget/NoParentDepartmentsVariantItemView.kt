/*
 * Concrete row view that can only be built from code with a Context.
 */
package com.mivinia.call.widget

import android.content.Context

class NoParentDepartmentsVariantItemView : NoParentDepartmentsItemView {
    constructor(context: Context) : super(context) {

    }
}
