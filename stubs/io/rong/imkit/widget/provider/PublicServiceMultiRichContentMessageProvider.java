// Stand-in for io.rong.imkit.widget.provider.PublicServiceMultiRichContentMessageProvider of RongCloud IMKit 4.x: a list of
// public-service articles; a tap on one opens its url in the kit's web view.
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
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.RichContentItem;

@ProviderTag(messageContent = PublicServiceMultiRichContentMessage.class, showPortrait = false, centerInHorizontal = true)
public class PublicServiceMultiRichContentMessageProvider extends IContainerItemProvider.MessageProvider<PublicServiceMultiRichContentMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    @Override
    public void bindView(View v, int position, PublicServiceMultiRichContentMessage content, UIMessage message) {
        LinearLayout layout = (LinearLayout) v;
        layout.removeAllViews();
        if (content.getMessages() == null) return;
        for (final RichContentItem item : content.getMessages()) {
            TextView row = new TextView(v.getContext());
            row.setText(item.getTitle());
            row.setOnClickListener(view -> open(view.getContext(), item));
            layout.addView(row);
        }
    }

    private void open(Context context, RichContentItem item) {
        if (item == null || item.getUrl() == null) return;
        Intent intent = new Intent("io.rong.imkit.intent.action.webview");
        intent.setPackage(context.getPackageName());
        intent.putExtra("url", item.getUrl());
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ignored) {
        }
    }

    @Override
    public Spannable getContentSummary(PublicServiceMultiRichContentMessage data) {
        if (data == null || data.getMessages() == null || data.getMessages().isEmpty()) return new SpannableString("");
        String title = data.getMessages().get(0).getTitle();
        return new SpannableString(title == null ? "" : title);
    }

    @Override
    public void onItemClick(View view, int position, PublicServiceMultiRichContentMessage content, UIMessage message) {
        if (content != null && content.getMessages() != null && !content.getMessages().isEmpty()) {
            open(view.getContext(), content.getMessages().get(0));
        }
    }
}
