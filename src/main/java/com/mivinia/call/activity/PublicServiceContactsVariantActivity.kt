/*
 * Subclass that adds nothing and inherits all of PublicServiceContactsActivity unchanged.
 */
package com.mivinia.call.activity

class PublicServiceContactsVariantActivity : PublicServiceContactsActivity() {

}
