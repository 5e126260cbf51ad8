package cn.talrira.im.rong.ui

import io.rong.imlib.model.UserInfo

/**
 * Adapter for the user list recyclerView.
 */
open class ForwardPreviewSelectedUsersAdapterVariant(userInfos: List<UserInfo?>) : ForwardPreviewSelectedUsersAdapterBase(userInfos) {

}
