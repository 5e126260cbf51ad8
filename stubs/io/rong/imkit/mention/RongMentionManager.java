// Stand-in for io.rong.imkit.mention.RongMentionManager of RongCloud IMKit 4.x: keeps the members mentioned ("@name") in the
// message being written and turns them into the MentionedInfo of the sent message.
package io.rong.imkit.mention;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private final List<UserInfo> mMentioned = new ArrayList<>();
    private IMentionedInputListener mMentionedInputListener;
    private IAddMentionedMemberListener mAddMentionedMemberListener;
    private RongIM.IGroupMembersProvider mGroupMembersProvider;
    private EditText mEditText;

    public static RongMentionManager getInstance() { return INSTANCE; }

    public void setMentionedInputListener(IMentionedInputListener listener) { mMentionedInputListener = listener; }

    public IMentionedInputListener getMentionedInputListener() { return mMentionedInputListener; }

    public void setAddMentionedMemberListener(IAddMentionedMemberListener listener) { mAddMentionedMemberListener = listener; }

    public void setGroupMembersProvider(RongIM.IGroupMembersProvider provider) { mGroupMembersProvider = provider; }

    public RongIM.IGroupMembersProvider getGroupMembersProvider() { return mGroupMembersProvider; }

    /** The input box the mentions are written into. */
    public void setEditText(EditText editText) { mEditText = editText; }

    /**
     * The input box of a chat changed: an "@" typed in a group or discussion chat asks the mention
     * listener to pick a member (the kit's member list screen).
     */
    public void onTextChanged(Conversation.ConversationType type, String targetId, EditText editText,
                              CharSequence s, int start, int before, int count) {
        mEditText = editText;
        if (count == 1 && s.charAt(start) == '@' && mMentionedInputListener != null
                && (type == Conversation.ConversationType.GROUP || type == Conversation.ConversationType.DISCUSSION)) {
            mMentionedInputListener.onMentionedInput(type, targetId);
        }
    }

    public void mentionMember(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) return;
        if (mAddMentionedMemberListener != null && mAddMentionedMemberListener.onAddMentionedMember(userInfo, 0)) return;
        for (UserInfo u : mMentioned) if (userInfo.getUserId().equals(u.getUserId())) return;
        mMentioned.add(userInfo);
        if (mEditText != null) mEditText.getText().append(userInfo.getName()).append(' ');
    }

    /** The mentions of the message being sent; the list is emptied for the next message. */
    public MentionedInfo onSendButtonClick() {
        if (mMentioned.isEmpty()) return null;
        List<String> ids = new ArrayList<>();
        for (UserInfo u : mMentioned) ids.add(u.getUserId());
        mMentioned.clear();
        return new MentionedInfo(MentionedInfo.MentionedType.PART, ids, null);
    }
}
