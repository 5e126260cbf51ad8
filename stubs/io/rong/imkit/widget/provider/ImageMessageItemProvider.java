// Stand-in for io.rong.imkit.widget.provider.ImageMessageItemProvider of RongCloud IMKit 4.x: shows the thumbnail of an image message; a tap opens the picture pager.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.activity.PicturePagerActivity;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.message.ImageMessage;

@ProviderTag(messageContent = ImageMessage.class, showProgress = false, showReadState = true)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        AsyncImageView img = new AsyncImageView(context);
        img.setId(android.R.id.icon);
        // A thumbnail bubble's size: the picture is fetched for it.
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        img.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        img.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        return img;
    }

    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        AsyncImageView img = (AsyncImageView) v.findViewById(android.R.id.icon);
        img.setResource(content.getThumUri() != null ? content.getThumUri()
                : content.getLocalUri() != null ? content.getLocalUri() : content.getRemoteUri());
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString("[图片]");
    }

    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        if (content == null) return;
        Intent intent = new Intent(view.getContext(), PicturePagerActivity.class);
        intent.putExtra("message", message.getMessage());
        if (!(view.getContext() instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }
}
