/*
 * Builds messaging UserInfo objects (id, display name, portrait Uri) from contact, user, group,
 * public service and sign-info models. Every factory returns null for null input. Empty avatar
 * strings become a null Uri rather than a parsed one.
 */
package com.talrira.im.api.creator;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.talrira.business.BusinessContext;
import com.talrira.business.contact.IContactProvider;
import com.talrira.im.api.PublicSignInfoData;
import com.talrira.im.api.UserGroupsDataItem;
import com.talrira.im.model.User;

import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

import java.util.UUID;

/**
 * 本类负责统一创建{@link UserInfo}。
 */
public class UserInfoCreator {
    public static final String TAG = "UserInfoCreator";

    /**
     * An empty imid is replaced by a random UUID, so every such call yields a different id.
     */
    public static UserInfo create(IContactProvider.UserInfo bean){
        if(bean==null) return null;
        String imid = bean.getImid();
        if(TextUtils.isEmpty(imid)){
            Log.w(TAG, "create by DepartmentMemberBean:imid is null");
            imid = UUID.randomUUID().toString();
        }
        String name = bean.getName();
        if(TextUtils.isEmpty(name)){
            name = "";
        }
        // Always true when name was empty above, because "" is empty too, so the warning still
        // fires.
        if(TextUtils.isEmpty(name)){
            Log.w(TAG, "create by DepartmentMemberBean:userId=" + bean.getId());
        }
        Uri avatar = !TextUtils.isEmpty(bean.getAvatar()) ? Uri.parse(bean.getAvatar()) : null;
        return new UserInfo(imid,name,avatar);
    }

    /**
     * The name is realName, falling back to userName. The avatar comes from empLivingPhoto.
     */
    public static UserInfo create(User bean){
        if(bean==null) return null;
        String empLivingPhoto = bean.getEmpLivingPhoto();
        String imid = bean.getImid();
        String name = bean.getRealName();
        if(TextUtils.isEmpty(name)){
            name = bean.getUserName();
        }
        // With an empty imid, the contact provider is asked by userId. A found contact without an
        // imid gives null. If no contact is found, imid stays empty and is still used.
        if(TextUtils.isEmpty(imid)){
            Log.e(TAG, "create by DepartmentMemberBean:realName=" + name);
            IContactProvider.UserInfo uinfo = BusinessContext.Companion.getContact().getUserInfoById(bean.getUserId());
            if(uinfo!=null){
                if (TextUtils.isEmpty(uinfo.getImid())){
                    // 没有 imid 的，直接返回 null
                    return null;
                } else {
                    imid = uinfo.getImid();
                }
            }
        }

        if (TextUtils.isEmpty(name)) {
            Log.w(TAG, "create by DepartmentMemberBean:userId=" + bean.getUserId());
        }
        Uri avatar = !TextUtils.isEmpty(empLivingPhoto) ? Uri.parse(empLivingPhoto) : null;
        return new UserInfo(imid, name, avatar);
    }

    /**
     * The group id and name are used as is, and the group icon serves as the portrait.
     */
    public static UserInfo create(UserGroupsDataItem bean){
        if(bean==null) return null;
        String avatar = bean.getIcon();
        Uri uri = !TextUtils.isEmpty(avatar) ? Uri.parse(avatar) : null ;
        return new UserInfo(bean.getId(), bean.getName(), uri);
    }

    public static UserInfo create(PublicServiceProfile data) {
        if (data == null) {
            return null;
        } else {
            // The portrait Uri is passed through without change, so it may be null.
            return new UserInfo(data.getTargetId(), data.getName(), data.getPortraitUri());
        }
    }

    public static UserInfo create(PublicSignInfoData data) {
        if (data == null) {
            return null;
        } else {
            Uri avatar = !TextUtils.isEmpty(data.getIcon()) ? Uri.parse(data.getIcon()) : null ;
            // getMCid supplies the id for sign-info entries.
            return new UserInfo(data.getMCid(), data.getName(), avatar);
        }
    }


}
