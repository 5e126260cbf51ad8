/*
 * Open, empty main activity base built on the immersive activity base.
 */
package cn.talrira.feature.home.ui

import androidx.annotation.Keep
import com.talrira.im.base.ImmersiveBaseActivity

@Keep
open class MainActivityVariant : ImmersiveBaseActivity(){
}
