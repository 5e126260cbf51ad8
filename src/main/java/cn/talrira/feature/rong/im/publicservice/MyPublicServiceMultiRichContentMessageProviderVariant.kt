/*
 * Inherits all behavior unchanged from the multi-item rich-content provider base.
 */
package cn.talrira.feature.rong.im.publicservice

open class MyPublicServiceMultiRichContentMessageProviderVariant : MyPublicServiceMultiRichContentMessageProviderBase()
