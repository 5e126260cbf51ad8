/*
 * Abstract source of a user id string for preference code.
 */
package com.talrira.common.preference.provider

abstract class UserIdProvider {
    abstract val userId: String
}
