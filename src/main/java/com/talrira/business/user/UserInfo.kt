/*
 * Immutable user record; @JvmOverloads lets Java callers omit some of the defaulted fields.
 */
package com.talrira.business.user

data class UserInfo @JvmOverloads constructor(
    val id: String,
    val imid: String?,
    val name: String?,
    val icon: String?,
    val username: String? = null,
    val phone: String? = null,
    val mobile: String?,
    val deptId: String? = null
)
