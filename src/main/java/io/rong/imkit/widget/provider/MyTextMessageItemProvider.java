/*
 * Renders incoming and outgoing text chat messages as link-aware bubbles and builds their short
 * list summaries. newView inflates the row, stores a ViewHolder in the view's tag and builds the
 * phone-action popup. bindView later reads that holder back to pick the bubble side, set the text
 * and handle link taps. Tapped tel: links store the number in the inherited number field and open
 * that popup, whose actions act on the stored number. The constructor passes the forward-to-group
 * flag and the listener up to the parent class.
 */
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talrira.feature.rong.im.text.MyTextMessageItemProviderVariant;

import com.talrira.talrira_rong.R;
import com.talrira.im.view.DownUpPopupWindow;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.LinkTextViewMovementMethod;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class MyTextMessageItemProvider extends MyTextMessageItemProviderVariant {

    public MyTextMessageItemProvider(boolean isShowNewFunction, MyProviderListener listener) {
        setUseForwardToGroup(isShowNewFunction);
        setListener(listener);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, null);

        ViewHolder holder = new ViewHolder();
        holder.message = (AutoLinkTextView) view.findViewById(android.R.id.text1);
        view.setTag(R.id.rc_tag_id_view_holder, holder);
        // initPopupWindow casts this context to Activity, so the row must be inflated from an
        // Activity context or this throws ClassCastException.
        initPopupWindow(context);
        return view;
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        if (data == null) {
            return null;
        }

        String content = data.getContent();
        if (content != null) {
            // Summaries keep at most the first 100 characters, so a 250-character message yields
            // characters 0 to 99 before emoji conversion.
            if (content.length() > 100) {
                content = content.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(content));
        }
        return null;
    }

    @Override
    public void bindView(final View v, int position, TextMessage content, final UIMessage data) {
        Context context = v.getContext();
        ViewHolder holder = (ViewHolder) v.getTag(R.id.rc_tag_id_view_holder);

        if (data.getMessageDirection() == Message.MessageDirection.SEND) {//消息右侧发送
            holder.message.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_right);
        } else {
            holder.message.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_left);
        }
        final AutoLinkTextView message = holder.message;
        // Rows are recycled, so any delayed setText left from an earlier bind is cancelled first;
        // otherwise old text could land on top of this message after the new text is set.
        if (holder.pendingText != null && v.getHandler() != null) {
            v.getHandler().removeCallbacks(holder.pendingText);
        }
        holder.pendingText = null;
        if (data.getTextMessageContent() != null) {
            int length = data.getTextMessageContent().length();
            // long texts are set with a short delay
            if (v.getHandler() != null && length > 500) {
                // A 600-character message is deferred by 50 ms while the view has a handler.
                // Without a handler the view is not attached, and the text is set right away
                // whatever its length.
                holder.pendingText = () -> message.setText(data.getTextMessageContent());
                v.getHandler().postDelayed(holder.pendingText, 50);
            } else {
                message.setText(data.getTextMessageContent());
            }
        }
        
        // The app's conversation listener gets first claim on a link tap. Only when there is no
        // listener, or it returns false, does the built-in handling run.
        holder.message.setMovementMethod(new LinkTextViewMovementMethod(link -> {
            boolean result = false;
            RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
            if (listener != null) {
                result = listener.onMessageLinkClick(v.getContext(), link);
            }

            if (listener == null || !result) {
                String str = link.toLowerCase();
                if (str.startsWith("http") || str.startsWith("https")) {
                    Intent intent = new Intent("io.rong.imkit.intent.action.webview");
                    // Setting the package limits the webview action to an activity inside this
                    // app.
                    intent.setPackage(v.getContext().getPackageName());
                    intent.putExtra("url", link);
                    v.getContext().startActivity(intent);
                    result = true;
                }
                if (str.startsWith("tel:")){
                    // For "tel:12345" this takes "12345", the part after the first colon.
                    number = link.split(":")[1];
                    showTelActionMenu(context,number);
                    result = true;
                }
            }
            // A false result means neither the listener nor the built-in branches handled the
            // link.
            return result;
        }));
    }

    /**
     * Replaces the popupWindow field on each call, so each newView builds a fresh full-screen
     * popup whose call, copy and add-contact actions run the inherited handlers.
     */
    public void initPopupWindow(final Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.down_up_popupwindow, null);
        //创建PopupWindow对象
        popupWindow = new DownUpPopupWindow((Activity) context, view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,false);
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        popupWindow.setAction1(context.getString(R.string.rc_text_phone_action_call),view1 -> onClickActionCall(context))
                .setAction2(context.getString(R.string.rc_text_phone_action_copy_clipboard),view1 -> onClickActionCopy(context))
                .setAction3(context.getString(R.string.rc_text_phone_action_add_native_contact),view1 -> onClickActionAddNativeContact(context))
                .setNothing(context.getString(R.string.rc_button_cancel), view1 -> popupWindow.dismiss());
    }

    public static class ViewHolder {
        public AutoLinkTextView message;
        /**
         * Keeps the deferred setText so the next bind of this row can cancel it.
         */
        Runnable pendingText;

        private ViewHolder() {}
    }

}
