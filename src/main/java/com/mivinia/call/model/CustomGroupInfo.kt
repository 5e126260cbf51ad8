/*
 * Holds a group's id, name, icon URL, member list and status, which Gson maps from JSON keys, plus
 * two selection flags. It can be passed between Android components through a Parcel, where fields
 * are read back in the same order writeToParcel writes them.
 */
package com.mivinia.call.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.mivinia.call.dao.UserBean
import java.io.Serializable

open class CustomGroupInfo : Serializable, Parcelable {
    @SerializedName("id")
    var groupId: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("icon")
    var imageUrl: String? = null
    @SerializedName("users")
    var members: List<UserBean> = mutableListOf()
    @SerializedName("status")
    var status: String? = null

    var isChecked: Boolean = false
    var isDisabled: Boolean = false

    constructor(groupId:String?,name:String?,imageUrl:String?){
        this.groupId = groupId;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    constructor()

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    constructor(parcel: Parcel) : this() {
        groupId = parcel.readString()
        name = parcel.readString()
        imageUrl = parcel.readString()
        members = ArrayList<UserBean>().apply { parcel.readTypedList(this, UserBean.CREATOR) }
        // Each flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isChecked = parcel.readByte() != 0.toByte()
        isDisabled = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupId)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeTypedList(members)
        parcel.writeByte(if (isChecked) 1 else 0)
        parcel.writeByte(if (isDisabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable lookup finds it on the class; newArray returns slots
     * that start as null.
     */
    companion object CREATOR : Parcelable.Creator<CustomGroupInfo> {
        override fun createFromParcel(parcel: Parcel): CustomGroupInfo {
            return CustomGroupInfo(parcel)
        }

        override fun newArray(size: Int): Array<CustomGroupInfo?> {
            return arrayOfNulls(size)
        }
    }


}
