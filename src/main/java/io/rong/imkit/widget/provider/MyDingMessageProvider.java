/*
 * Draws and handles DingMessage items in a conversation list. newView inflates the layout and
 * stores a ViewHolder in the view's tag, and bindView fills it for each message. A tap opens the
 * message URL in a web view through MyProviderListener. A long press shows an options dialog with
 * delete, forward, an optional forward to group and, within the recall window, recall. The
 * listener passed to the constructor receives every web view and forward request, and
 * useForwardToGroup controls whether the group forward option appears.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrira.talrira_rong.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.message.DingMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Set;

@ProviderTag(messageContent = DingMessage.class, showReadState = true)
public class MyDingMessageProvider extends IContainerItemProvider.MessageProvider<DingMessage> {

    private boolean useForwardToGroup;
    private MyProviderListener listener;

    public MyDingMessageProvider(boolean useForwardToGroup, MyProviderListener listener) {
        this.useForwardToGroup = useForwardToGroup;
        this.listener = listener;
    }

    @Override
    public Spannable getContentSummary(DingMessage data) {
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, DingMessage content, UIMessage message) {
        String url = content.getUrl();
        //获取url链接
        if(TextUtils.isEmpty(url)) return;
        // All spaces are removed before parsing, and the listener receives this stripped URL.
        String replaceUrl = url.replaceAll(" ","");
        Uri uri = Uri.parse(replaceUrl);
        Set<String> set = uri.getQueryParameterNames();
        String isFullScreen = "";
        String navColor = "";
        String titleText = "";
        boolean isFull = false;
        String navColor1 = "#77CA08";
        // Query values are read only when both isFullScreen and navColor are present; otherwise
        // the defaults stand: not full screen, an empty title and the colour #77CA08. For example,
        // ?isFullScreen=1&navColor=ff0000 gives full screen and #ff0000, while
        // ?isFullScreen=0&navColor= gives not full screen and the default colour.
        if(set.contains("isFullScreen") && set.contains("navColor")){//是否全屏
            isFullScreen = uri.getQueryParameter("isFullScreen");
            navColor = uri.getQueryParameter("navColor");
            titleText = uri.getQueryParameter("titleText");
            isFull = !TextUtils.isEmpty(isFullScreen) && isFullScreen.equals("1");
            navColor1 = TextUtils.isEmpty(navColor)? navColor1 : "#"+navColor;
            titleText = TextUtils.isEmpty(titleText)? "" : titleText;
            listener.onStartCommonWebView(view.getContext(),replaceUrl,titleText,isFull,navColor1);
            return;
        }
        listener.onStartCommonWebView(view.getContext(),replaceUrl,titleText,isFull,navColor1);
    }

    @Override
    public void onItemLongClick(View view, int position, final DingMessage content, final UIMessage message) {
        //获取与服务器时间的偏移
        long deltaTime = RongIM.getInstance().getDeltaTime();
        // Local clock minus the server offset; it is compared below with the message's sent time
        // to measure the message's age.
        long normalTime = System.currentTimeMillis() - deltaTime;
        boolean isDelete = true;
        // Messages that are still sending, or that failed to send, never get the recall option.
        if (message.getSentStatus().equals(Message.SentStatus.SENDING) || message.getSentStatus().equals(Message.SentStatus.FAILED)) {
            isDelete = false;
        }


        //获取是否开启消息撤回功能
        boolean isRecall = false;
        int recallTime = 0;
        try {
            isRecall = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);

            recallTime = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            // With the interval missing, the window becomes -1000 ms, so the age check below fails
            // for any message that was not sent in the future.
            recallTime = -1;
        }


        // Despite its name, copyTitle holds the delete label; the dialog handler matches each
        // choice by its label text.
        String copyTitle = view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete);

        String resendTitle = view.getContext().getResources().getString(R.string.rc_dialog_item_message_forward);
        String resendToGroupTitle = view.getContext().getResources().getString(R.string.rc_dialog_item_message_forward_to_group);


        String recallTitle = view.getContext().getResources().getString(R.string.rc_dialog_item_message_recall);
        ArrayList<String> titles = new ArrayList<>();
        titles.add(copyTitle);
        titles.add(resendTitle);
        if(useForwardToGroup) {
            titles.add(resendToGroupTitle);
        }

        // Recall is offered only for a message the current user sent successfully, outside
        // customer service and public service conversations, and only while its age is at most
        // recallTime seconds. With recallTime 120, a message sent 90 s ago qualifies and one sent
        // 130 s ago does not.
        if (isDelete && isRecall && (normalTime - message.getSentTime()) <= recallTime * 1000 && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) && !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE) && !message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE) && !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE)) {
            titles.add(recallTitle);
        }

        String[] items = titles.toArray(new String[]{});
        final OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(view.getContext(), items);
        dialog.setOptionsPopupDialogListener(i -> {
            String title = items[i];
            if (copyTitle.equals(title)) {
                RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
            } else if (recallTitle.equals(title)) {
                RongIM.getInstance().recallMessage(message.getMessage(), "");
            } else if (resendTitle.equals(title)) {
                Message object = message.getMessage();
                // Marks the shared content object as forwarded before handing the message to the
                // listener, so the forwarded copy carries isforward true.
                content.setIsforward(true);
                object.setContent(content);
                listener.onForward(view.getContext(),object);
            } else if (resendToGroupTitle.equals(title)) {
                listener.onForwardToGroup(view.getContext(),message.getMessage());
            }

        }).show();
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {

        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_discussion_ding_message, null);

        ViewHolder holder = new ViewHolder();
        holder.message = view.findViewById(R.id.ding_msg);
        holder.left = (LinearLayout) view.findViewById(R.id.ding_left);
        holder.right = (LinearLayout) view.findViewById(R.id.ding_right);
        holder.img = (AsyncImageView) view.findViewById(R.id.ding_img);
        // bindView reads the holder back from this tag, so it works only on views created here.
        view.setTag(R.id.rc_tag_id_view_holder, holder);
        return view;
    }
    @Override
    public void bindView(View view, int i, DingMessage dingMessage, UIMessage message) {

        ViewHolder holder = (ViewHolder) view.getTag(R.id.rc_tag_id_view_holder);
        holder.message.setText(dingMessage.getContent());

        // Hiding the image when there is no picture URL matters because a recycled view may still
        // show an earlier message's picture.
        if(dingMessage.getPicUrl()!= null && !dingMessage.getPicUrl().isEmpty()) {
            holder.img.setVisibility(View.VISIBLE);
            holder.img.setResource(dingMessage.getPicUrl(), 0);
        }else {
            holder.img.setVisibility(View.GONE);
        }

        // Sent messages show the left layout, and received messages show the right layout.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.left.setVisibility(View.VISIBLE);
            holder.right.setVisibility(View.GONE);
        } else {
            holder.left.setVisibility(View.GONE);
            holder.right.setVisibility(View.VISIBLE);
        }
    }

    public static class ViewHolder {

        public AsyncImageView img;
        public LinearLayout left;
        public LinearLayout right;
        public TextView message;

        private ViewHolder() {
        }
    }
}
