/*
 * Shows the audio message guide dialog at offsets read from resources, and allows it only a
 * counted number of showings stored under one preference key. Each updateNecessary call that
 * returns true uses up one showing, and never() sets the count to zero.
 */
package com.lornevan.enote.notepad.ui.guide;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornevan.enote.notepad.R;
import com.elnovex.utils.latest.Log;

public class AudioMsgGuide extends Guide {
    private final boolean debug = false;

    private static final String AUDIO_VERSION_MSG = "audio_version_msg";

    public AudioMsgGuide(Context context, SharedPreferences preferences) {
        super(context, preferences, R.layout.audio_msg);

        // Dimension values are floats in pixels; the int cast truncates them before they are
        // passed on.
        int xOffset = (int) context.getResources().getDimension(R.dimen.low_version_xoffset);
        int yOffset = (int) context.getResources().getDimension(R.dimen.low_version_yoffset);
        setPosition(xOffset, yOffset);
    }

    @Override
    public boolean updateNecessary() {
        // A missing key starts at 3, so a fresh install returns true three times (storing 2, 1, 0)
        // and false from then on.
        int times = preferences.getInt(AUDIO_VERSION_MSG, 3);
        Log.v("TAGOOD", "updateNecessary.........times = " + times);
        if (times > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(AUDIO_VERSION_MSG, times - 1);
            editor.commit();

            return true;
        }
        return false;
    }

    @Override
    public void never() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(AUDIO_VERSION_MSG, 0);
        editor.commit();
    }
}
