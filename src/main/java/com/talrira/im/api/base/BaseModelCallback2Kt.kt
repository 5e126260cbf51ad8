/*
 * Builds a full generic Type, type arguments included, through Gson's TypeToken.
 */
package com.talrira.im.api.base

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type
