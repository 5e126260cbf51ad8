/*
 * Adds nothing to UserDetailActivity2; subclasses still implement both abstract methods.
 */
package com.mivinia.call.activity

abstract class UserDetailVariantActivity : UserDetailActivity2() {
}
