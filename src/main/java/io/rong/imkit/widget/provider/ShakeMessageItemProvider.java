/*
 * Renders window-shake messages as centred system-style lines with no portrait. The sender name
 * from the message is placed into a format string both in the row and in the summaries. newView
 * stores a ViewHolder under the view's tag key, and bindView reads it back by that same key.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.message.ShakeMessage;

/**
 * 窗口抖动MessageItemProvider
 */
@ProviderTag(messageContent = ShakeMessage.class, showReadState = true,showPortrait = false,showSummaryWithName = false,centerInHorizontal = true)
public class ShakeMessageItemProvider extends IContainerItemProvider.MessageProvider<ShakeMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Reuses the discussion-notification layout, which supplies the centred text line found
        // through rc_msg.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_discussion_notification_message, null);

        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.rc_msg);
        // The tag key comes from the app's R class rather than the imkit one, and bindView must
        // read the holder with this same key.
        view.setTag(com.talrira.talrira_rong.R.id.rc_tag_id_view_holder, holder);

        return view;
    }

    @Override
    public void bindView(View v, int position, ShakeMessage content, UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag(com.talrira.talrira_rong.R.id.rc_tag_id_view_holder);
        Context context = v.getContext();
        // The localized template receives the sender name as its single argument.
        holder.message.setText(String.format(context.getString(com.talrira.talrira_rong.R.string.rc_shake_message_text), content.getName()));
    }

    @Override
    public Spannable getContentSummary(ShakeMessage data) {
        // The summary without a Context has no way to reach resources, so it uses a hard-coded
        // Chinese sentence with the name inserted.
        return new SpannableString(String.format("%s给您发送了一个窗口抖动",data.getName()));
    }

    @Override
    public Spannable getContentSummary(Context context, ShakeMessage data) {
        return new SpannableString(String.format(context.getString(com.talrira.talrira_rong.R.string.rc_shake_message_text), data.getName()));
    }

    /**
     * Taps and long presses on a shake row are left unhandled.
     */
    @Override
    public void onItemClick(View view, int position, ShakeMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, ShakeMessage content, UIMessage message) {

    }

    public static class ViewHolder {
        public TextView message;

        private ViewHolder() {}
    }
}
