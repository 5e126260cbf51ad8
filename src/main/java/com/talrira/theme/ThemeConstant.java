package com.talrira.theme;

/**
 * 主题记录文件常量
 */
public class ThemeConstant {

    /**
     * 皮肤颜色
     */
    public static final String THEME_COLOR = "theme_color";

}
