/*
 * Manages one process-wide STOMP connection over an OkHttp WebSocket to the API server's socket
 * endpoint. createStompClient opens it with an Emp-Info header describing this device. Once the
 * lifecycle reports OPENED, registerStompTopic subscribes to per-user notice topics, remembers the
 * caller's Handler and starts a 30-second heartbeat. Incoming notices become Handler messages,
 * EventBus posts or calendar refreshes, while send pushes payloads to the user destination. All
 * state lives in static fields shared by these methods, and disconnect drops the client and stops
 * the heartbeat.
 */
package com.talrira.stomp;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.business.BusinessContext;
import com.talrira.im.api.UserAgent;
import com.talrira.im.event.EventManager;
import com.talrira.im.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.CompletableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompHeader;
import ua.naiksoftware.stomp.client.StompClient;
import ua.naiksoftware.stomp.client.StompMessage;

/**
 * Stomp Client 初始化
 */
public class MyStompClient {
    /**
     * These are the values of data.type in a notice payload that parseTopicMessage dispatches on.
     */
    private static final String TYPE_SOCKET_REFRESHDATA = "refreshData";
    private static final String TYPE_SOCKET_ALERT = "alert";
    private static final String TYPE_SOCKET_OPENPOPOVER = "openPopover";
    /**
     * Heartbeat period in milliseconds: 30 * 1000 = 30000, or 30 seconds.
     */
    private static final long RATE_HEARTBEAT = 30 * 1000;
    private static final String TYPE_SOCKET_ONLINETYPE = "onLineType";
    /**
     * A single heartbeat task is reused so that removeCallbacks can cancel the pending post.
     */
    private static HeartBeatRunnable mHeartBeatRunnable;

    private static String TAG = "StompClient";
    public static StompClient mStompClient;
    /**
     * Platform tag that is sent in Emp-Info and used to build the uid@aPhone topic.
     */
    private static final String PLATFORM = "aPhone";
    /**
     * Notice codes: 200 carries data to dispatch, and 403 is forwarded to the Handler as message
     * 0.
     */
    private static final int CODE_OK = 200;
    private static final int CODE_FAIL = 403;


    private static String url = "";

    /**
     * Handler supplied to registerStompTopic. It receives parsed notices and runs the heartbeat
     * loop.
     */
    private static Handler mHandler;

    public static void createStompClient(final Handler handler) {
        // Does nothing while a client exists. After disconnect clears mStompClient, a new one can
        // be created.
        if (mStompClient != null) {
            return;
        }
        //http 转 ws  https 转wss
        url = AppUtils.BASE_API_URL + "socket";
        // Swaps the scheme by splitting on colons and rejoining every piece after the first, so
        // host, port and path come back unchanged behind ws or wss. Any base not starting with
        // https gets ws.
        String[] socketarray = url.split(":");
        String newUrl = "ws";
        if (url.startsWith("https")){
            newUrl="wss";
        }
        for (int i = 1; i < socketarray.length; i++) {
            newUrl += ":" + socketarray[i];
        }

        // Stomp.over only builds the client; the connection starts with connect below.
        mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, newUrl);

        List<StompHeader> list = new ArrayList<>();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();
        // The Emp-Info header carries platform, user token and device id as JSON. HTML escaping is
        // disabled so characters such as = or & in the token are written literally.
        String empinfo = gson.toJson(new UserAgent(PLATFORM, AppUtils.getTokenInfo().getUserToken(), AppUtils.getTokenInfo().getDid()));
        StompHeader empInfo = new StompHeader("Emp-Info", empinfo);
        list.add(empInfo);
        mStompClient.connect(list);

