/*
 * Two pager pages, local files and cloud-disk files, each keep their own selectedBean list of
 * picked files, and the activity reads both lists whenever it counts or sends. setSelectTitle sums
 * the two lists into the title and shows or hides the send button, and it runs again each time the
 * pager attaches a page. The radio group and the ViewPager mirror each other's selection. Back is
 * offered to the visible page before the activity closes.
 */
package com.talrira.im.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.talrira.feature.filemanager.FileManagerContext
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.databinding.ActivityChooseFileBinding

/**
 * Picks files to send into a conversation: "my files" and cloud-disk files on two pages. The
 * target conversation is read from the static fields set by startChooseFileActivityForResult.
 * Send posts every picked file and finishes with RESULT_OK.
 */
class ChooseFileActivity : ChooseFileActivity2() {
    private lateinit var binding: ActivityChooseFileBinding
    /**
     * These are vars because instantiateItem may swap them for the fragments the FragmentManager
     * really shows, so counts and sends read the live pages.
     */
    private var fragmentMyFile = FragmentMyFile()
    private var fragmentYunPan = FragmentYunPan()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChooseFileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs before any page is attached, so the title starts at 0 and the send button starts
        // hidden.
        setSelectTitle()
        btn_right?.setText(R.string.rc_button_send)
        btn_right?.setOnClickListener { onRightClick(it) }

        val fragments = listOf<Fragment>(fragmentMyFile, fragmentYunPan)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state; the other page stays started.
        binding.vp.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = fragments.size

            override fun getItem(position: Int): Fragment = fragments[position]

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = super.instantiateItem(container, position)
                // super can return a fragment the FragmentManager already holds, such as one
                // restored after recreation, instead of the one getItem made. Keeping the returned
                // instance makes selectedBean reads hit the page on screen.
                if (item is FragmentMyFile) fragmentMyFile = item else if (item is FragmentYunPan) fragmentYunPan = item
                setSelectTitle()
                return item
            }
        }
        binding.rb1.setText(R.string.my_file)
        binding.rb2.setText(R.string.my_yunpan)
        binding.rb1.isChecked = true
        // Only rb2 selects page 1; any other checked id, rb1 included, selects page 0.
        binding.rg.setOnCheckedChangeListener { _, checkedId ->
            binding.vp.currentItem = if (checkedId == binding.rb2.id) 1 else 0
        }
        binding.vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // A swipe checks the matching button, so the radio group follows the pager as well
                // as driving it.
                if (position == 0) binding.rb1.isChecked = true else binding.rb2.isChecked = true
            }
        })
    }

    /**
     * Shows how many files are picked on both pages; send is offered only when there is one.
     */
    fun setSelectTitle() {
        // For example, 2 files picked in my files and 1 in the cloud disk give a count of 3, and
        // the send button is visible; 0 and 0 hide it.
        val count = fragmentMyFile.selectedBean.size + fragmentYunPan.selectedBean.size
        setHeadTitle(getString(R.string.selected_file, count.toString()))
        setRightVisibility(if (count > 0) View.VISIBLE else View.GONE)
    }

    override fun onRightClick(v: View?) {
        val targetId = mtargetId
        val conversationType = mconversationType
        // Without a target conversation nothing is sent and no result is set, so the caller gets
        // the default RESULT_CANCELED.
        if (targetId == null || conversationType == null) {
            finish()
            return
        }
        // Each list is sent only when it is non-empty, so picks on one page make a single send
        // call.
        if (fragmentMyFile.selectedBean.isNotEmpty()) {
            FileManagerContext.sendMyFile(this, fragmentMyFile.selectedBean, targetId, conversationType)
        }
        if (fragmentYunPan.selectedBean.isNotEmpty()) {
            FileManagerContext.sendYunpanFile(this, fragmentYunPan.selectedBean, targetId, conversationType)
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onBackPressed() {
        // When the page's onBackPressed returns true it has handled back itself, and the activity
        // stays open.
        val current = if (binding.vp.currentItem == 0) fragmentMyFile else fragmentYunPan
        if (!current.onBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * These statics outlive any one activity instance: they must be set before the screen starts
     * and are read when send is tapped.
     */
    companion object {
        @JvmStatic
        var mconversationType: Any? = null

        @JvmStatic
        var mtargetId: String? = null

        @JvmStatic
        fun startActivityForResult(context: Activity, targetId: String?, conversationType: Any?) {
            startChooseFileActivityForResult(context, targetId, conversationType)
        }
    }
}
