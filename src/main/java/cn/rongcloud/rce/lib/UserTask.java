/*
 * Looks up contact user info by imid through BusinessContext's contact provider and returns it to
 * a SimpleResultCallback. A single lookup runs inside a runnable passed to runOnUiThread. A list
 * lookup runs on a pooled thread and posts the gathered list back through runOnUiThread. Both
 * deliver results by calling onSuccessOnUiThread directly, skipping the callback's onSuccess
 * wrapper.
 */
package cn.rongcloud.rce.lib;

import cn.talrira.facebook.react.bridge.UiThreadUtil;
import cn.rongcloud.rce.lib.utils.ThreadPoolUtil;

import com.talrira.business.BusinessContext;
import com.talrira.business.contact.IContactProvider;

import java.util.ArrayList;
import java.util.List;

public class UserTask {

    /**
     * Holder idiom: the JVM initializes this class, and so creates the single UserTask, on the
     * first getInstance call.
     */
    public static class SingleTonHolder {
        private static UserTask sIns = new UserTask();

        private SingleTonHolder() {
        }
    }

    public static UserTask getInstance() {
        return SingleTonHolder.sIns;
    }

    public void getStaffInfo(final String imid, final SimpleResultCallback<IContactProvider.UserInfo> callback) {
        try {
            UiThreadUtil.INSTANCE.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IContactProvider.UserInfo info = BusinessContext.Companion.getContact().getUserInfoByImid(imid);
                    callback.onSuccessOnUiThread(info);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailOnUiThread(RceErrorCode.USER_NOT_FOUND);
        }
    }

    public void getStaffInfoList(final List<String> imidList, final SimpleResultCallback<List<IContactProvider.UserInfo>> callback) {

        ThreadPoolUtil.init().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<IContactProvider.UserInfo> userInfos = new ArrayList<>();
                    // Results keep the order of imidList, one entry per id including repeats; an
                    // empty list yields an empty result.
                    for (String imid : imidList) {
                        IContactProvider.UserInfo info = BusinessContext.Companion.getContact().getUserInfoByImid(imid);
                        userInfos.add(info);
                    }
                    List<IContactProvider.UserInfo> userInfosFinal = userInfos;
                    UiThreadUtil.INSTANCE.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccessOnUiThread(userInfosFinal);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the success path, this failure call runs on the pool thread rather
                    // than through runOnUiThread.
                    callback.onFailOnUiThread(RceErrorCode.USER_NOT_FOUND);
                }
            }
        });

    }
}
