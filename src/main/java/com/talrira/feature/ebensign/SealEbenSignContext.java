/*
 * Hands a saved signature path, tagged with the code 22, to the supplied behavior. With no
 * behavior, it posts the same data as an EventBus SaveEvent and then finishes the signing activity
 * itself.
 */
package com.talrira.feature.ebensign;

import android.app.Activity;

import cn.talrira.eben.IEBenSignConfig;
import cn.talrira.signpad.Events;
import cn.talrira.signpad.IActivitySignPadBehavior;

import org.greenrobot.eventbus.EventBus;

public class SealEbenSignContext implements IEBenSignConfig {
    @Override
    public void saveSign(Activity context, String path, IActivitySignPadBehavior behavior) {
        if (behavior != null) {
            behavior.onSave(context,22,path);
        }else {
            EventBus.getDefault().post(new Events.SaveEvent(22,path));
            context.finish();
        }

    }
}
