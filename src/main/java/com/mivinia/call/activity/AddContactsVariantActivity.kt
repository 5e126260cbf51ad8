/*
 * Declares an open subclass of AddContactsActivity2 with no added members.
 */
package com.mivinia.call.activity

open class AddContactsVariantActivity: AddContactsActivity2()
