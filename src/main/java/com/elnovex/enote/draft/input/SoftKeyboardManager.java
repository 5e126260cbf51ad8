package com.elnovex.enote.draft.input;

import android.os.Handler;
import android.os.Looper;

import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.EnoteUtil;

/**
 * Remembers whether the soft keyboard was up, hides it while a popup or the export screen
 * covers the editor, and brings it back afterwards.
 */
public class SoftKeyboardManager {
    private static SoftKeyboardManager sInstance;

    private boolean mCurrentStatus;
    private boolean mHasHide;
    private boolean mExportHide;
    private EnoteEditor mEditor;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized SoftKeyboardManager getInstance() {
        if (sInstance == null) {
            sInstance = new SoftKeyboardManager();
        }
        return sInstance;
    }

    /** Called when the keyboard is shown (true) or hidden (false) for the editor. */
    public void setShowing(EnoteEditor editor, boolean showing) {
        mEditor = editor;
        mCurrentStatus = showing;
    }

    public boolean isCurrentStatus() {
        return mCurrentStatus;
    }

    public boolean isHasHide() {
        return mHasHide;
    }

    public boolean isExportHide() {
        return mExportHide;
    }

    public void setmExportHide(boolean exportHide) {
        mExportHide = exportHide;
    }

    /** Hides the keyboard for a while, remembering that it was up. */
    public void dismissTemp() {
        if (mCurrentStatus && mEditor != null) {
            mHasHide = true;
            EnoteUtil.showSoftInput(mEditor, false);
        }
    }

    /** Brings back a keyboard hidden by dismissTemp, after the window settles. */
    public void showTempDelayed(final boolean show) {
        if (!mHasHide) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mHasHide && mEditor != null) {
                    mHasHide = false;
                    EnoteUtil.showSoftInput(mEditor, show);
                }
            }
        }, 300);
    }

    /** Restarts the keyboard's input on the editor (after undo the text under it changed). */
    public void restartInput(boolean show, EnoteEditor editor) {
        mEditor = editor;
        if (mCurrentStatus) {
            EnoteUtil.showSoftInput(editor, show);
        }
    }
}
