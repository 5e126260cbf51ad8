/*
 * Shows a searchable, letter-indexed list of the other members of a group or discussion so the
 * user can pick one to mention. onCreate reads the conversation from the intent and loads members
 * from the mention manager's group member provider or from the discussion's member ids. It tags
 * each member with an index letter from its name's spelling, sorts with PinyinComparator and hands
 * the list to MembersAdapter. The sidebar, search box and row clicks all work on the adapter's
 * current list, and a click closes the screen and passes the chosen user to RongMentionManager.
 */
package io.rong.imkit.mention

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.SectionIndexer
import android.widget.TextView
import com.talrira.talrira_rong.R
import com.talrira.im.base.BaseActivity
import io.rong.imkit.RongIM
import io.rong.imkit.tools.CharacterParser
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imkit.widget.AsyncImageView
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Discussion
import io.rong.imlib.model.UserInfo
import io.rong.imlib.model.UserInfoCreator
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import java.util.regex.Pattern

class MyMemberMentionedActivity : BaseActivity() {
    private var mListView: ListView? = null
    var mAdapter: MembersAdapter? = null
    /**
     * Holds every loaded member except the current user; search filters from it, and an empty
     * query puts this same list object back into the adapter.
     */
    var mAllMemberList: MutableList<MemberInfo>? = null
    /**
     * Created with the activity, so work posted here from the group provider callback runs on the
     * thread that created the activity and changes the list and adapter there.
     */
    val handler: Handler = Handler()

