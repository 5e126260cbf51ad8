// Stand-in for io.rong.imkit.widget.provider.FileMessageItemProvider of RongCloud IMKit 4.x: shows a file message as name and size.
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
import io.rong.imkit.utils.FileTypeUtils;
import io.rong.message.FileMessage;

@ProviderTag(messageContent = FileMessage.class, showProgress = false, showReadState = true)
public class FileMessageItemProvider extends IContainerItemProvider.MessageProvider<FileMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setId(android.R.id.text1);
        TextView size = new TextView(context);
        size.setId(android.R.id.text2);
        layout.addView(name);
        layout.addView(size);
        return layout;
    }

    @Override
    public void bindView(View v, int position, FileMessage content, UIMessage message) {
        ((TextView) v.findViewById(android.R.id.text1)).setText(content.getName());
        ((TextView) v.findViewById(android.R.id.text2)).setText(FileTypeUtils.formatFileSize(content.getSize()));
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
