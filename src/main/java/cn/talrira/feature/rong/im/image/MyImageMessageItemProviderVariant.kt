/*
 * Abstract subclass of the image provider base, adding no members.
 */
package cn.talrira.feature.rong.im.image

abstract class MyImageMessageItemProviderVariant : MyImageMessageItemProviderBase()
