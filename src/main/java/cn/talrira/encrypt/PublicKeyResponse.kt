/*
 * Typed response wrapper whose payload type is PublicKeyInfoData.
 */
package cn.talrira.encrypt

import com.talrira.im.api.base.BaseResponse2

class PublicKeyResponse : BaseResponse2<PublicKeyInfoData>() {
}
