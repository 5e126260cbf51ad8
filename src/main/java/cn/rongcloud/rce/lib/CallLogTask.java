/*
 * Reads, saves and deletes call log records on a background pool. Reads report through the
 * callback's UI-thread methods, and each save or delete posts a CallLogUpdateEvent on the default
 * event bus. The instance is a holder-based singleton, and init stores a context into it.
 */
package cn.rongcloud.rce.lib;

import android.content.Context;

import cn.rongcloud.rce.lib.calllog.CallLogInfo;
import cn.rongcloud.rce.lib.conference.model.PhoneContact;
import cn.rongcloud.rce.lib.model.Event;
import cn.rongcloud.rce.lib.utils.ThreadPoolUtil;

import com.talrira.im.db.DBUtils;
import com.talrira.im.db.DBUtils2;

import io.rong.eventbus.EventBus;
import io.rong.imlib.common.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通话记录任务类
 */
public class CallLogTask {

    private final static String TAG = "CallLogTask";

    private Context mContext;

    // 单例创建对象
    public static CallLogTask getInstance() {
        return CallLogTask.SingletonHolder.sInstance;
    }

    private CallLogTask() {
    }

    public static class SingletonHolder {
        public static CallLogTask sInstance = new CallLogTask();

        private SingletonHolder() {
        }
    }


    public static void init(Context context) {
        CallLogTask.SingletonHolder.sInstance.mContext = context;
    }

    public void getCallLogList(final SimpleResultCallback<List<CallLogInfo>> callback) {
        ThreadPoolUtil.init().execute(new Runnable() {
            @Override
            public void run() {

                List<CallLogInfo> list = DBUtils2.getInstance().getModelList(CallLogInfo.class);
                // A null or empty list is reported as an RceErrorCode.UNKNOWN failure, so callers
                // with no stored records get onFailOnUiThread rather than an empty success.
                if (list != null && list.size() > 0) {
                    callback.onSuccessOnUiThread(list);
                } else {
                    callback.onFailOnUiThread(RceErrorCode.UNKNOWN);
                }
            }
        });
    }

    public void insertCallLog(final CallLogInfo callLogInfo) {
        ThreadPoolUtil.init().execute(new Runnable() {
            @Override
            public void run() {
                // Saving goes through DBUtils, while reading and deleting use DBUtils2.
                DBUtils.getInstance().saveModel(callLogInfo);
                // The event carries no data and is posted on the worker thread after saveModel
                // returns, so listeners must query the list again to see the change.
                EventBus.getDefault().post(new Event.CallLogUpdateEvent());
            }
        });
    }

    public void deleteCallLog(final CallLogInfo callLogInfo) {
        ThreadPoolUtil.init().execute(new Runnable() {
            @Override
            public void run() {
                DBUtils2.getInstance().deleteModel(callLogInfo);
                EventBus.getDefault().post(new Event.CallLogUpdateEvent());
            }
        });
    }

    /**
     * Builds a short MD5 key from every participant id plus any phone numbers. getParticipantIds
     * must not be null, because addAll on null throws.
     */
    private String getUId(CallLogInfo info) {

        List<String> idList = new ArrayList<>();
        idList.addAll(info.getParticipantIds());

        if (info.getParticipantPhoneNumbers() != null && info.getParticipantPhoneNumbers().size() > 0) {
            idList.addAll(info.getParticipantPhoneNumbers());
        }

        // Sorting makes the key independent of order, so participants [b, a] and [a, b] hash to
        // the same value.
        Collections.sort(idList);
        String[] idArray = idList.toArray(new String[idList.size()]);

        return DeviceUtils.ShortMD5(idArray);
    }

    public void getPhoneContactByNumber(String phoneNumber, final SimpleResultCallback<PhoneContact> callback) {

    }

    public void getPhoneContactsByNumbers(List<String> phoneNumbers, final SimpleResultCallback<List<PhoneContact>> callback) {

    }

    public void updateCallLogPortrait(final String uId, final String portraitUrl) {

    }

}
