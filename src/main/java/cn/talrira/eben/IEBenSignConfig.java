/*
 * Callback that receives the saved signature file path, the screen and the behavior its starter
 * passed.
 */
package cn.talrira.eben;

import android.app.Activity;

import cn.talrira.signpad.IActivitySignPadBehavior;

public interface IEBenSignConfig {
    void saveSign(Activity activity, String filePath, IActivitySignPadBehavior behavior);
}
