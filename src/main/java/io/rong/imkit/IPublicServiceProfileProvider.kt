/*
 * Declares a lookup from a user id to a public service profile, which may be null.
 */
package io.rong.imkit

import io.rong.imlib.model.PublicServiceProfile

interface IPublicServiceProfileProvider {
    fun getPublicServiceProfile(userId: String): PublicServiceProfile?
}
