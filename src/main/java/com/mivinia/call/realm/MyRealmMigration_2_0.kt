package com.mivinia.call.realm

import io.realm.DynamicRealm
import io.realm.RealmMigration

class MyRealmMigration_2_0 : RealmMigration {
    override fun migrate(
        realm: DynamicRealm, oldVersion: Long,
        newVersion: Long
    ) {

        val DEPARTMENT_SCHEMA = "DepartmentItem"
        val DEPARTMENT_MEMBER_SCHEMA = "DepartmentMemberBean"

        // Renaming sort drops its stored values; sortNo starts null for existing rows.
        if (oldVersion == 3L) {
//            修改sort为sortNo 类型为String
            val departmentSchema = realm.schema.get(DEPARTMENT_SCHEMA)
            val userSchema = realm.schema.get(DEPARTMENT_MEMBER_SCHEMA)
            departmentSchema?.removeField("sort")
            departmentSchema?.addField("sortNo", String::class.java)

            userSchema?.addField("userId", String::class.java)
        }

        if (oldVersion < 4L){

        }
        if (oldVersion == 4L){

        }
        if (oldVersion < 5L){

        }
        if (oldVersion == 5L){

        }
        if (oldVersion < 6L){

        }
        if (oldVersion == 6L){

        }

        if (oldVersion <7L){

        }
        if (oldVersion == 7L){

        }

        // Steps bounded by version 8 run for any upgrade from that version or earlier, so skipping
        // versions still applies these field changes.
        if (oldVersion <= 8L){

            val usersSchema = realm.schema.get(DEPARTMENT_MEMBER_SCHEMA)
            usersSchema?.addField("showExtraString", String::class.java)

        }
        // Runs for any upgrade from version 8 or earlier; userName values are dropped, not copied
        // into username.
        if (oldVersion <= 8L){
            val usersSchema = realm.schema.get(DEPARTMENT_MEMBER_SCHEMA)
            usersSchema?.removeField("userName")
            usersSchema?.addField("username", String::class.java)
        }

        if (oldVersion < 9L){

        }

    }

    /**
     * Realm compares migrations when reopening a configuration, so all instances must count as
     * equal with a matching hash.
     */
    override fun equals(other: Any?): Boolean {
        return other is MyRealmMigration_2_0
    }

    override fun hashCode(): Int {
        return 37
    }

    companion object {

        private val TAG = "MyRealmMigration_2_0"

        /**
         * The schema version the app opens Realm with; raising it triggers migrate with the stored
         * version.
         */
        var schemaVersion: Long = 10
    }
}
