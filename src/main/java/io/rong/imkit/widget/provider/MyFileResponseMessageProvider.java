/*
 * Shows file-response messages as centered text rows with no portrait, and gives the
 * conversation-list summary for them. newView inflates the row and stores a ViewHolder in the
 * view's tag. bindView reads that holder back, so it relies on the view having come from newView.
 * A sent response is formatted with its send time, file name and size, and is then deleted.
 * Received responses get text only in private chats.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrira.talrira_rong.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.message.FileResponseMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

@ProviderTag(messageContent = FileResponseMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName= false)
public class MyFileResponseMessageProvider extends IContainerItemProvider.MessageProvider<FileResponseMessage> {



	@Override
	public void bindView(View v, int position, FileResponseMessage content, UIMessage data) {
		Context context = v.getContext();
		String size = content.getSize();
		// The holder is read from the same tag key under which newView stored it.
		ViewHolder holder = (ViewHolder) v.getTag(R.id.rc_tag_id_view_holder);
		if (data.getMessageDirection() == Message.MessageDirection.SEND) {
			String name = content.getName();

			// The tip string takes three arguments in this order: formatted send time, file name,
			// size.
			holder.message.setText(String.format(context.getString(R.string.rc_file_receive_tip), getDate(data.getSentTime()),name,size));
			// The sent response is deleted right after its text is set. The callback is null, so
			// the outcome of the delete is not observed.
			RongIM.getInstance().deleteMessages(new int[]{data.getMessageId()}, null);
		} else {

			// Received responses get text only in private chats; in other chats the row text is
			// cleared, and in group chats the message is deleted.
			if (data.getConversationType() == Conversation.ConversationType.PRIVATE) {
				String name = content.getName();
				holder.message.setText(String.format(context.getString(R.string.rc_file_receiver_received_tip), getDate(data.getSentTime()), name, size));
			} else {
				holder.message.setText("");
			}
			if (data.getConversationType() == Conversation.ConversationType.GROUP) {
				RongIM.getInstance().deleteMessages(new int[]{data.getMessageId()}, null);
			}
		}
	}
	@Override
	public Spannable getContentSummary(FileResponseMessage data) {
		// Fixed summary text, used when no Context is available to read a resource.
		return new SpannableString("文件已接收");

	}

	@Override
	public Spannable getContentSummary(Context context, FileResponseMessage data) {
		// Without a Context the localized resource can't be read, so this falls back to the same
		// fixed text as the one-argument overload.
		if (context == null)
			return new SpannableString("文件已接收");
		return new SpannableString(context.getString(R.string.rc_file_message_content_summary_received));
	}

	@Override
	public View newView(Context context, ViewGroup group) {
		// Inflated with a null parent, so the root element's layout attributes are not turned into
		// layout params here.
		View view = LayoutInflater.from(context).inflate(R.layout.rc_item_discussion_fileresponse_message, null);
		ViewHolder holder = new ViewHolder();
		holder.message = (TextView) view.findViewById(R.id.rc_msg);
		view.setTag(R.id.rc_tag_id_view_holder, holder);
		return view;
	}
	/**
	 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone. Any
	 * exception yields an empty string, so the tip still formats.
	 */
	private String getDate(long tm) {

		String formatted;
		String time;
		Date date = new Date(tm);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			 time = sdf.format(date);
			System.out.println(time);
			formatted=time;
		} catch (Exception e) {
			formatted="";
			e.printStackTrace();

		}
		return formatted;
	}

	/**
	 * Clicks and long clicks on this row do nothing.
	 */
	@Override
	public void onItemClick(View view, int position, FileResponseMessage content, UIMessage message) {

	}

	@Override
	public void onItemLongClick(View view, int position, FileResponseMessage content, UIMessage message) {

	}

	/**
	 * Caches the row's single TextView so bindView avoids a findViewById on every bind.
	 */
	public static class ViewHolder {
		public TextView message;

		private ViewHolder() {}
	}
}
