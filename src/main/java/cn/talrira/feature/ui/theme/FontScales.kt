/*
 * Font size multipliers; getFontScale swaps SYSTEM's 0 for a preset picked from the device
 * setting.
 */
package cn.talrira.feature.ui.theme

enum class FontScales(val fontScale: Float) {

    /**
     * 跟随系统
     */
    SYSTEM(0f),

    /**
     * 小号
     */
    SMALL(0.8f),

    /**
     * 中号
     */
    NORMAL(1f),

    /**
     * 大号
     */
    LARGE(1.1f),

    /**
     * 超大号
     */
    EXTRA_LARGE(1.3f);

}
