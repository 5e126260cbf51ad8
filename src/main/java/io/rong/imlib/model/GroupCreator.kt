/*
 * Converts either of two app group models into the IM library's Group. It returns null for null
 * input and gives a null portrait Uri when the icon or photo is missing.
 */
package io.rong.imlib.model

import android.net.Uri

import com.talrira.im.api.GroupDetailData

object GroupCreator {

    fun create(data:GroupDetailData?): io.rong.imlib.model.Group? {
        return data?.let {
            io.rong.imlib.model.Group(
                it.id,
                it.name,
                data.icon?.let { icon -> Uri.parse(icon) }
            )
        }
    }
    fun create(data:com.talrira.im.model.Group?): io.rong.imlib.model.Group? {
        return data?.let {
            io.rong.imlib.model.Group(
                it.groupId,
                it.name,
                data.empLivingPhoto?.let { photo -> Uri.parse(photo) }
            )
        }
    }
}
