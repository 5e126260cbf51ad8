package cn.rongcloud.rce.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.rongcloud.rce.lib.utils.DefaultPortraitGenerate;
import io.rong.imkit.widget.AsyncImageView;

/**
 * Avatar view of the meeting screens: shows a portrait url, or, for a user without one, the
 * generated letter portrait of the user's name (the default drawable when there is no name).
 */
public class MAsyncImageView extends AsyncImageView {

    public MAsyncImageView(Context context) {
        super(context);
    }

    public MAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String userId, String name, int defaultResId) {
        if (TextUtils.isEmpty(name)) {
            setImageResource(defaultResId);
            return;
        }
        Bitmap bitmap = DefaultPortraitGenerate.generateDefaultAvatarBitmap(name, userId);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageResource(defaultResId);
        }
    }
}
