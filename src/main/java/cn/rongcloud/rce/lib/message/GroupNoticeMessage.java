/*
 * Notice message for a group, sent with tag "RCE:GrpNoticeNtfy". Decoding first lets the base
 * class read operator and group data, then reads content, action, extra, user and mention info
 * from the same JSON. encode writes only content (with emoji codes expanded), extra, user and
 * mention info; it does not write action or the base fields. The Parcel path appends action,
 * content, extra, user info and mention info after the base fields, and the Parcel constructor
 * reads them back in that order. Search uses the content text.
 */
package cn.rongcloud.rce.lib.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群通知消息。自定义消息类型。
 */

@MessageTag(value = "RCE:GrpNoticeNtfy",flag= 3)
public class GroupNoticeMessage extends BaseGroupNotifyMessage {

    private static final String TAG = "GroupNoticeMessage";
    /**
     * 消息拓展
     */
    public String extra;
    /**
     * Remains null only when the JSON cannot be parsed, because getActionType itself never returns
     * null.
     */
    private GroupNoticeActionType actionType;
    private String content;


    /**
     * Maps integer action codes by a linear search; any code other than 1 falls back to
     * ACTION_UNSUPPORT, so 1 gives ACTION_PUBLISH while 0 or 7 give ACTION_UNSUPPORT.
     */
    public enum GroupNoticeActionType {
        ACTION_UNSUPPORT(0, "UnSupport"),
        ACTION_PUBLISH(1, "Publish");
        private int value;
        private String msg;

        GroupNoticeActionType(int value, String msg) {
            this.value = value;
            this.msg = msg;
        }

        public static GroupNoticeActionType getActionType(int action) {
            for (GroupNoticeActionType actionType : GroupNoticeActionType.values()) {
                if (actionType.value == action) {
                    return actionType;
                }
            }
            // 默认返回不支持的操作
            return ACTION_UNSUPPORT;
        }
    }

    public GroupNoticeMessage(byte[] data) {
        super(data);
        String jsonStr = null; // 消息 JSON 字符串
        jsonStr = new String(data);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            content = jsonObject.optString("content");
            // optInt returns 0 when "action" is absent, which maps to ACTION_UNSUPPORT.
            actionType = GroupNoticeActionType.getActionType(jsonObject.optInt("action"));

            // The has() checks keep absent keys from calling the setters, so those values keep
            // whatever is already set.
            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }

            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }

            if (jsonObject.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Expands "[/uXXXX]" emoji codes into real characters before the text is sent.
            jsonObj.put("content",  getEmotion(getContent()));

            // Omits "extra" when it is null or empty.
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
            if (getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            }
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
        try {
            // Encodes with UTF-8; the null return after the catch is reached only if that charset
            // is reported as unsupported.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 将 [/uXXXX] 形式的表情编码替换为对应字符
    private String getEmotion(String content) {
        // Example: "[/u1F600]" parses hex 1F600 to 128512, and toChars turns it into a surrogate
        // pair. A value above 0x10FFFF, or a hex run too long for an int, throws
        // IllegalArgumentException or NumberFormatException (its subclass), and that match is kept
        // as written.
        Pattern p = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher m = p.matcher(content);
        StringBuffer sb = new StringBuffer();
        // appendReplacement treats "$" and "\" in the replacement specially; the decoded
        // characters are quoted so those symbols are inserted literally.
        while (m.find()) {
            String replacement = m.group();
            try {
                replacement = String.valueOf(Character.toChars(Integer.parseInt(m.group(1), 16)));
            } catch (IllegalArgumentException e) {
                // 非法码点保留原文
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public GroupNoticeActionType getActionType() {
        return actionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        // Writes 0 for a missing action so the Parcel constructor always has an int to read at
        // this position.
        if(actionType==null){
            dest.writeInt(GroupNoticeActionType.ACTION_UNSUPPORT.value);
        }else {
            dest.writeInt(actionType.value);
        }
        dest.writeString(content);
        // Extra, user and mention info go through ParcelUtils, and the Parcel constructor reads
        // them with the matching ParcelUtils calls in the same order.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    /**
     * super(in) consumes the base fields first, so the reads below line up with writeToParcel
     * after its super call.
     */
    public GroupNoticeMessage(Parcel in) {
        super(in);
        actionType = GroupNoticeActionType.getActionType(in.readInt());
        content = in.readString();
        setExtra(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    public static final Creator<GroupNoticeMessage> CREATOR = new Creator<GroupNoticeMessage>() {
        @Override
        public GroupNoticeMessage createFromParcel(Parcel in) {
            return new GroupNoticeMessage(in);
        }

        @Override
        public GroupNoticeMessage[] newArray(int size) {
            return new GroupNoticeMessage[size];
        }
    };

    @Override
    public List<String> getSearchableWord() {
        List<String> wordList = new ArrayList<>();
        // Only the notice text is offered as a searchable word.
        wordList.add(content);
        return wordList;
    }
}
