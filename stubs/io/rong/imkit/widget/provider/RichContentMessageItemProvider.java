// Stand-in for io.rong.imkit.widget.provider.RichContentMessageItemProvider of RongCloud IMKit 4.x: shows title, text and picture of a rich message; a tap opens its url in the kit's web view.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.message.RichContentMessage;

@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class RichContentMessageItemProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        TextView text = new TextView(context);
        text.setId(android.R.id.text1);
        AsyncImageView img = new AsyncImageView(context);
        img.setId(android.R.id.icon);
        layout.addView(title);
        layout.addView(text);
        layout.addView(img);
        return layout;
    }

    @Override
    public void bindView(View v, int position, RichContentMessage content, UIMessage message) {
        ((TextView) v.findViewById(android.R.id.title)).setText(content.getTitle());
        ((TextView) v.findViewById(android.R.id.text1)).setText(content.getContent());
        ((AsyncImageView) v.findViewById(android.R.id.icon)).setResource(content.getImgUrl(), 0);
    }

    @Override
    public Spannable getContentSummary(RichContentMessage data) {
        return new SpannableString(data == null || data.getTitle() == null ? "" : data.getTitle());
    }

    @Override
    public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
        if (content == null || content.getUrl() == null) return;
        Intent intent = new Intent("io.rong.imkit.intent.action.webview");
        intent.setPackage(view.getContext().getPackageName());
        intent.putExtra("url", content.getUrl());
        if (!(view.getContext() instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (android.content.ActivityNotFoundException ignored) {
        }
    }
}
