// Stand-in for io.rong.imkit.IExtensionClickListener of RongCloud IMKit 4.x: input-bar events for the conversation screen.
package io.rong.imkit;

import android.view.View;

import java.util.LinkedHashMap;

public interface IExtensionClickListener {
    void onSendToggleClick(View v, String text);

    /** Pictures picked from the input bar's picture entry (uri -> media type); origin: full size. */
    void onImageResult(LinkedHashMap<String, Integer> selectedMedias, boolean origin);
}
