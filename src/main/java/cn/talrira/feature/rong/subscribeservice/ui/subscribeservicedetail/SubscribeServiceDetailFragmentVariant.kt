/*
 * An empty abstract layer over the subscribe-service detail fragment base that adds no members, so
 * all behavior is inherited.
 */
package cn.talrira.feature.rong.subscribeservice.ui.subscribeservicedetail

import android.annotation.SuppressLint
import cn.talrira.im.rong.subscribeservice.ui.subscribeservicedetail.SubscribeServiceDetailFragmentBase

@SuppressLint("Registered")
abstract class SubscribeServiceDetailFragmentVariant : SubscribeServiceDetailFragmentBase() {

}
