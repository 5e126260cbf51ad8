package cn.talrira.im.rong.ui

import io.rong.imlib.model.UserInfo

/**
 * Adapter for the user list recyclerView.
 */
class ForwardPreviewSelectedUsersAdapter(userInfos: List<UserInfo>) : ForwardPreviewSelectedUsersAdapterVariant(userInfos) {

}
