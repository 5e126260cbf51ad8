/*
 * Marker interface with no members, used to type PushManager's plugin list.
 */
package cn.talrira.feature.push.pushplugin

interface IPushPlugin
