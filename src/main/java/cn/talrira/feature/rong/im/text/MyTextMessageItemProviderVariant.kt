/*
 * An open subclass that adds no members to the text provider base.
 */
package cn.talrira.feature.rong.im.text

open class  MyTextMessageItemProviderVariant : MyTextMessageItemProviderBase()
