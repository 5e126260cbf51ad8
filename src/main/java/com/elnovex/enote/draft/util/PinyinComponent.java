package com.elnovex.enote.draft.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The pinyin decoder the editor starts while it is in front. The decoder is a service of the
 * device's input method, not part of this app; without it no words are composed from pinyin.
 */
public class PinyinComponent {
    private static PinyinComponent sInstance;

    private Context mContext;

    public static synchronized void create() {
        if (sInstance == null) {
            sInstance = new PinyinComponent();
        }
    }

    public static PinyinComponent getInstance() {
        return sInstance;
    }

    public void startup(Context context) {
        mContext = context;
    }

    public void shutdown() {
        mContext = null;
    }

    public boolean isStarted() {
        return mContext != null;
    }

    /** The words for a pinyin reading; none while the decoder service is not connected. */
    public List<String> decode(String pinyin) {
        return new ArrayList<String>();
    }
}
