// Stand-in for io.rong.imkit.widget.AsyncImageView of RongCloud IMKit 4.x: an avatar/image view
// loading its picture from a uri (local files and resources; server addresses through Glide; a
// default image otherwise).
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class AsyncImageView extends ImageView {
    private int defaultResId;
    private Uri uri;

    public AsyncImageView(Context context) { super(context); }

    public AsyncImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public Uri getResource() { return uri; }

    public void setDefaultDrawable(int resId) {
        defaultResId = resId;
        if (uri == null && resId != 0) setImageResource(resId);
    }

    public void setResource(Uri imageUri) {
        uri = imageUri;
        String scheme = imageUri == null ? null : imageUri.getScheme();
        if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
            setImageURI(imageUri);
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            Glide.with(this).load(imageUri).placeholder(defaultResId).into(this);
        } else if (defaultResId != 0) {
            setImageResource(defaultResId);
        }
    }

    public void setResource(String imageUri, int defaultResId) {
        if (defaultResId != 0) this.defaultResId = defaultResId;
        setResource(imageUri == null ? null : Uri.parse(imageUri));
    }

    public void setAvatar(Uri imageUri) { setResource(imageUri); }

    public void setAvatar(String imageUri, int defaultResId) { setResource(imageUri, defaultResId); }
}
