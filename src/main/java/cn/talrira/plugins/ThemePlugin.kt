/*
 * Concrete plugin that takes all behaviour from ThemePluginBase unchanged.
 */
package cn.talrira.plugins

import androidx.annotation.Keep

@Keep
class ThemePlugin : ThemePluginBase()
