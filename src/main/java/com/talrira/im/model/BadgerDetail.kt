/*
 * Serializable holder for a single badge count, which defaults to zero.
 */
package com.talrira.im.model

import java.io.Serializable

class BadgerDetail : Serializable {
    var badge = 0
}