        // Lifecycle events arrive on the main thread. Each OPENED event runs registerStompTopic,
        // while ERROR and CLOSED are only logged.
        mStompClient.lifecycle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lifecycleEvent -> {
                    switch (lifecycleEvent.getType()) {
                        case OPENED:
                            Log.d(TAG, "Stomp connection opened");
                            registerStompTopic(handler);

                            break;

                        case ERROR:
                            Log.e(TAG, "Stomp Error", lifecycleEvent.getException());
                            break;

                        case CLOSED:
                            Log.d(TAG, "Stomp connection closed");
                            break;
                    }
                });
    }


    /**
     * Clears the client so createStompClient can build a fresh one, and cancels any pending
     * heartbeat. The stored Handler stays referenced.
     */
    public static void disconnect() {
        if (mStompClient != null) {
            try {
                mStompClient.disconnect();
                mStompClient = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mHeartBeatRunnable);
        }
    }

    public static void registerStompTopic(final Handler handler) {
        // The Handler is stored even when no client exists and the method returns early.
        mHandler = handler;
        if (mStompClient == null) {
            return;
        }

        //全局所有的消息
        mStompClient.topic("/user/" + AppUtils.J_ECODE + "/user/notice").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(topicMessage -> Log.e(TAG, "all: " + topicMessage.getPayload()));

        String uid = AppUtils.getTokenInfo().getUid();

        mStompClient.topic("/user/" + uid + "@" + PLATFORM + "/user/notice").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(topicMessage -> parseTopicMessage(topicMessage));

        mStompClient.topic("/user/" + uid + "/user/notice").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(topicMessage -> parseTopicMessage(topicMessage));

        mStompClient.topic("/user/" + AppUtils.getTokenInfo().getDid() + "/user/notice")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(topicMessage -> parseTopicMessage(topicMessage));

        if (mHeartBeatRunnable == null) {
            mHeartBeatRunnable = new HeartBeatRunnable();
        }
        // Removing before posting keeps a single pending heartbeat when this method runs again.
        if (mHandler != null) {
            mHandler.removeCallbacks(mHeartBeatRunnable);
            mHandler.postDelayed(mHeartBeatRunnable, RATE_HEARTBEAT);
        }

    }

    /**
     * Expects JSON with an integer code and a string msg. A missing key or malformed payload
     * throws JSONException, which is caught and logged, so nothing is dispatched.
     */
    private static void parseTopicMessage(StompMessage topicMessage) {

        Log.e(TAG, "private: " + topicMessage.getPayload());
        try {
            JSONObject object = new JSONObject(topicMessage.getPayload());
            int code = object.getInt("code");
            String msg = object.getString("msg");

            // A 403 reaches the Handler as what=0 with msg as obj, unless the useRong build flag
            // is on.
            if ((code == CODE_FAIL) && !BuildConfigUtil.INSTANCE.getBoolean("useRong")) {
                Message message = new Message();
                message.what = 0;
                message.obj = msg;
                mHandler.sendMessage(message);
            }
            // Only a 200 with a non-null data value is dispatched, according to data.type.
            if (code == CODE_OK && !object.isNull("data")) {
                //处理推送的信息
                JSONObject dataJSONObject = object.getJSONObject("data");
                if (dataJSONObject.has("type")) {
                    String type = dataJSONObject.getString("type");
                    //用户的userId
                    String userId = dataJSONObject.getJSONObject("body").optString("userId");
                    String times = dataJSONObject.getJSONObject("body").optString("type");

                    if (type.equals(TYPE_SOCKET_OPENPOPOVER)) {
                        //openPopover 类型在此不处理
                    } else if (type.equals(TYPE_SOCKET_ALERT)) {
                        // An alert passes the body text to the Handler as what=1.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = dataJSONObject.getString("body");
                        mHandler.sendMessage(message);
                    } else if (type.equals(TYPE_SOCKET_ONLINETYPE)) {
                        // For onLineType, body.type is posted alongside userId as the online
                        // status.
                        EventBus.getDefault().post(new EventManager.OnlineStatus(userId, times));
                    } else if (type.equals(TYPE_SOCKET_REFRESHDATA)) {
                        try {
                            // body.type selects the refresh: calendar asks the calendar event
                            // source to query new events, apiBadge posts OnApiBadge, and any other
                            // value is ignored.
                            String realType = dataJSONObject.getJSONObject("body").getString("type");
                            if (!TextUtils.isEmpty(realType)) {
                                if (realType.equals("calendar")) {
                                    //日历事件更新
                                    if (BusinessContext.Companion.getCalendarEvent() != null) {
                                        BusinessContext.Companion.getCalendarEvent().queryNewEvents();
                                    }

                                } else {
                                    if (realType.equals("apiBadge")) {
                                        //api更新的事件
                                        EventBus.getDefault().post(new EventManager.OnApiBadge());
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Does nothing when there is no client. Each send rebuilds the Emp-Info header from the
     * current token and device id and targets /emp-ws/user. The outcome is only logged.
     */
    public static void send(String msg) {
        if (mStompClient == null) {
            return;
        }
        String did = AppUtils.getTokenInfo().getDid();
        String userToken = AppUtils.getTokenInfo().getUserToken();
        String url = "/emp-ws/user";
        List<StompHeader> list = new ArrayList<>();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();
        String empinfo = gson.toJson(new UserAgent(PLATFORM, userToken, did));

        StompHeader empInfo = new StompHeader("Emp-Info", empinfo);
        StompHeader destination = new StompHeader("destination", url);
        list.add(empInfo);
        list.add(destination);

        mStompClient.send(new StompMessage("SEND", list, msg)).compose(applySchedulers()).subscribe(() -> Log.d(TAG, "Send  Completed"), throwable -> Log.d(TAG, "Send  Error"));
    }

    /**
     * Subscribes on the IO scheduler, delivers completion on the main thread and unsubscribes on a
     * new thread.
     */
    public static CompletableTransformer applySchedulers() {
        return upstream -> upstream.unsubscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static class HeartBeatRunnable implements Runnable {
        /**
         * The private constructor means only this class creates the single shared instance.
         */
        private HeartBeatRunnable() {
        }

        @Override
        public void run() {
            // The loop reschedules itself only while connected. Once the connection drops, the
            // chain stops until registerStompTopic posts it again.
            if (mStompClient != null && mStompClient.isConnected()) {
                if (mHandler != null && mHeartBeatRunnable != null) {
                    mHandler.postDelayed(mHeartBeatRunnable, RATE_HEARTBEAT);
                }
                String msg = "\"type\": \"heatBeat\"";
                MyStompClient.send(msg);
            }
        }
    }
}
