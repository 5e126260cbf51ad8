/*
 * Adds no members and extends the sight provider base unchanged.
 */
package cn.talrira.feature.rong.im.sight

abstract class  MySightMessageItemProviderVariant : MySightMessageItemProviderBase()
