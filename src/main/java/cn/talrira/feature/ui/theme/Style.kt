package cn.talrira.feature.ui.theme

/**
 * 组件样式
 */
data class Style(
    /**
     * 组件名称
     */
    val key: String,

    /**
     * 组件样式
     */
    val properties: List<Property>
)
