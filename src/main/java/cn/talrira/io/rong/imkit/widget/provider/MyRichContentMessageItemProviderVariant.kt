/*
 * Abstract base that extends the rich-content item provider.
 */
package cn.talrira.io.rong.imkit.widget.provider

import io.rong.imkit.widget.provider.RichContentMessageItemProvider

abstract class MyRichContentMessageItemProviderVariant : RichContentMessageItemProvider()
