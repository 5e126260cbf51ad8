/*
 * Stores and reads sensitive-word records in the Realm supplied by SensitiveWordRealmUtils, and
 * hands back detached copies that stay usable after the Realm changes. The Realm is fetched lazily
 * on first use. Every method returns early, with null or doing nothing, while no Realm is
 * available, for instance before a config exists. Reads always filter on status "ENABLED" and may
 * also filter on type "REPLACE" or "SHIELD".
 */
package com.talrira.feature.sensitiveword.dao

import com.talrira.feature.sensitiveword.dao.bean.SensitiveWordBean
import com.talrira.feature.sensitiveword.realm.SensitiveWordRealmUtils

import io.realm.Realm
import io.realm.RealmResults

class SensitiveWordDaoUtils {

    /**
     * Asks the shared utility only while still null; once set, this object keeps that Realm even
     * if SensitiveWordRealmUtils later replaces its own.
     */
    private var realm: Realm? = null
        private get() {
            if (field == null) {
                field = SensitiveWordRealmUtils.instance.getRealm()
            }
            return field
        }

    /**
     * Writes the whole list in one transaction. copyToRealmOrUpdate matches on the primary key id,
     * so an existing id is overwritten and a repeated id in the list ends as its last entry. A
     * null or empty list writes nothing.
     */
    @Synchronized
    fun saveSensitiveWords(result: List<SensitiveWordBean?>?) {
        if (realm == null) {
            return
        }
        if (result == null || result.isEmpty()) {
            return
        }
        realm!!.executeTransaction { r: Realm? ->
            for (bean in result) {
                r?.copyToRealmOrUpdate(bean)
            }
        }
    }

    /**
     * Matches the word exactly. It returns only the first enabled hit, copied out of Realm, or
     * null when there is none.
     */
    fun getSensitiveWord(word: String?): SensitiveWordBean? {
        if (realm == null) {
            return null
        }
        val bean: SensitiveWordBean? = realm
            ?.where(SensitiveWordBean::class.java)
            ?.equalTo("word", word)
            ?.equalTo("status", "ENABLED")
            ?.findFirst()
        return if (bean != null) {
            realm?.copyFromRealm(bean)
        } else {
            null
        }
    }

    /**
     * Returns an empty list when nothing is enabled; null comes only from a missing Realm.
     */
    fun getAllSensitiveWord(): List<SensitiveWordBean?>? {
        if (realm == null) {
            return null
        }
        val beans : RealmResults<SensitiveWordBean?>? = realm
            ?.where(SensitiveWordBean::class.java)
            ?.equalTo("status", "ENABLED")
            ?.findAll()
        return if (beans != null) {
            realm?.copyFromRealm(beans)
        } else {
            null
        }
    }

    /**
     * Enabled words of type "REPLACE", as detached copies.
     */
    fun getREPLACESensitiveWord(): List<SensitiveWordBean>? {
        if (realm == null) {
            return null
        }
        val beans = realm
            ?.where(SensitiveWordBean::class.java)
            ?.equalTo("status", "ENABLED")
            ?.equalTo("type", "REPLACE")
            ?.findAll()
        return if (beans != null) {
            realm?.copyFromRealm(beans)
        } else {
            null
        }
    }

    /**
     * Enabled words of type "SHIELD", as detached copies.
     */
    fun getSHIELDSensitiveWord(): List<SensitiveWordBean>? {
        if (realm == null) {
            return null
        }
        val beans = realm
            ?.where(SensitiveWordBean::class.java)
            ?.equalTo("status", "ENABLED")
            ?.equalTo("type", "SHIELD")
            ?.findAll()
        return if (beans != null) {
            realm?.copyFromRealm(beans)
        } else {
            null
        }
    }

    companion object{
        val instance: SensitiveWordDaoUtils
            get() = SensitiveWordDaoUtils()
    }
}
