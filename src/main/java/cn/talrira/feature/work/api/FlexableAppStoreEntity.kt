/*
 * Holds a serializable list of app records plus a range string, and each app can nest its own
 * entry records. Several flags are computed on each read instead of being stored, so they always
 * follow the current id, localResId, wType and address.
 */
package cn.talrira.feature.work.api

import android.text.TextUtils
import cn.talrira.util.BuildConfigUtil

class FlexableAppStoreEntity : java.io.Serializable {
    var apps: ArrayList<AppsBean>? = null
    var rangeMD5Str: String? = null

    class AppsBean : java.io.Serializable {
        var isDisplay2Home = false
        var id: String? = null
        var name: String? = null
        var icon: String? = null
        var address: String? = null
        var bundleId: String? = null
        var type: String? = null
        var version: String? = null
        var currentVersion: String? = null
        var installVersion: String? = null
        var sortNo: String? = null
        var isBadge = false
        var isFullscreen = false
        var appId: String? = null
        var headerName: String? = null
        var titleColor: String? = null
        var isCanHide = false
        var entries: ArrayList<Entries>? = null

        var wType: String? = null

        var cType: String? = null
        /**
         * These accessors read and write the same backing fields as the wType and cType
         * properties, under method names that differ from the Kotlin-generated ones.
         */
        fun getwType(): String? {
            return wType
        }

        fun setwType(wType: String?) {
            this.wType = wType
        }

        fun getcType(): String? {
            return cType
        }

        fun setcType(cType: String?) {
            this.cType = cType
        }

        /**
         * Uses TextUtils.isEmpty, so both a null id and an id of "" mark the record as a
         * placeholder.
         */
        val isPlaceHolderView: Boolean
            get() = TextUtils.isEmpty(id)

        /*标记是否为更多item：设置了本地资源即为更多*/
        val isMoreItem: Boolean
            get() = localResId != 0

        /*自定义标记*/
        var localResId = 0

        class Entries : java.io.Serializable {
            var entryId: String? = null
            var name: String? = null
            var icon: String? = null
            var address: String? = null
            var isDisplay2Home = false
            var isFullscreen = false
            var wType: String? = null

            /*logo角标*/
            var badge = false

            /*tab角标红色数量*/
            var badgeNum = 0

            /*标记是否为更多item*/
            val isMoreItem: kotlin.Boolean
                get() = "Native" == wType && (BuildConfigUtil.J_ECODE + "portal://work/manage").equals(
                    address, ignoreCase = true
                )

            var headerName: String? = null
            var titleColor: String? = null

            /*自定义标记*/
            var localResId = 0
            var isAddressParam = false
            var userTokenAlias: String? = null
        }
    }
}
