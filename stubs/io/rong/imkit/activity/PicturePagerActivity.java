// Stand-in for io.rong.imkit.activity.PicturePagerActivity of RongCloud IMKit 4.x: full-screen view of the picture of an image
// message passed as the "message" extra.
package io.rong.imkit.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class PicturePagerActivity extends AppCompatActivity {
    protected Message mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only this message's picture in a plain ImageView, unlike the kit's activity, which
        // pages through the pictures of the conversation.
        ImageView image = new ImageView(this);
        setContentView(image);
        mMessage = getIntent().getParcelableExtra("message");
        if (mMessage != null && mMessage.getContent() instanceof ImageMessage) {
            ImageMessage content = (ImageMessage) mMessage.getContent();
            Uri uri = content.getLocalUri() != null ? content.getLocalUri()
                    : content.getRemoteUri() != null ? content.getRemoteUri() : content.getThumUri();
            if (uri != null) Glide.with(this).load(uri).into(image);
        }
        image.setOnClickListener(v -> finish());
    }
}
