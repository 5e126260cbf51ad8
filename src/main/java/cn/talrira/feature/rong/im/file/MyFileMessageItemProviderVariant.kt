/*
 * Abstract subclass of the file message provider, adding no members.
 */
package cn.talrira.feature.rong.im.file

import io.rong.imkit.widget.provider.MyFileMessageItemProvider2

abstract class MyFileMessageItemProviderVariant : MyFileMessageItemProvider2()
