/*
 * Holds a widget's detail as a tree of mutable Serializable beans: the widget holds modules, and
 * each module holds items in a flat list and in a nested list, plus optional style objects. Items
 * can also report an AppStore entry id or whether they are the "more" entry. Fields default to
 * null or to empty lists and nothing is validated, so readers must handle missing values. The type
 * strings compared here come from the constants in WidgetDetailBeanKt.
 */
package cn.talrira.feature.work.api

import cn.talrira.util.BuildConfigUtil
import java.io.Serializable

class WidgetDetailBean : Serializable {
    var id: String? = null
    var title: String? = null
    var status: String? = null
    var sortNo: String? = null
    /**
     * Background settings for the whole widget, using the nested StyleX bean with color, image and
     * image mode.
     */
    var style: Module.ImageStyle.StyleX? = null
    var modules: List<Module>? = null

    class Module : Serializable {
        var CType: String? = null
        var id: String? = null
        var name: String? = null
        var type: String? = null
        var title: String? = null
        var detailTitle: String? = null
        var desc: String? = null

        /**
         * Flat item list; getAppsEntryCount counts this list for the first appsGroup module.
         */
        var items1: ArrayList<Item> = arrayListOf()
        /**
         * Items grouped as a list of lists; both collections start empty rather than null.
         */
        var items2: ArrayList<ArrayList<Item>> = arrayListOf()
        var imageStyle: ImageStyle? = null
        var style: Style? = null
        var customStyle: CustomStyle? = null

        var moreTitleItem: MoreTitleItem? = null

        class ImageStyle : Serializable {

            var cornerRadius: Int? = null
            var contentModel: String? = null

            class StyleX : Serializable {
                var bgColor: String? = null
                var bgImage: String? = null
                var bgImageMode: String? = null
            }
        }

        class Style : Serializable {

            var bgColor: String? = null
            var bgImage: String? = null
            var paddingTop: Float? = null
            var paddingLeft: Float? = null
            var paddingRight: Float? = null
            var paddingBottom: Float? = null
            var marginTop: Float? = null
            var marginBottom: Float? = null
            var marginLeft: Float? = null
            var marginRight: Float? = null
            var contentHeight: Float? = null
            var contentBgColor: String? = null
            var contentCornerRadius: Int? = null
            var contentBgImage: String? = null
        }

        class CustomStyle : Serializable {
            var type: String? = null
            var rollInterval: Int? = null //banner 多图轮播的时间间隔
            var pageDotMarginBottom: String? = null //圆点距离底部的间隔
            var pageDotType: String? = null
            var pageDotNormalColor: String? = null
            var pageDotSelectedColor: String? = null
            var pageDotSize: Float? = null
            var pageDotSpace: Float? = null
            var autoRoll: Boolean? = null

            var titleType: String? = null //标题的类型
            var itemCanEdit: Boolean? = null //图标是否可编辑
            var moreTitleStyle: MoreTitleStyle? = null
            var titleStyle: TitleStyle? = null
            var detailTitleStyle: DetailTitleStyle? = null

            var itemsSpace: Int? = null //图标水平间距 (itemView 左右间隔)
            var itemWidth: Int? = null //图标宽度
            var itemsHorizontalSpace: Int? = null //图标宽水平间隔 (itemView 左右间隔)
            var column: Int? = null
            var row: Int? = null
            var rowHeight: Float? = null
            var itemsVerticalSpace: Float? = null

            class TitleStyle : Serializable {
                var fontBold: String? = null
                var fontColor: String? = null
                var fontSize: Float? = null
            }

            class MoreTitleStyle : Serializable {
                var type: String? = null
                var status: String? = null
                var fontBold: String? = null
                var fontColor: String? = null
                var fontSize: Float? = null
            }

            class DetailTitleStyle : Serializable {
                var status: String? = null
                var fontBold: String? = null
                var fontColor: String? = null
                var fontSize: Float? = null
            }
        }

        class Item : Serializable {
            var id: String? = null
            var title: String? = null
            var type: String? = null
            var address: String? = null
            var badgeNum: Int? = null
            var showMode: String? = null
            var uri: String? = null
            var status: String? = null

            // AppStore addresses have the form "<prefix>:<entryId>"
            fun getEntryId(): String? {
                // Only AppStore items carry an entry id; Native, H5 or null types give null.
                if (type != TYPE_APPSTORE) {
                    return null
                }
                // A null address gives null. The address is split on every colon, so one with two
                // or more colons gives more than two parts and is rejected below.
                val split = address?.split(":") ?: return null
                if (split.size != 2) {
                    return null
                }
                // For example "store:42" splits into ["store", "42"] and returns "42", while
                // "store:" returns an empty string.
                return split[1]
            }

            val isMoreItem: Boolean
                get() = type == TYPE_NATIVE && (BuildConfigUtil.J_ECODE + "portal://work/manage").equals(
                    address,
                    ignoreCase = true
                )
        }

        class MoreTitleItem : Serializable {
            var title: String? = null
            var type: String? = null
            var address: String? = null
            var status: String? = null
            var showMode: String? = null
        }
    }

    /**
     * Counts items1 of the first module whose type is appsGroup and ignores later appsGroup
     * modules and items2. It returns 0 when modules is null or no such module exists, so the
     * nullable result is never null here.
     */
    fun getAppsEntryCount(): Int? {
        return modules?.firstOrNull { it.type == APP_TYPE_APPSGROUP }?.items1?.size ?: 0
    }
}
