/*
 * Turns the app's User model into IM UserInfo records and provides the mention-everyone entry.
 * create prefers the real name and falls back to the user name. It takes the IM id from the user,
 * or else looks it up by user id through UserProvider. It returns null when no IM id can be found.
 */
package io.rong.imlib.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.talrira.feature.ronglib.R;
import com.talrira.im.model.User;
import com.talrira.im.ui.rong.provider.UserProvider;

public class UserInfoCreator {
    public static final String TAG = "UserInfoCreator";

    /**
     * The "-1" id marks the everyone entry. This constant carries a fixed Chinese name, while
     * createAllUser below reads its name from string resources.
     */
    public static UserInfo AT_ALL = new UserInfo("-1","所有人",Uri.parse("res:///" + R.drawable.rc_at_all));


    public static UserInfo create(User user) {
        if (user == null) {
            return null;
        }

        String avatar = user.getEmpLivingPhoto();
        String imId = user.getImid();
        String userName = user.getRealName();
        // The user name is only a fallback for an empty real name. A missing name is logged but
        // still produces a UserInfo.
        if (TextUtils.isEmpty(userName)){
            userName = user.getUserName();
        }
        if (!TextUtils.isEmpty(imId)) {
            if (TextUtils.isEmpty(userName)) {
                Log.w(TAG, "create by User:userId=" + user.getUserId());
            }
            // An empty avatar string becomes a null Uri instead of parsing an empty path.
            return new UserInfo(imId, userName, !TextUtils.isEmpty(avatar) ? Uri.parse(avatar) : null);
        } else {
            Log.e(TAG, "create by User:realName=" + userName);
            // Falls back to the user-id lookup only when the User carries no IM id.
            imId = UserProvider.instance.getUserImIdByUserId(user.getUserId());
            if (TextUtils.isEmpty(imId)){
                return null;
            }else {
                if (TextUtils.isEmpty(userName)) {
                    Log.w(TAG, "create by User:userId=" + user.getUserId());
                }
                return new UserInfo(imId, userName, !TextUtils.isEmpty(avatar) ? Uri.parse(avatar) : null);
            }
        }
    }

    public static UserInfo createAllUser(Context context){
        return  new UserInfo("-1",context.getString(R.string.rc_at_all_text),Uri.parse("res:///" + R.drawable.rc_at_all));
    }

}
