package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talrira.talrira_rong.R;
import com.talrira.im.RongContext;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * Extension plugin that opens the cloud-disk file chooser for the current conversation; the chosen
 * files are sent by the chooser itself.
 */
public class YunFilePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.yunpan_add);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.my_yunpan);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        RongContext.Companion.getInstance().startChooseFileActivity((Activity) extension.getContext(),
                extension.getTargetId(), extension.getConversationType());
    }

    /**
     * The chooser sends the files, so no result is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
