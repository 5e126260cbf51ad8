/*
 * Hosts the signature fragment under a title bar. onCreate inflates the layout and sets the title
 * and back text. It also shows a right menu button with an icon, wires back to finish(), and
 * forwards menu clicks to the fragment's onClickMenu. The title-bar buttons come from
 * VariantBaseActivity and may be null, so every access uses ?.
 */
package cn.talrira.feature.signpad.ui

import android.os.Bundle
import android.view.View
import cn.talrira.feature.personal.getDrawableCompat
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.signpad.ui.SignatureFragment
import com.talrira.feature.personal.R
import com.talrira.feature.personal.databinding.ActivitySignatureBinding

open class SignatureActivityBase : VariantBaseActivity() {

    /**
     * Assigned in onCreate. Reading it earlier throws, because it is lateinit.
     */
    lateinit var binding: ActivitySignatureBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signature)
        // Binds to the already inflated root by id, so setContentView must run first.
        binding = ActivitySignatureBinding.bind(findViewById(R.id.activity_signature))

        setHeadTitle(getString(R.string.personal_signature_title))
        mBtnLeft?.text = getString(R.string.personal_button_back)


        setRightVisibility(View.VISIBLE)
        val drawable = getDrawableCompat(R.drawable.signature_menu_button)
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            mBtnRight?.setCompoundDrawables(null, null, drawable, null)
        }

        mBtnLeft?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        mBtnRight?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onClickMenu(view)
            }
        })
    }

    /**
     * Finds the fragment in the fragment_signature container. If it is absent, the click does
     * nothing. A fragment of another type there would throw ClassCastException.
     */
    fun onClickMenu(it: View) {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.fragment_signature) as SignatureFragment?
        fragment?.onClickMenu(it)
    }


}
