package cn.talrira.im.rong.publicservice.cache

import com.talrira.im.api.PublicSignInfoData

/**
 * Copies every field except id, so the stored object keeps its own id when refreshed in place.
 */
fun PublicSignInfoData2.update(value: PublicSignInfoData) {
    this.mCid = value.mCid
    this.name = value.name
    this.icon = value.icon
    this.description = value.description
    this.status = value.status
    this.type = value.type
    this.subscribe = value.subscribe
}

/**
 * The result never carries id, because PublicSignInfoData has no such field in this mapping.
 */
fun PublicSignInfoData2.toPublicSignInfoData(): PublicSignInfoData {
    val data = PublicSignInfoData()
    data.mCid = this.mCid
    data.name = this.name
    data.icon = this.icon
    data.description = this.description
    data.status = this.status
    data.type = this.type
    data.subscribe = this.subscribe
    return data
}

/**
 * The new object has a null id; the caller must set it before storing it, if one is needed.
 */
fun PublicSignInfoData.toPublicSignInfoData2(): PublicSignInfoData2 {
    val data = PublicSignInfoData2()
    data.mCid = this.mCid
    data.name = this.name
    data.icon = this.icon
    data.description = this.description
    data.status = this.status
    data.type = this.type
    data.subscribe = this.subscribe
    return data
}
