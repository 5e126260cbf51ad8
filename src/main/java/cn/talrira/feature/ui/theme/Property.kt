package cn.talrira.feature.ui.theme

/**
 * 样式属性
 */
data class Property(
    /**
     * 属性名称
     */
    val key: String,

    /**
     * 属性值
     */
    val value: Any,

    /**
     * 模式(Light = 明亮模式)
     */
    val mode: String = "Light"
)
