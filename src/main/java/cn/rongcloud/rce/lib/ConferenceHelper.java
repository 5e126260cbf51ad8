/*
 * Gives the call library a media id source and a signal sender, both backed by HTTP requests
 * through RongApiUtils2. getMediaId asks the server for an id and stores the result in mMediaId.
 * sendSignal refuses to send until that stored id is non-empty, so getMediaId must succeed first
 * on the same instance. Every failure, on either path, is reported with code -1.
 */
package cn.rongcloud.rce.lib;

import android.content.Context;
import android.text.TextUtils;

import com.talrira.im.api.RongApiUtils2;
import com.talrira.im.api.base.BaseModelCallback2;
import com.talrira.im.api.base.BaseResponse2;
import com.talrira.im.model.MediaIdEntity;

import io.rong.calllib.IRongCallSignalSender;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ConferenceHelper implements IRongCallSignalSender {
    private Context mContext;
    /**
     * Holds the last value getMediaId obtained. A response without an id overwrites it with null,
     * which makes later sendSignal calls fail at once.
     */
    private String mMediaId;

    public ConferenceHelper(Context context) {
        this.mContext = context;
    }

    @Override
    public void getMediaId(final GetMediaIdCallback getMediaIdCallback) {
        RongApiUtils2 rongApiUtils2=new RongApiUtils2(mContext);
        rongApiUtils2.online_meeting_getmediaid(new BaseModelCallback2<MediaIdEntity>(MediaIdEntity.class) {

            @Override
            public void onSuccess(MediaIdEntity baseArrayResponse, Call call, Response response) {
                String mediaId = null;
                // An exception while reading the data object is printed and swallowed, leaving
                // mediaId null so the empty check below routes to onError.
                try {
                    mediaId = baseArrayResponse.getData().getMediaId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stored before the empty check, so a failed fetch also clears a previously valid
                // id.
                mMediaId = mediaId;
                if (!TextUtils.isEmpty(mediaId)) {
                    getMediaIdCallback.onGotMediaId(mediaId);
                } else {
                    getMediaIdCallback.onError(-1);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                getMediaIdCallback.onError(-1);
            }
        });
    }

    @Override
    public void sendSignal(List<String> targetUserIds, Message message, String pushContent, String pushData, final SendSignalCallback callback) {
        // The request always describes a private conversation, and the conversation type value is
        // sent as a string through the empty-string concatenation.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("conversation_type",""+Conversation.ConversationType.PRIVATE.getValue());
        paramMap.put("target_ids",targetUserIds);
        paramMap.put("object_name",message.getObjectName());
        // The content is the message content's encoded bytes turned into a String with the
        // platform default charset.
        paramMap.put("content",new String(message.getContent().encode()));
        paramMap.put("push_content",pushContent);
        paramMap.put("push_data",pushData);
        paramMap.put("persisted",false);
        paramMap.put("include_sender",0);
        // This check runs after the map is built. With no stored media id, no request is made and
        // the callback, when present, receives -1.
        if(TextUtils.isEmpty(mMediaId)) {
            if (callback != null) {
                callback.onError(-1);
            }
            return;
        }
        RongApiUtils2 rongApiUtils2=new RongApiUtils2(mContext);
        rongApiUtils2.online_meeting_sendsignal(new BaseModelCallback2<BaseResponse2>(BaseResponse2.class) {

            @Override
            public void onSuccess(BaseResponse2 baseArrayResponse, Call call, Response response) {
                // An HTTP success is not enough on its own: the body's isSucceed flag decides
                // between onSuccess and onError. The callback may be null, so each branch checks
                // it first.
                if (baseArrayResponse.isSucceed()) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }else{
                    if (callback != null) {
                        callback.onError(-1);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (callback != null) {
                    callback.onError(-1);
                }
            }
        },paramMap);
    }
}
