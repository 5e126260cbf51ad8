/*
 * A LinearLayout that inflates the shared top-bar layout into itself and exposes its title and
 * three right-side images as public nullable fields. All three constructors go through init, which
 * creates the binding, copies those views out, and hides the bottom split line when isUi2 is true.
 * Background setters are redirected to the inner layoutTop view instead of this container.
 */
package cn.talrira.common.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talrira.im.base.isUi2
import com.talrira.im.common.databinding.LayoutTopBinding

class CommonTopView : LinearLayout {
    var actionbar_center_title: TextView? = null
    var actionbar_right_img: ImageView? = null
    var actionbar_main_right_contact: ImageView? = null
    var actionbar_main_right_meeting: ImageView? = null
    /**
     * It is lateinit because only init assigns it. The superclass constructor can call
     * setBackground before that, which is why setBackground checks isInitialized.
     */
    private lateinit var binding: LayoutTopBinding

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        binding = LayoutTopBinding.inflate(LayoutInflater.from(context), this, true)
        actionbar_center_title = binding.actionbarMainCenterTitle
        actionbar_right_img = binding.actionbarMainRightImg
        actionbar_main_right_contact = binding.actionbarMainRightContact
        actionbar_main_right_meeting = binding.actionbarMainRightMeeting
        if (isUi2) {
            binding.commonTopBottomSplit.visibility = View.GONE
        }
    }

    fun setCenterTitle(title: String) {
        actionbar_center_title?.text = title
    }

    /**
     * Unlike setBackground, this has no initialization check, so it must only run after
     * construction.
     */
    override fun setBackgroundColor(color: Int) {
        binding.layoutTop.setBackgroundColor(color)
    }

    override fun setBackground(background: Drawable?) {
        if (::binding.isInitialized) binding.layoutTop.background = background else super.setBackground(background)
    }
}
