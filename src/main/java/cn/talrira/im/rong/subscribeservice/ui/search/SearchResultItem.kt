/*
 * Pairs one queried subscription service with a flag marking a "more" row.
 */
package cn.talrira.im.rong.subscribeservice.ui.search

import cn.talrira.feature.publicservice.api.PublicServiceQuerySubscribeData

data class SearchResultItem(var data: PublicServiceQuerySubscribeData, var more: Boolean = false) {
}
