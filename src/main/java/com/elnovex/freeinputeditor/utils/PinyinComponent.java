/*
 * Wraps a bound pinyin decoder service behind a lazily created singleton. initializeContext binds
 * the service and uninitializeContext unbinds it. The interface arrives later through the
 * connection callback, so until then reset does nothing and the lookups return null. Each
 * candidate lookup asks the service for a count, caps it at MAX_CANDIDATE_NUM, then fetches that
 * many strings.
 */
package com.elnovex.freeinputeditor.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.elnovex.softkeyboard.IPinyinDecoderService;

import java.util.List;

public class PinyinComponent {

    public static final int MAX_CANDIDATE_NUM = 64;
    private static PinyinComponent instance;
    /**
     * Static and true in the shown code; when false, initializeContext unbinds instead of binding
     * and predictions return null.
     */
    private static boolean serviceEnabled = true;

    private Context appContext;

    private IPinyinDecoderService decoderService;

    private boolean serviceBound;

    /**
     * Receives the decoder service once it is bound.
     */
    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only place decoderService gets a value; binding is asynchronous, so it stays null
            // for some time after initializeContext returns.
            decoderService = IPinyinDecoderService.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName name) {}
    };

    /**
     * Creates a singleton instance.
     */
    public static void create() {
        if (instance != null) {
            return;
        }
        instance = new PinyinComponent();
    }

    /**
     * Returns the instance that have been created.
     * 
     * @return the instance that have been created.
     */
    public static PinyinComponent getInstance() {
        if (instance == null) {
            create();
        }

        return instance;
    }


    public void initializeContext(Context context) {
        try {
            // Kept because uninitializeContext unbinds through the same context.
            appContext = context.getApplicationContext();
            if (serviceEnabled) {
                final Intent intent = new Intent("com.elnovex.softkeyboard.Pinyin_Decoder_Service");
                intent.setComponent(new ComponentName("com.elnovex.softkeyboard",
                "com.elnovex.softkeyboard.PinyinDecoderService"));
                // serviceBound records whether bindService accepted the request, which decides
                // whether uninitializeContext unbinds.
                serviceBound = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                Log.d("TAG", "Pinyin Component success to start pinyin service");
            } else {
                uninitializeContext();
            }
        } catch (Exception e) {
            // Any failure, including a null context, is printed and otherwise swallowed.
            e.printStackTrace();
        }
    }

    public void uninitializeContext() {
        try {
            // Unbinds whenever a bind was made, including one whose connection is still pending.
            if (serviceBound) {
                serviceBound = false;
                appContext.unbindService(connection);
                // Cleared here because onServiceDisconnected leaves it unchanged; afterwards the
                // lookups return null.
                decoderService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetPinyinService() {
        if (decoderService == null) {
            return;
        }
        try {
            decoderService.imResetSearch();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public List<String> getCandidatesFromPinYin(String pinyinString) {
        List<String> list = null;
        if (decoderService != null && pinyinString != null && pinyinString.length() > 0) {
            try {
                int strLen = pinyinString.length();
                // One byte per char, so the array length equals strLen, the length passed with it
                // to imSearch.
                byte[] pyStr = new byte[strLen];
                for (int i = 0; i < strLen; i++) {
                    pyStr[i] = (byte) pinyinString.charAt(i);
                }
                int candidateCount = decoderService.imSearch(pyStr, strLen);
                // Requests at most MAX_CANDIDATE_NUM entries from index 0: a count of 100 becomes
                // 64, and a count of 10 stays 10.
                list = decoderService.imGetChoiceList(0, candidateCount > MAX_CANDIDATE_NUM ? MAX_CANDIDATE_NUM : candidateCount, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Null when the service is missing, the input is null or empty, or the call fails.
        return list;
    }

    public List<String> getCandidatesFromPredict(String history) {
        if (decoderService == null || history == null || history.length() <= 0 || !serviceEnabled) {
            return null;
        }
        List<String> list = null;
        try {
            int candidateCount = decoderService.imGetPredictsNum(history);
            if (candidateCount > MAX_CANDIDATE_NUM) {
                candidateCount = MAX_CANDIDATE_NUM;
            }
            // Fetches up to the capped count starting at 0; a RemoteException yields null, as do
            // the guard conditions above.
            list = decoderService.imGetPredictList(0, candidateCount);
        } catch (RemoteException e) {
            list = null;
            e.printStackTrace();
        }

        return list;
    }
}
