/*
 * Subclasses CustomerGroupEditAdapter with the given context and adds nothing else.
 */
package com.mivinia.call.adapter

import android.content.Context

import com.mivinia.call.activity.CustomerGroupEditAdapter

class CustomerGroupEditVariantAdapter(context: Context) : CustomerGroupEditAdapter(context) {

}
