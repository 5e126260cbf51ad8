/*
 * Fixes the generic result wrapper's payload type to UserSyncData.
 */
package com.mivinia.call.bean;

import com.mivinia.call.api.model.UserSyncData;

public class DataBean extends DataBeanGeneric<UserSyncData> {
}
