package com.talrira.im.model

import com.talrira.business.contact.IContactProvider

object UserCreator {

    /**
     * Makes an IM user from a contact; null when the contact is null.
     */
    @JvmStatic
    fun create(info: IContactProvider.UserInfo?): User? {
        if (info == null) return null
        return User().apply {
            userId = info.id ?: ""
            imid = info.imid ?: ""
            realName = info.name ?: ""
            empLivingPhoto = info.avatar ?: ""
        }
    }
}
