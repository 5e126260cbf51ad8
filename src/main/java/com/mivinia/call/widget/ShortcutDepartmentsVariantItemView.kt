/*
 * A concrete row that keeps the base row's layouts, icons and behaviour unchanged.
 */
package com.mivinia.call.widget

import android.content.Context

class ShortcutDepartmentsVariantItemView(ctx: Context) : ShortcutDepartmentsItemView(ctx) {
}
