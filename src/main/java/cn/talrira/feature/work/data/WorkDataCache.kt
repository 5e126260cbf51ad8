/*
 * Keeps work-area data as JSON strings in app preferences and converts between widget-detail items
 * and app-store entries. Each reader builds a fresh AppPreferenceHelper, reads the string under a
 * key and, where typed, parses it with Gson. setCachedData is the writer those readers depend on.
 * The two bean converters map the same fields in opposite directions, so an item can pass between
 * the widget and app-store models.
 */
package cn.talrira.feature.work.data

import android.text.TextUtils

import cn.talrira.feature.work.api.FlexableAppStoreEntity
import cn.talrira.feature.work.api.WidgetDetailBean

import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.common.preference.BasePreferenceHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class WorkDataCache {
    companion object {

        //数据缓存
        const val KEY_WORKDATA = "key_workdata_"
        const val KEY_WORKDATA_APPSTORE = "key_workdata_appstore"
        const val KEY_WORKDATA_HOME_APP = "key_workdata_homeapp_"

        //服务端url
        const val API_WIDGET_DETAIL = "i/homepage/detail"
        const val API_TITLE_LIST = "i/homepage/list.token"
        const val API_QUERY = "i/appstore/query.token"


        /**
         * 获取应用商店缓存列表
         */
        fun getCachedAppStoreList(): FlexableAppStoreEntity? {
            val preferenceHelper = AppPreferenceHelper()
            val value = preferenceHelper.getString(KEY_WORKDATA_APPSTORE, null)
            var data: FlexableAppStoreEntity? = null
            // A missing key or an empty string leaves data null instead of passing it to Gson.
            if (!TextUtils.isEmpty(value)) {
                data = Gson().fromJson(value, FlexableAppStoreEntity::class.java)
            }
            return data
        }

        /**
         * 读取工作台缓存数据
         */
        fun getCachedWorkData(key: String?): WidgetDetailBean? {
            val preferenceHelper: BasePreferenceHelper = AppPreferenceHelper()
            // A null key fails here with a NullPointerException before any read.
            val value = preferenceHelper.getString(key!!, null)
            var data: WidgetDetailBean? = null
            if (!TextUtils.isEmpty(value)) {
                data = Gson().fromJson<WidgetDetailBean>(value, object : TypeToken<WidgetDetailBean>() {}.type)
            }
            return data
        }

        /**
         * 缓存工作台数据
         */
        fun setCachedData(key: String?, jsonString: String?) {
            val preferenceHelper: BasePreferenceHelper = AppPreferenceHelper()
            // A null jsonString is stored as an empty string, which getCachedWorkData then reads
            // back as null.
            preferenceHelper.putString(key!!, jsonString ?: "")
        }

        /**
         * 读取工作台缓存数据
         */
        fun getCachedData(key: String?): String? {
            val preferenceHelper: BasePreferenceHelper = AppPreferenceHelper()
            // Unlike the typed readers, a missing key yields an empty string rather than null.
            return preferenceHelper.getString(key!!, "")
        }


        fun beanToAppStore(curItem: WidgetDetailBean.Module.Item): FlexableAppStoreEntity.AppsBean.Entries {
            val entries = FlexableAppStoreEntity.AppsBean.Entries()
            entries.address = curItem.address
            entries.wType = curItem.type
            // AppStore items keep their own id; other types take the id from getEntryId().
            entries.entryId = if (curItem.type == "AppStore") {
                curItem.id
            } else {
                curItem.getEntryId()
            }
            entries.name = curItem.title

            entries.icon = curItem.uri
            return entries
        }

        fun beanToWidgetDetailBean(curItem: FlexableAppStoreEntity.AppsBean.Entries): WidgetDetailBean.Module.Item {

            val item = WidgetDetailBean.Module.Item()
            item.address = curItem.address

            // Only more-items keep their stored type and badge. Any other entry is forced to
            // AppStore, so an entry converted from a non-AppStore item comes back as type
            // AppStore.
            if (curItem.isMoreItem) {
                item.type = curItem.wType
            } else {
                item.type = "AppStore"
            }
            item.id = curItem.entryId
            item.title = curItem.name
            item.uri = curItem.icon
            if (curItem.isMoreItem) {
                item.badgeNum = curItem.badgeNum
            }
            return item
        }
    }
}
