/*
 * Renders short-video messages in the chat list. newView builds a frame with a square,
 * centre-cropped thumbnail and a duration label pinned to the bottom-end corner, and stores a
 * ViewHolder as the frame's tag. bindView gets that holder back to set the thumbnail and the m:ss
 * text. onItemClick hands the video to whichever installed app views video. Forwarding and the
 * listener are set on the base class by the constructor.
 */
package io.rong.imkit.widget.provider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrira.feature.rong.im.sight.MySightMessageItemProviderVariant;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.message.SightMessage;

import java.util.Locale;

/**
 * 小视频消息的显示Provider：缩略图加时长，点击播放。
 */
@ProviderTag(messageContent = SightMessage.class, showReadState = true)
public class MySightMessageItemProvider extends MySightMessageItemProviderVariant {

    /**
     * Keeps both child views so bindView needs no lookups; bindView casts the tag back, so each
     * view it gets must come from newView.
     */
    private static class ViewHolder {
        AsyncImageView thumb;
        TextView duration;
    }

    /**
     * Both settings are stored on the base class before any row is bound.
     */
    public MySightMessageItemProvider(boolean useForwardToGroup, MyProviderListener listener) {
        setUseForwardToGroup(useForwardToGroup);
        this.listener = listener;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        FrameLayout layout = new FrameLayout(context);
        ViewHolder holder = new ViewHolder();
        holder.thumb = new AsyncImageView(context);
        holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Density turns 120 dp into pixels: at density 2.0 the thumbnail is 240 × 240 px, and the
        // cast drops any fraction.
        int size = (int) (context.getResources().getDisplayMetrics().density * 120);
        layout.addView(holder.thumb, new FrameLayout.LayoutParams(size, size));
        holder.duration = new TextView(context);
        layout.addView(holder.duration, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        layout.setTag(holder);
        return layout;
    }

    @Override
    public void bindView(View v, int position, SightMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (content.getThumbUri() != null) {
            holder.thumb.setResource(content.getThumbUri());
        }
        // The duration is read as whole seconds; for example, 75 shows as 1:15.
        holder.duration.setText(formatDuration(content.getDuration()));
    }

    /**
     * Seconds as m:ss.
     */
    static String formatDuration(int seconds) {
        // Minutes are neither padded nor capped, so 3600 gives 60:00. Locale.US keeps ASCII digits
        // whatever the device locale.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public Spannable getContentSummary(SightMessage data) {
        // A fixed label used as the message's text summary, the same for every video.
        return new SpannableString("[小视频]");
    }

    @Override
    public void onItemClick(View view, int position, SightMessage content, UIMessage message) {
        if (content == null) {
            return;
        }
        // The local copy is played when there is one, otherwise the remote address.
        Uri uri = content.getLocalPath() != null ? content.getLocalPath() : content.getMediaUrl();
        // With neither a local nor a remote URI there is nothing to play, so the click is ignored.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // NEW_TASK lets the start work from a non-Activity context; the read grant lets the player
        // open a content URI of the local copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If no installed app can play video, the exception is caught, so the click does
            // nothing instead of crashing.
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
