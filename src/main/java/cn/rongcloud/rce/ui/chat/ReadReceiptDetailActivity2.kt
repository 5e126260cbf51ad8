/*
 * Shows the read-receipt detail screen with a two-button segmented toggle, unread and read, kept
 * in step with the inherited pager, and fills it with group members from a view model. onCreate
 * registers the toggle listener, sets both labels to zero and checks the unread button. It then
 * observes the member list, which calls setReadReceiptMember and then initDataView on each update.
 * For group conversations it starts a coroutine load that posts that list. Tapping a button moves
 * the pager through onCheckedChanged, and swiping the pager checks the matching button through
 * onPageSelected.
 */
package cn.rongcloud.rce.ui.chat

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import cn.rongcloud.rce.R
import info.hoang8f.android.segmented.SegmentedGroup
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.launch

/**
 * 已读回执详情
 */
class ReadReceiptDetailActivity2 : ReadReceiptDetailActivity(), RadioGroup.OnCheckedChangeListener {

    private val viewModel: ReadReceiptDetailViewModel by viewModels()

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any checked id other than the two buttons leaves position at 0, so it falls back to the
        // unread page; passing false to setCurrentItem skips the scroll animation.
        var position = 0
        when (checkedId) {
            findViewById<RadioButton>(R.id.button_segment_unread).getId() -> position = 0
            findViewById<RadioButton>(R.id.button_segment_read).getId() -> position = 1
        }
        pager.setCurrentItem(position, false)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val segmentedGroup = findViewById<SegmentedGroup>(R.id.segmented2)
        segmentedGroup.setOnCheckedChangeListener(this)

        // Both labels show 0 until initDataView recounts them; checking unread fires
        // onCheckedChanged and selects page 0.
        findViewById<RadioButton>(R.id.button_segment_unread).text = String.format(resources.getString(R.string.rce_read_receipt_unread_number), 0)
        findViewById<RadioButton>(R.id.button_segment_read).text = String.format(resources.getString(R.string.rce_read_receipt_read_number), 0)
        findViewById<RadioButton>(R.id.button_segment_unread).isChecked = true

        // The LiveData starts with an empty list, so this runs once with no members before load
        // posts, then again with the loaded members.
        viewModel.groupMemberInfos.observe(this) {
            setReadReceiptMember(it)
            initDataView()
        }
        val message = message
        // Only group conversations load members; other types keep the empty initial list.
        if (message.conversationType == Conversation.ConversationType.GROUP) {
            lifecycleScope.launch {
                viewModel.load(this@ReadReceiptDetailActivity2, this@ReadReceiptDetailActivity2.message.targetId)
            }
        }
    }

    public override fun initDataView() {
        super.initDataView()
        // The read label counts respondUserIdList, falling back to 0 when the message, its receipt
        // info or the list is null; three responders show 3.
        val unreadNumber = if (message == null || message.readReceiptInfo == null || message.readReceiptInfo.respondUserIdList == null) 0 else message.readReceiptInfo.respondUserIdList.size
        findViewById<RadioButton>(R.id.button_segment_read).text = String.format(resources.getString(R.string.rce_read_receipt_read_number), unreadNumber)
        // The unread label counts unreadMember from the base class, or 0 when it is null.
        val readNumber = if (unreadMember == null) 0 else unreadMember.size
        findViewById<RadioButton>(R.id.button_segment_unread).text = String.format(resources.getString(R.string.rce_read_receipt_unread_number), readNumber)
    }

    public override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Positions other than 0 and 1 leave the buttons unchanged; checking a button fires
        // onCheckedChanged, which sets the same page again.
        when (position) {
            0 -> {
                findViewById<RadioButton>(R.id.button_segment_unread).isChecked = true
                findViewById<RadioButton>(R.id.button_segment_read).isChecked = false
            }

            1 -> {
                findViewById<RadioButton>(R.id.button_segment_unread).isChecked = false
                findViewById<RadioButton>(R.id.button_segment_read).isChecked = true
            }
        }
    }
}
