/*
 * Subclassing Gson's TypeToken captures PublicSignInfoResponse as a full Type for parsing.
 */
package com.talrira.im.api

import com.google.gson.reflect.TypeToken

class PublicSignInfoResponseTypeToken : TypeToken<PublicSignInfoResponse>()
