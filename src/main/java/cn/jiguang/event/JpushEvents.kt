/*
 * Defines EventBus payloads that pair a request sequence number with its TagAliasBean.
 */
package cn.jiguang.event

import cn.jiguang.utls.TagAliasOperatorHelper

class JpushEvents {
  data class TagAliasSuccessEvent(val sequence: Int, val bean: TagAliasOperatorHelper.TagAliasBean)
  /**
   * Posted by startSetAlias on each retry.
   */
  data class SetAliasEvent(val sequence: Int, val bean: TagAliasOperatorHelper.TagAliasBean)
}
