/*
 * Sync reply that points to department and user data by URL and carries an encryption flag.
 */
package com.mivinia.call.api.model

class UserSyncData3 {
    var department_url: String? = null
    var user_url: String? = null
    var encryption: Boolean = false
    var rangeMD5Str: String? = null
}
