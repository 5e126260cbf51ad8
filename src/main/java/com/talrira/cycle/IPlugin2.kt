/*
 * Plugin that also names the plugins it depends on.
 */
package com.talrira.cycle

interface IPlugin2 : IPlugin {
    fun getDependencyNames(): List<String>
}
