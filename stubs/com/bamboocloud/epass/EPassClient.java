// Stands in for the BambooCloud EPASS SDK on the device: one client per app, identified by a device
// id it keeps in the app's preferences; each call goes to the identity server (EPassServer) off the
// main thread and answers on the main thread, as the SDK's network calls do.
package com.bamboocloud.epass;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EPassClient {

    /** The SDK's answer: a value on success (ticket, code, ...) or the server's message. */
    public interface Callback {
        void onSuccess(String result);

        void onFailure(String message);
    }

    private interface Call {
        String run() throws EPassException;
    }

    private static volatile EPassClient instance;

    public static EPassClient getInstance(Context context) {
        if (instance == null) {
            synchronized (EPassClient.class) {
                if (instance == null) instance = new EPassClient(context.getApplicationContext());
            }
        }
        return instance;
    }

    private final String deviceId;
    private final EPassServer server = EPassServer.get();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    private EPassClient(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("epass_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    private void enqueue(Call call, Callback callback) {
        worker.execute(() -> {
            String result;
            try {
                result = call.run();
            } catch (EPassException e) {
                String message = e.getMessage();
                main.post(() -> callback.onFailure(message));
                return;
            }
            main.post(() -> callback.onSuccess(result));
        });
    }

    /** Asks the server to send a code to the mobile; success carries nothing. */
    public void sendSms(String mobile, Callback callback) {
        enqueue(() -> { server.sendSms(mobile); return ""; }, callback);
    }

    public void checkSms(String mobile, String code, Callback callback) {
        enqueue(() -> { server.checkSms(mobile, code); return ""; }, callback);
    }

    /** Signs this device in by mobile and code; success carries the login ticket. */
    public void loginBySms(String mobile, String code, Callback callback) {
        enqueue(() -> server.authBySms(mobile, code, deviceId), callback);
    }

    /** Signs this device in by user name and password; success carries the login ticket. */
    public void loginByPwd(String username, String password, Callback callback) {
        enqueue(() -> server.authByPwd(username, password, deviceId), callback);
    }

    /** Confirms a web login's QR code as this device's user. */
    public void confirmQr(String qrContent, Callback callback) {
        enqueue(() -> { server.authByQr(qrContent, deviceId); return ""; }, callback);
    }

    /** Changes the password of this device's user. */
    public void modifyPwd(String oldPassword, String newPassword, Callback callback) {
        enqueue(() -> { server.modifyPwd(deviceId, oldPassword, newPassword); return ""; }, callback);
    }

    public void logout() {
        worker.execute(() -> server.logout(deviceId));
    }
}
