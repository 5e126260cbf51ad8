/*
 * Static helpers that pass their arguments unchanged to FileTypeUtils for opening files, size text
 * and type icons, and to RongIMKt for opening a conversation, returning whatever those calls
 * return.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;

import io.rong.imkit.utils.FileTypeUtils;
import io.rong.imlib.model.Conversation;

public class ResolveRongcloudVersion {
    public static Intent getOpenFileIntent(String fileName, String fileSavePath){
        return FileTypeUtils.getOpenFileIntent(fileName,fileSavePath);
    }
    public static String formatFileSize(long size) {
        return FileTypeUtils.formatFileSize(size);
    }
    public static int fileTypeImageId(String fileName) {
        return FileTypeUtils.fileTypeImageId(fileName);
    }
    /**
     * Kept only as a pass-through: all five arguments, including fixedMsgSentTime, go to
     * RongIMKt.startConversation as given.
     */
    @Deprecated
    public static void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title, long fixedMsgSentTime){
        RongIMKt.startConversation(context,conversationType,targetId,title, fixedMsgSentTime);
    }
}