    public override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature has to be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rc_mymention_members)

        val search = findViewById<View>(R.id.rc_edit_text) as EditText
        mListView = findViewById<View>(R.id.rc_list) as ListView
        val line = findViewById<View>(R.id.rc_sidebar) as SideBar

        line.setTextView(findViewById<View>(R.id.rc_popup_bg) as TextView)
        setHeadTitle(getString(R.string.rc_choose_members))
        mAdapter = MembersAdapter()
        mListView!!.setAdapter(mAdapter)
        mAllMemberList = ArrayList<MemberInfo>()
        val targetId = intent.getStringExtra("targetId")
        // A missing extra reads as 0; only GROUP with a registered provider and DISCUSSION load
        // members, so any other type leaves the list empty.
        val type = Conversation.ConversationType.setValue(intent.getIntExtra("conversationType", 0))
        val mentionManager = RongMentionManager.getInstance()
        val provider = mentionManager.getGroupMembersProvider()
        if (type == Conversation.ConversationType.GROUP && provider != null) {
            provider.getGroupMembers(targetId, object : RongIM.IGroupMemberCallback {
                override fun onGetGroupMembersResult(members: MutableList<UserInfo?>?) {
                    // A null or empty result posts nothing, and the list stays empty.
                    if (members != null && members.size > 0) {
                        handler.post(Runnable {
                            for (userInfo: UserInfo? in members) {
                                // The current user is left out; every element is dereferenced with
                                // !!, so the provider is expected to return no null entries.
                                if (userInfo!!.getUserId() != RongIMClient.getInstance().currentUserId) {
                                    val memberInfo = MemberInfo(userInfo)
                                    // The index letter is the uppercased first character of the
                                    // name's spelling, for example a spelling "zhang" gives "Z"; a
                                    // null or empty spelling keeps "#".
                                    val sellingLetter =
                                        CharacterParser.getInstance().getSelling(userInfo.getName())
                                    var letter = "#"
                                    if (sellingLetter != null && sellingLetter.length > 0) {
                                        letter = sellingLetter.substring(0, 1).uppercase(Locale.getDefault())
                                    }
                                    // 正则表达式，判断首字母是否是英文字母
                                    val pattern = Pattern
                                        .compile("[A-Z]")
                                    val matcher = pattern.matcher(letter)
                                    // Only a single A to Z letter is kept, so a spelling starting
                                    // with "7" or a symbol is filed under "#".
                                    if (matcher.matches()) {
                                        memberInfo.letter = letter.uppercase(Locale.getDefault())
                                    } else {
                                        memberInfo.letter = "#"
                                    }
                                    // The mention-everyone entry gets " ", whose String order is
                                    // below every letter and which sorts before "#" in
                                    // PinyinComparator, so it heads the list.
                                    if (memberInfo.userInfo != null && memberInfo.userInfo!!
                                            .getUserId() == UserInfoCreator.AT_ALL.userId
                                    ) {
                                        memberInfo.letter = " "
                                    }
                                    mAllMemberList!!.add(memberInfo)
                                }
                            }
                            Collections
                                .sort(
                                    mAllMemberList!!,
                                    PinyinComparator.instance
                                )
                            // The adapter is given mAllMemberList itself, not a copy, so later
                            // sorts of that list reorder the rows.
                            mAdapter!!.setData(mAllMemberList)
                            mAdapter!!.notifyDataSetChanged()
                        })
                    }
                }
            })
        } else if (type == Conversation.ConversationType.DISCUSSION) {
            // Discussion members are looked up one id at a time; ids for which getUserInfo returns
            // null are skipped, and the letters are derived exactly as in the group branch.
            RongIMClient.getInstance().getDiscussion(targetId, object : RongIMClient.ResultCallback<Discussion>() {
                override fun onSuccess(discussion: Discussion) {
                    for (memberId: String in discussion.getMemberIdList()) {
                        val userInfo = RongUserInfoManager.getInstance().getUserInfo(memberId)
                        if (userInfo != null && userInfo.getUserId() != RongIMClient.getInstance().currentUserId) {
                            val memberInfo = MemberInfo(userInfo)
                            val sellingLetter =
                                CharacterParser.getInstance().getSelling(userInfo.getName())
                            var letter = "#"
                            if (sellingLetter != null && sellingLetter.length > 0) {
                                letter = sellingLetter.substring(0, 1).uppercase(Locale.getDefault())
                            }
                            // 正则表达式，判断首字母是否是英文字母
                            val pattern = Pattern
                                .compile("[A-Z]")
                            val matcher = pattern.matcher(letter)
                            if (matcher.matches()) {
                                memberInfo.letter = letter.uppercase(Locale.getDefault())
                            } else {
                                memberInfo.letter = "#"
                            }
                            if (memberInfo.userInfo != null && memberInfo.userInfo!!
                                    .getUserId() == UserInfoCreator.AT_ALL.userId
                            ) {
                                memberInfo.letter = " "
                            }
                            mAllMemberList!!.add(memberInfo)
                        }
                    }
                    Collections
                        .sort(
                            mAllMemberList!!,
                            PinyinComparator.instance
                        )
                    mAdapter!!.setData(mAllMemberList)
                    mAdapter!!.notifyDataSetChanged()
                }

                // Errors are ignored and the list stays empty.
                override fun onError(e: RongIMClient.ErrorCode) {
                }
            })
        }
        mListView!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // finish only schedules closing, so the mention below still runs in this callback.
                finish()
                // The position refers to the adapter's current list, which may be a filtered one.
                val info = mAdapter!!.getItem(position)
                if (info != null && info.userInfo != null) {
                    RongMentionManager.getInstance().mentionMember(info.userInfo!!)
                }
            }
        })
        line.setOnTouchingLetterChangedListener(object :
            SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                // The touched letter is turned into its char code, the same section scheme
                // getSectionForPosition uses; -1 means no member has that letter and the list does
                // not move.
                val position = mAdapter!!.getPositionForSection(s.get(0).code)
                if (position != -1) {
                    mListView!!.setSelection(position)
                }
            }
        })
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // A member matches when its name contains the query (case-sensitive) or its spelling
            // starts with it, so "zh" finds names spelled "zhang"; members with a null name never
            // match.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var mSortList: MutableList<MemberInfo>?
                if (!TextUtils.isEmpty(s.toString())) {
                    mSortList = ArrayList<MemberInfo>()
                    mSortList.clear()
                    for (info: MemberInfo in mAllMemberList!!) {
                        if (info.userInfo!!.getName() != null) {
                            if (info.userInfo!!.getName()!!.contains(s)) {
                                mSortList.add(info)
                            } else {
                                val selling = CharacterParser.getInstance()
                                    .getSelling(info.userInfo!!.getName())
                                if (selling.startsWith(s.toString())) {
                                    mSortList.add(info)
                                }
                            }
                        }
                    }
                } else {
                    mSortList = mAllMemberList as ArrayList<MemberInfo>
                }
                // The result is sorted again so the section headers stay grouped by letter in the
                // filtered view.
                Collections.sort(
                    mSortList!!,
                    PinyinComparator.instance
                )
                mAdapter!!.setData(mSortList)
                mAdapter!!.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    /**
     * letter is lateinit and reading it before assignment throws; both loaders assign it before
     * adding the member to the list.
     */
    inner class MemberInfo(internal var userInfo: UserInfo?) {
        lateinit var letter: String
    }

    /**
     * Holds one row's views, stored in the row's tag so recycled rows skip the lookups.
     */
    class ViewHolder {
        var name: TextView? = null
        var portrait: AsyncImageView? = null

        var letter: TextView? = null
    }

    /**
     * Sections here are char codes of each member's first letter character, not indexes into
     * getSections.
     */
    class MembersAdapter : BaseAdapter(), SectionIndexer {
        private var mList: MutableList<MemberInfo>? = ArrayList<MemberInfo>()

        fun setData(list: MutableList<MemberInfo>?) {
            // The list is kept by reference, so the adapter sees any later change made to the list
            // passed in.
            this.mList = list
        }

        override fun getCount(): Int {
            return mList!!.size
        }

        override fun getItem(position: Int): MemberInfo? {
            // Indexes straight into the list, so an out-of-range position throws.
            return mList!!.get(position)
        }

        override fun getItemId(position: Int): Long {
            // Every row reports id 0.
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var holder: ViewHolder? = null
            var view: View? = convertView
            // A row is inflated only when there is no recycled view; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_mention_list_item, null)
                holder.name = view!!.findViewById<View>(R.id.rc_user_name) as TextView
                holder.portrait = view.findViewById<View>(R.id.rc_user_portrait) as AsyncImageView

                holder.letter = view.findViewById<View>(R.id.letter) as TextView
                view.setTag(holder)
            } else {
                holder = view!!.getTag() as ViewHolder
            }

            val userInfo = mList!!.get(position).userInfo

            if (userInfo != null) {
                holder.name!!.setText(userInfo.getName())

                // The mention-everyone entry is given the rc_at_all drawable along with its
                // portrait URI string; other users get only their portrait URI.
                if (userInfo.getUserId() == UserInfoCreator.AT_ALL.userId) {
                    holder.portrait!!.setAvatar(
                        userInfo.getPortraitUri().toString(),
                        com.talrira.feature.ronglib.R.drawable.rc_at_all
                    )
                } else {
                    holder.portrait!!.setAvatar(userInfo.getPortraitUri())
                }
            }

            val section = getSectionForPosition(position)

            // The letter header shows only on the first row of its section: with letters [" ",
            // "A", "A", "B"], row 2 has section 65 but the first row for 65 is row 1, so row 2
            // hides its header.
            if (position == getPositionForSection(section)) {
                holder.letter!!.visibility = View.VISIBLE
                holder.letter!!.setText(mList!!.get(position).letter)
            } else {
                holder.letter!!.visibility = View.GONE
            }
            return view
        }

        override fun getSectionForPosition(position: Int): Int {
            // The char code of the letter's first character, for example " " gives 32, "#" gives
            // 35 and "A" gives 65.
            return mList!!.get(position).letter.get(0).code
        }

        /**
         * A linear scan over all rows, run for every getView call; the letters are already
         * uppercase, so uppercasing does not change the match.
         */
        override fun getPositionForSection(sectionIndex: Int): Int {
            for (i in 0..<count) {
                val sortStr = mList!!.get(i).letter
                val firstChar = sortStr.uppercase(Locale.getDefault()).get(0).code
                if (firstChar == sectionIndex) {
                    return i
                }
            }
            return -1
        }

        override fun getSections(): Array<Any?> {
            // An empty section array, so a ListView fast scroller has no section labels.
            return arrayOfNulls<Any>(0)
        }
    }

    /**
     * Orders "@" first and "#" last and everything else by plain String order; for example "#"
     * against "B" returns 1, so "#" goes after "B".
     */
    class PinyinComparator : Comparator<MemberInfo> {
        override fun compare(o1: MemberInfo, o2: MemberInfo): Int {
            if (o1.letter == o2.letter) {
                return 0
            } else if (o1.letter == "@" || o2.letter == "#") {
                return -1
            } else if (o1.letter == "#" || o2.letter == "@") {
                return 1
            } else {
                return o1.letter.compareTo(o2.letter)
            }
        }

        companion object {
            /**
             * One shared comparator that the activity uses for every sort.
             */
            var instance: PinyinComparator = PinyinComparator()
        }
    }
}
