/*
 * Inherits all behavior unchanged from the single rich-content provider base.
 */
package cn.talrira.feature.rong.im.publicservice

open class MyPublicServiceRichContentMessageProviderVariant : MyPublicServiceRichContentMessageProviderBase()
