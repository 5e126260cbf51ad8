/*
 * Fixed application id provider holding the id given at construction.
 */
package com.talrira.common.preference.provider

class SimpleAppIdProvider(override val appId: String) : AppIdProvider()
