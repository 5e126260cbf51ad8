/*
 * Handles file messages in a conversation, extending MyFileMessageItemProviderVariant with its own
 * tap behaviour and item decoration. A tap either fetches a preview URL from the server and opens
 * it in a web view or, when local file storage is enabled in RongContext, starts the inherited
 * preview activity. bindView lets the parent draw the item, then sets the file-type icon and
 * decides whether the download entry stays visible.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrira.feature.rong.im.file.MyFileMessageItemProviderVariant;

import com.talrira.common.ICallback;
import com.talrira.talrira_rong.R;
import com.talrira.im.RongContext;
import com.talrira.im.utils.ToastUtils;
import com.talrira.im.view.LoadDialog;
import com.google.gson.Gson;

import io.rong.imkit.activity.FileDownListActivity;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utils.MyFileTypeUtils;
import io.rong.imlib.model.Conversation;
import io.rong.message.FileMessage;

import java.util.HashMap;

import org.json.JSONObject;

@ProviderTag(messageContent = FileMessage.class, showReadState = true)
public class MyFileMessageItemProvider extends MyFileMessageItemProviderVariant {

    public static final String TAG = "MyFileMessageItemPro";

    public MyFileMessageItemProvider(boolean useForwardToGroup, MyProviderListener listener) {

        setUseForwardToGroup(useForwardToGroup);
        setListener(listener);

    }

    @Override
    public void onItemClick(final View view, int position, final FileMessage content, final UIMessage message) {
        final Context context = view.getContext();
        // Remote preview path: a missing file URL, or one ending in '/', is rejected with a toast
        // before any request is made.
        if (!RongContext.Companion.getInstance().isApp_file_local_storage()){
            String downloadUrl = null;
            if(content.getFileUrl() != null){
                downloadUrl = content.getFileUrl().toString();
            }
            if (downloadUrl == null || downloadUrl.endsWith("/")){
                ToastUtils.show(context.getString(R.string.rc_save_to_cloud_file_type_incorrect));
                return;
            }

            FileMessage fileMessage = (FileMessage)message.getContent();
            // Saves the file details under the message UId before requesting the preview. The
            // loading dialog stays up until either callback dismisses it.
            RongContext.Companion.getInstance().savePreviewFileInfo(fileMessage, message.getUId());

            LoadDialog.show(context);
            HashMap<String, String> params = new HashMap<>();
            params.put("downloadUrl",downloadUrl);
            RongContext.Companion.getInstance().getPreviewurl(context, "i/docviewer/preview", params, new ICallback() {
                @Override
                public void onSuccess(Object data) {
                    LoadDialog.dismiss(context);
                    if(data != null){
                        try{
                            // The callback data is re-serialised with Gson so that its previewUrl
                            // field can be read as JSON; a missing field, or any failure while
                            // opening the page, shows the error toast. A null result only closes
                            // the loading dialog.
                            String dataStr = new Gson().toJson(data);
                            JSONObject jsonObject = new JSONObject(dataStr);
                            String previewUrl = jsonObject.getString("previewUrl");
                            RongContext.Companion.getInstance().openFileByWebview(context, previewUrl, content.getName(), message.getUId());
                        }catch (Exception ex){
                            ex.printStackTrace();
                            ToastUtils.show(R.string.error_toast);
                        }
                    }
                }

                @Override
                public void onError() {
                    LoadDialog.dismiss(context);
                }
            });



        }else {
            startFilePreviewActivity(context, message, content);
        }
    }

    @Override
    public void bindView(View v, int position, FileMessage data, final UIMessage message) {
        // Parent binding runs first, so the icon set below overrides any icon it chose.
        super.bindView(v, position, data, message);

        ImageView imageView = v.findViewById(R.id.rc_msg_iv_file_type_image);
        imageView.setImageResource(MyFileTypeUtils.getInstance().fileTypeImageId(data.getName()));

        //单聊不显示下载入口
        TextView downloadView = v.findViewById(R.id.rc_download);
        // The download entry is hidden in private chats, for messages sent by anyone other than
        // the current user, and when local file storage is off.
        if(message.getConversationType() == Conversation.ConversationType.PRIVATE){
            downloadView.setVisibility(View.GONE);
        }
        //群聊 讨论组 只允许自己下载自己发的
        if(!message.getSenderUserId().equals(RongContext.Companion.getInstance().getUserImid())){//自己下载自己的消息才显示
            downloadView.setVisibility(View.GONE);
        }
        if (!RongContext.Companion.getInstance().isApp_file_local_storage()){
            downloadView.setVisibility(View.GONE);
        }
        // Opens the download list, passing the message UId as a string and the target id.
        downloadView.setOnClickListener(view -> {
            Intent intent = new Intent(view.getContext(), FileDownListActivity.class);
            intent.putExtra("messageId", String.valueOf(message.getUId()));
            intent.putExtra("targetId",message.getTargetId());
            view.getContext().startActivity(intent);
        });

    }
}
