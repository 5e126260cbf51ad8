/*
 * Tells unlocking the current session apart from a full login in callbacks.
 */
package com.talrira.feature.newlock

enum class LockMode{
    UNLOCK,
    LOGIN
}
