/*
 * Instantiable form of NoParentDepartmentsView, where @JvmOverloads supplies the constructors that
 * XML inflation and code both call.
 */
package com.mivinia.call.widget

import android.content.Context
import android.util.AttributeSet

class NoParentDepartmentsVariantlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NoParentDepartmentsView(context, attrs, defStyleAttr)
