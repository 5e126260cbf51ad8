/*
 * Immutable row pairing a lock type code with its label and checked state.
 */
package com.talrira.feature.newlock

data class LockTypeListItem (
        val type: Int,
        val name: String,
        val checked: Boolean
)
