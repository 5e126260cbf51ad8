// Stand-in for io.rong.imkit.widget.provider.FileMessageItemProvider of RongCloud IMKit 4.x: shows a file message in the kit's
// rc_item_file_message bubble, with its name and size.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utils.FileTypeUtils;
import io.rong.message.FileMessage;

@ProviderTag(messageContent = FileMessage.class, showProgress = false, showReadState = true)
public class FileMessageItemProvider extends IContainerItemProvider.MessageProvider<FileMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_file_message, group, false);
    }

    @Override
    public void bindView(View v, int position, FileMessage content, UIMessage message) {
        ((TextView) v.findViewById(R.id.rc_msg_tv_file_name)).setText(content.getName());
        ((TextView) v.findViewById(R.id.rc_msg_tv_file_size)).setText(FileTypeUtils.formatFileSize(content.getSize()));
    }

    @Override
    public Spannable getContentSummary(FileMessage data) {
        return new SpannableString("[文件] " + (data == null || data.getName() == null ? "" : data.getName()));
    }

    /** Opens a downloaded file with the app the system offers for it. */
    @Override
    public void onItemClick(View view, int position, FileMessage content, UIMessage message) {
        if (content == null || content.getLocalPath() == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(content.getLocalPath());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            view.getContext().startActivity(intent);
        } catch (android.content.ActivityNotFoundException ignored) {
        }
    }
}
