/*
 * Abstract MyFileManagerVariant base that also acts as a click listener.
 */
package cn.talrira.io.rong.imkit.activity

import android.view.View
import com.talrira.im.ui.rong.MyFileManagerVariant

abstract class MyFileManagerVariantBase : MyFileManagerVariant(), View.OnClickListener
