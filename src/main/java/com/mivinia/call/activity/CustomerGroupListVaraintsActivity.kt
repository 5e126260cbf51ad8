/*
 * Subclasses CustomerGroupListActivity under another name and adds no members.
 */
package com.mivinia.call.activity

class CustomerGroupListVaraintsActivity : CustomerGroupListActivity()
