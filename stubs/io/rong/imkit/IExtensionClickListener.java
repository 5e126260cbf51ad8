// Stand-in for io.rong.imkit.IExtensionClickListener of RongCloud IMKit 4.x: input-bar events for the conversation screen.
package io.rong.imkit;

import android.view.View;

public interface IExtensionClickListener {
    void onSendToggleClick(View v, String text);
}
