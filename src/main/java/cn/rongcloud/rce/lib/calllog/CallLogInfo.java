/*
 * Holds one call-log record and the logic built on it: participant counts, the other party of a
 * two-person call, and a composite portrait made from up to four participants' avatars.
 * CallLogInfoDao persists it through the full constructor and the accessors. The nested converters
 * map CallType and CallStatus to integer columns. Portrait generation runs in two steps:
 * generateCallLogPortrait fetches staff info for participantIds, then assembleAvatar asks
 * PortraitUtils to compose the image and passes the file Uri to the caller's callback.
 * assembleCount is shared state; it is reset at the start of each generation and stored with the
 * record.
 */
package cn.rongcloud.rce.lib.calllog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.rongcloud.rce.lib.SimpleResultCallback;
import cn.rongcloud.rce.lib.UserTask;
import cn.rongcloud.rce.lib.log.RceLog;
import cn.rongcloud.rce.lib.utils.PortraitUtils;

import com.talrira.business.BusinessContext;
import com.talrira.business.contact.IContactProvider.UserInfo;
import com.talrira.im.model.BaseModel;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CallLogInfo extends BaseModel {
    private final static String TAG = CallLogInfo.class.getSimpleName();
    //图像像素
    private int PORTRAIT_SIZE = 75;
    //合成image的最大个数
    private int COMPOSITE_MAX_NUMBER = 4;
    /**
     * Database row id. It is null until the record is inserted; after insert the DAO writes back
     * the id that the table's AUTOINCREMENT key assigned.
     */
    private Long _pk_id;
    private String uId;
    private String initiator;
    private String portraitUrl;

    /**
     * Participant user ids. getSingleCallTargetId treats index 1 as the other party when the
     * current user started the call. May be null, which each count method treats as empty.
     */
    private List<String> participantIds;
    /**
     * Participants identified by phone number instead of user id; getParticipantCount adds them to
     * the id count.
     */
    private List<String> participantPhoneNumbers;
    private CallType type;
    private CallStatus status;

    private long startTime;
    private long duration;
    /**
     * Number of staff entries picked for the last composite portrait, from 0 to 4. It is persisted
     * in a NOT NULL column.
     */
    private int assembleCount;

    /**
     * Argument order follows the DAO's column order, so startTime comes before assembleCount and
     * duration. The DAO's constructing readEntity passes values in exactly this order.
     */
    public CallLogInfo(Long _pk_id, int PORTRAIT_SIZE, int COMPOSITE_MAX_NUMBER,
                       String uId, String initiator, String portraitUrl,
                       List<String> participantIds, List<String> participantPhoneNumbers, CallType type,
                       CallStatus status, long startTime, int assembleCount, long duration) {
        this._pk_id = _pk_id;
        this.PORTRAIT_SIZE = PORTRAIT_SIZE;
        this.COMPOSITE_MAX_NUMBER = COMPOSITE_MAX_NUMBER;
        this.uId = uId;
        this.initiator = initiator;
        this.portraitUrl = portraitUrl;
        this.participantIds = participantIds;
        this.participantPhoneNumbers = participantPhoneNumbers;
        this.type = type;
        this.status = status;
        this.startTime = startTime;
        this.assembleCount = assembleCount;
        this.duration = duration;
    }

    /**
     * Leaves every field at its default, so PORTRAIT_SIZE is 75 and COMPOSITE_MAX_NUMBER is 4 from
     * the field initialisers.
     */
    public CallLogInfo() {
    }

    /**
     * Same uId field as getUId/setUId, which the DAO and assembleAvatar use.
     */
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getInitiator() {
        return initiator;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public List<String> getParticipantIds() {
        return participantIds;
    }

    public void setParticipantIds(List<String> participantIds) {
        this.participantIds = participantIds;
    }

    public List<String> getParticipantPhoneNumbers() {
        return participantPhoneNumbers;
    }

    public void setParticipantPhoneNumbers(List<String> participantPhoneNumbers) {
        this.participantPhoneNumbers = participantPhoneNumbers;
    }

    public CallType getType() {
        return type;
    }

    public void setType(CallType type) {
        this.type = type;
    }

    public CallStatus getStatus() {
        return status;
    }

    public void setStatus(CallStatus status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 获取头像url
     */
    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * 是否有手机号的会议信息
     */
    public boolean havePhoneNumber() {
        // A null list and an empty list both give false.
        return participantPhoneNumbers != null && participantPhoneNumbers.size() > 0;
    }

    /**
     * 是否是单手机号会议
     */
    public boolean isSinglePhoneNumberConference() {
        return false;
    }

    /**
     * 是否是单人会议
     */
    public boolean isSingleConference() {
        return false;
    }

    /**
     * 生成通话日志的头像
     */
    public void generateCallLogPortrait(final Context context, final SimpleResultCallback<Uri> callback) {
        // Reset before the asynchronous lookup so the count reflects only this run. It is raised
        // inside the callback, not before this method returns.
        assembleCount = 0;
        // The staff lookup is asynchronous; all remaining work happens in the UI-thread callback.
        UserTask.getInstance().getStaffInfoList(getParticipantIds(), new SimpleResultCallback<List<UserInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<UserInfo> staffInfoList) {
                List<UserInfo> selectedPresentationList = new ArrayList<>();
                // A null or empty result still reaches assembleAvatar, as an empty list.
                if (staffInfoList != null && staffInfoList.size() > 0) {

                    for (UserInfo staffInfo : staffInfoList) {
                        // Copies each entry into a new UserInfo with the same seven fields before
                        // passing it on.
                        selectedPresentationList
                                .add(new UserInfo(staffInfo.getId(), staffInfo.getImid(), staffInfo.getName(),
                                        staffInfo.getAvatar(), staffInfo.getGender(), staffInfo.getDutyName(),
                                        staffInfo.getDepartmentName()));
                        assembleCount++;
                        // Stops after the fourth copy. If 6 staff are returned, assembleCount ends
                        // at 4 and four users go into the composite.
                        if (assembleCount >= 4) {//最多合成4张图片
                            break;
                        }
                    }
                }
                assembleAvatar(context, selectedPresentationList, callback);

            }
        });

    }

    /**
     * 生成新的头像
     */
    private void assembleAvatar(Context context, List<UserInfo> selectedStaffList,
                                final SimpleResultCallback<Uri> callback) {
        // Passes the record's uId and an image side of 75 dp, converted to pixels for this context
        // by dip2px.
        PortraitUtils.getInstance().assembleAvatar(getUId(), PortraitUtils.dip2px(context, 75), new PortraitUtils.CreatePortraitCallback() {
            @Override
            public void onCreated(Bitmap bitmap, File file) {
                // The composed image is reported as a file Uri. A null callback is skipped, but
                // the log line still runs.
                Uri avatarUri = Uri.fromFile(file);
                if (callback != null) {
                    callback.onSuccess(avatarUri);
                }
                RceLog.d(TAG, "assembleAvatar : " + file);
            }

            @Override
            public void onError() {
                // Failure is only logged; the callback receives neither a result nor an error.
                RceLog.e(TAG, "assembleAvatar error");
            }
        }, selectedStaffList);
    }

    /**
     * 获取单人拨号的id
     */
    public String getSingleCallTargetId() {
        // Needs at least two ids and returns null with fewer. Example: ids [me, b] with initiator
        // me give b; with initiator c the result is c.
        if (participantIds != null && participantIds.size() >= 2) {
            // Compares against the signed-in user's imid from BusinessContext, so initiator must
            // be non-null when there are two or more ids.
            if (initiator.equals(BusinessContext.Companion.getUser().getImid())) {
                return participantIds.get(1);
            } else {
                return initiator;
            }
        } else {
            return null;
        }
    }

    /**
     * 成员数量，人员和号码总数
     */
    public int getParticipantCount() {
        // A null participantIds counts as zero, as do null phone numbers. Example: 3 ids
        // and 2 numbers give 5.
        int count = getParticipantIds() != null ? getParticipantIds().size() : 0;
        if (getParticipantPhoneNumbers() != null) {
            count = count + getParticipantPhoneNumbers().size();
        }
        return count;
    }

    /**
     * 成员ID数量
     */
    public int getParticipantUserIdCount() {
        // A null participantIds counts as zero, like the phone-number count below.
        return getParticipantIds() != null ? getParticipantIds().size() : 0;
    }

    /**
     * 成员通话号码数量
     */
    public int getParticipantPhoneNumberCount() {
        return participantPhoneNumbers != null ? participantPhoneNumbers.size() : 0;
    }


    /**
     * Persisted by the DAO in its own NOT NULL column, PORTRAIT__SIZE.
     */
    public int getPORTRAIT_SIZE() {
        return this.PORTRAIT_SIZE;
    }

    public void setPORTRAIT_SIZE(int PORTRAIT_SIZE) {
        this.PORTRAIT_SIZE = PORTRAIT_SIZE;
    }

    public int getCOMPOSITE_MAX_NUMBER() {
        return this.COMPOSITE_MAX_NUMBER;
    }

    public void setCOMPOSITE_MAX_NUMBER(int COMPOSITE_MAX_NUMBER) {
        this.COMPOSITE_MAX_NUMBER = COMPOSITE_MAX_NUMBER;
    }

    public int getAssembleCount() {
        return this.assembleCount;
    }

    public void setAssembleCount(int assembleCount) {
        this.assembleCount = assembleCount;
    }

    public String getUId() {
        return this.uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public Long get_pk_id() {
        return this._pk_id;
    }

    public void set_pk_id(Long _pk_id) {
        this._pk_id = _pk_id;
    }

    /**
     * Maps CallType to and from its integer value for the TYPE column. Lookup is a linear scan
     * over CallType.values().
     */
    public static class ICallTypeConverter implements PropertyConverter<CallType, Integer> {
        @Override
        public CallType convertToEntityProperty(Integer databaseValue) {
            // A NULL column and an integer that matches no constant both give null.
            if (databaseValue == null) {
                return null;
            } else {
                for (CallType tc : CallType.values()) {
                    if (tc.getValue() == databaseValue) {
                        return tc;
                    }
                }
                return null;
            }
        }

        @Override
        public Integer convertToDatabaseValue(CallType entityProperty) {
            // Stores the constant's getValue(), or null when there is no type.
            return entityProperty == null ? null : entityProperty.getValue();
        }
    }

    /**
     * Same mapping as ICallTypeConverter, applied to CallStatus and the STATUS column.
     */
    public static class ICallStatusConverter implements PropertyConverter<CallStatus, Integer> {
        @Override
        public CallStatus convertToEntityProperty(Integer databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                // An unknown stored integer falls through the loop and decodes as null.
                for (CallStatus tc : CallStatus.values()) {
                    if (tc.getValue() == databaseValue) {
                        return tc;
                    }
                }
                return null;
            }
        }

        @Override
        public Integer convertToDatabaseValue(CallStatus entityProperty) {
            return entityProperty == null ? null : entityProperty.getValue();
        }
    }
}
