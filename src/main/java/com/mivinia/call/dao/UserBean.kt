/*
 * Carries a user's profile between screens and lists. It can be written to an Android Parcel and
 * rebuilt from one, it is Serializable, and it supplies nickname as the key for an indexable list.
 * The two convert methods map it to and from DepartmentMemberBean, and the conversion to
 * DepartmentMemberBean also asks DaoUtils to fill the member's imid and id.
 */
package com.mivinia.call.dao

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import me.yokeyword.indexablerv.IndexableEntity
import java.io.Serializable

@Suppress("CanBeParameter")
@Deprecated("")
open class UserBean() : IndexableEntity, Serializable ,Parcelable{
    /**
     * The list indexes by nickname; a null nickname gives an empty key.
     */
    override fun getFieldIndexBy(): String {
        return this.nickname ?: ""
    }

    override fun setFieldIndexBy(indexField: String) {
        this.nickname = indexField
    }
    /**
     * The pinyin value is discarded, and nothing is stored.
     */
    override fun setFieldPinyinIndexBy(pinyin: String) {
    }

    var id: String? = null
    var userName: String? = null
    var nickname: String? = null
    var portraitUri: String? = null
    var region: String? = null          //手机归属地
    var phone: String? = null
    var email: String? = null
    var sex: String? = null
    var status: String? = null
    var empBusinessPhone: String? = null
    var dutyName : String? = null
    var checked: Boolean = false//组织架构是否在多选中选中
    var time: Long = 0

    /**
     * equals and hashCode both depend on id only.
     */
    override fun equals(other: Any?): Boolean {
         when(other){
            is UserBean -> return this.id == other.id
            else -> return false
        }
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, and two beans with null ids are equal under equals.
        return id?.hashCode() ?: 0
    }

    constructor(
            id: String?,
            userName: String?,
            nickname: String?,
            portraitUri: String?,
            region: String?,
            phone: String?,
            email: String?,
            sex: String?,
            status: String?,
            empBusinessPhone: String?
    ) : this(){
        this.id = id
        this.userName = userName
        this.nickname = nickname
        this.portraitUri = portraitUri
        this.region = region
        this.phone = phone
        this.email = email
        this.sex = sex
        this.status = status
        this.empBusinessPhone = empBusinessPhone
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any field that is added,
     * removed or moved must change both methods in the same way, or later values land in the wrong
     * fields.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        userName = parcel.readString()
        nickname = parcel.readString()
        portraitUri = parcel.readString()
        region = parcel.readString()
        phone = parcel.readString()
        email = parcel.readString()
        sex = parcel.readString()
        status = parcel.readString()
        empBusinessPhone = parcel.readString()
        dutyName = parcel.readString()
        // checked travels as one byte: 1 for true and 0 for false.
        checked = parcel.readByte() != 0.toByte()
        time = parcel.readLong()
    }

    /**
     * 从本地数据表模型转换
     */
    @JvmName("convertFromDepartmentMemberBean")
    fun convertFromDepartmentMemberBean(bean: DepartmentMemberBean?): UserBean {

        // A null source leaves this bean unchanged and still returns it.
        if(bean == null){
            return this
        }
        this.id = bean.id
        this.phone = bean.phone
        this.email = bean.email
        this.portraitUri = bean.icon
        // The member's single phone fills both phone and empBusinessPhone, while userName, region
        // and status keep their previous values.
        this.empBusinessPhone = bean.phone
        this.sex = bean.gender
        this.nickname = bean.name
        this.dutyName = bean.dutyName
        // Stamps the conversion time, replacing any earlier time.
        this.time = System.currentTimeMillis()

        return this
    }

    /**
     * 转换为本地数据表模型
     */
    @JvmName("convertToDepartmentMemberBean")
    fun convertToDepartmentMemberBean(): DepartmentMemberBean {
        val bean = DepartmentMemberBean()
        bean.phone = this.phone
        bean.email = this.email
        bean.icon = this.portraitUri
        bean.phone = this.empBusinessPhone
        bean.gender = this.sex
        bean.name = this.nickname
        bean.dutyName = this.dutyName
        // A new bean's imid is the empty default, so this lookup runs on every call; a null id is
        // looked up as an empty string.
        if(TextUtils.isEmpty(bean.imid)){
            //若imid为空，则尝试根据用户ＩＤ查询ＩＭ中imid
            (this.id ?: "").let { DaoUtils.getInstance().getUserById(it)?.apply {
                // imid and id come from the record that DaoUtils returns; if it returns null, the
                // new bean keeps an empty id and imid.
                bean.imid = imid
                bean.id = id
            } }
        }
        return bean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userName)
        parcel.writeString(nickname)
        parcel.writeString(portraitUri)
        parcel.writeString(region)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeString(sex)
        parcel.writeString(status)
        parcel.writeString(empBusinessPhone)
        parcel.writeString(dutyName)
        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeLong(time)
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR when it rebuilds beans from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserBean> {
        override fun createFromParcel(parcel: Parcel): UserBean {
            return UserBean(parcel)
        }

        override fun newArray(size: Int): Array<UserBean?> {
            return arrayOfNulls(size)
        }
    }


}
