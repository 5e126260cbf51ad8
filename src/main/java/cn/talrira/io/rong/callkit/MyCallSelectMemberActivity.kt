/*
 * Builds, in code, a multiple-choice list of the group's members above a confirm button, and
 * returns the members newly picked for a call. List positions equal indices in allMembers, which
 * both the click listener and checkedIds rely on. Members passed as already invited start checked
 * and stay checked. The number of checked rows, invited ones included, is capped by media type.
 */
package cn.talrira.io.rong.callkit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast

import io.rong.calllib.RongCallCommon
import io.rong.imkit.userInfoCache.RongUserInfoManager

/**
 * Member picker for a group call started from the chat's "+" panel (MyAudioPlugin / MyVideoPlugin).
 * Reads "allMembers" (the group's im ids), "invitedMembers" (already in the call, shown checked and
 * fixed), "groupId" and "mediaType"; on confirm returns the newly picked ids as "invited".
 */
class MyCallSelectMemberActivity : Activity() {
    private lateinit var allMembers: ArrayList<String>
    private lateinit var invitedMembers: ArrayList<String>
    private lateinit var listView: ListView
    private var mediaType = RongCallCommon.CallMediaType.VIDEO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras give empty lists, so the screen opens with no rows rather than failing.
        allMembers = intent.getStringArrayListExtra("allMembers") ?: ArrayList()
        invitedMembers = intent.getStringArrayListExtra("invitedMembers") ?: ArrayList()
        mediaType = RongCallCommon.CallMediaType.valueOf(intent.getIntExtra("mediaType", RongCallCommon.CallMediaType.VIDEO.value))

        // Rows show the cached user name, falling back to the raw id when the cache has no entry.
        val names = allMembers.map { RongUserInfoManager.getInstance().getUserInfo(it)?.name ?: it }
        listView = ListView(this)
        listView.choiceMode = AbsListView.CHOICE_MODE_MULTIPLE
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, names)
        allMembers.forEachIndexed { i, id -> if (invitedMembers.contains(id)) listView.setItemChecked(i, true) }
        listView.setOnItemClickListener { _, _, position, _ ->
            val id = allMembers[position]
            if (invitedMembers.contains(id)) {
                // Members already in the call cannot be taken out.
                listView.setItemChecked(position, true)
            } else if (listView.isItemChecked(position) && checkedIds().size > maxCount()) {
                // The click has already checked the row, so the count includes it. In a video call
                // with 2 invited and 7 picked, a further pick makes 10 > 9 and is undone with a
                // toast.
                listView.setItemChecked(position, false)
                Toast.makeText(this, "最多选择${maxCount()}人", Toast.LENGTH_SHORT).show()
            }
        }

        val confirm = Button(this)
        confirm.text = "确定"
        confirm.setOnClickListener { onConfirm() }

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(confirm, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // Height 0 with weight 1 lets the list fill the space under the button.
        root.addView(listView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
    }

    /** A video call holds at most 9 people, a voice call 20, the already invited included. */
    private fun maxCount(): Int = if (mediaType == RongCallCommon.CallMediaType.VIDEO) 9 else 20

    private fun checkedIds(): List<String> = allMembers.filterIndexed { i, _ -> listView.isItemChecked(i) }

    private fun onConfirm() {
        // Already-invited members are filtered out, so an empty result means nothing new was
        // picked and the screen stays open.
        val invited = ArrayList(checkedIds().filter { !invitedMembers.contains(it) })
        if (invited.isEmpty()) {
            Toast.makeText(this, "请选择成员", Toast.LENGTH_SHORT).show()
            return
        }
        val data = Intent()
        data.putStringArrayListExtra("invited", invited)
        // The group id is passed back unchanged from the launching intent.
        data.putExtra("groupId", intent.getStringExtra("groupId"))
        setResult(RESULT_OK, data)
        finish()
    }
}
