// Stand-in for io.rong.imkit.widget.provider.PublicServiceRichContentMessageProvider of RongCloud IMKit 4.x: one public-service
// article (title, time, picture, digest); a tap opens its url in the kit's web view.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.message.RichContentItem;

@ProviderTag(messageContent = PublicServiceRichContentMessage.class, showPortrait = false, centerInHorizontal = true)
public class PublicServiceRichContentMessageProvider extends IContainerItemProvider.MessageProvider<PublicServiceRichContentMessage> {

    public static class ViewHolder {
        public TextView title;
        public TextView time;
        public AsyncImageView img;
        public TextView description;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ViewHolder holder = new ViewHolder();
        holder.title = new TextView(context);
        holder.time = new TextView(context);
        holder.img = new AsyncImageView(context);
        holder.description = new TextView(context);
        layout.addView(holder.title);
        layout.addView(holder.time);
        layout.addView(holder.img);
        layout.addView(holder.description);
        layout.setTag(holder);
        return layout;
    }

    @Override
    public void bindView(View v, int position, PublicServiceRichContentMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        RichContentItem item = content.getMessage();
        holder.title.setText(item == null ? null : item.getTitle());
        holder.description.setText(item == null ? null : item.getDigest());
        holder.img.setResource(item == null ? null : item.getImageUrl(), 0);
        holder.time.setText(DateUtils.formatDateTime(v.getContext(), message.getSentTime(), DateUtils.FORMAT_SHOW_DATE));
    }

    @Override
    public Spannable getContentSummary(PublicServiceRichContentMessage data) {
        RichContentItem item = data == null ? null : data.getMessage();
        return new SpannableString(item == null || item.getTitle() == null ? "" : item.getTitle());
    }

    @Override
    public void onItemClick(View view, int position, PublicServiceRichContentMessage content, UIMessage message) {
        RichContentItem item = content == null ? null : content.getMessage();
        if (item == null || item.getUrl() == null) return;
        Intent intent = new Intent("io.rong.imkit.intent.action.webview");
        intent.setPackage(view.getContext().getPackageName());
        intent.putExtra("url", item.getUrl());
        if (!(view.getContext() instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (android.content.ActivityNotFoundException ignored) {
        }
    }
}
