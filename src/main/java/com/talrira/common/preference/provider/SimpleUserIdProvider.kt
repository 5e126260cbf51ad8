/*
 * Fixed user id provider returning the id given at construction.
 */
package com.talrira.common.preference.provider

class SimpleUserIdProvider(override val userId: String) : UserIdProvider()
