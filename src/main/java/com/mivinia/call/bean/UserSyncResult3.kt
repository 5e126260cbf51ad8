package com.mivinia.call.bean

import com.mivinia.call.api.base.BaseResponse
import com.mivinia.call.api.model.UserSyncData3

/**
 * Sync reply whose data carries the department and user file locations (UserSyncData3),
 * alongside code, msg and timestamp.
 */
class UserSyncResult3 : BaseResponse<UserSyncData3>()
