/*
 * Counts the recordings in an audio folder on a background thread via AudioUtil.scanFilesNum, then
 * reports the total through BaiduAgent.onEventCount under RECORD_COUNT with the given type.
 */
package com.lornevan.enote.notepad.baidu;

import android.content.Context;
import android.os.AsyncTask;

import com.lornevan.enote.notepad.editor.audio.AudioUtil;

public class ScanFilesNumTask extends AsyncTask<Void, Void, Void> {

    private final Context mContext;

    private final String mStrAudioDir;

    private int fileNum;

    private final int mType;

    private final boolean mIsDelete;

    public ScanFilesNumTask(Context context, String strAudioDir, int type, boolean isDelete) {
        mContext = context;
        mStrAudioDir = strAudioDir;
        mType = type;
        mIsDelete = isDelete;
    }

    @Override
    protected Void doInBackground(Void... params) {
        fileNum = AudioUtil.scanFilesNum(mStrAudioDir);
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        // An empty folder is reported only after a delete; for example, removing the last notepad
        // recording sends 'notepad_0'.
        if (!mIsDelete && fileNum == 0) {
            return;
        }
        BaiduAgent.onEventCount(mContext, BaiduAgent.RECORD_COUNT, fileNum, mType);
    }
}
