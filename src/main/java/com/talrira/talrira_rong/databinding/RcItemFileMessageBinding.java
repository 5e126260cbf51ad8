/*
 * Binds eight child views of the rc_item_file_message layout, under a LinearLayout root, to typed
 * fields. inflate creates the layout and passes the root to bind, and bind can also take a view
 * inflated elsewhere. bind searches the ids in field order and throws a NullPointerException
 * naming the first missing one, so a returned instance always has all eight fields set. Two fields
 * use library widget classes, so the layout must declare those types or subclasses under their
 * ids.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.EllipsizeTextView;

public final class RcItemFileMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout rcBtnCancel;

    @NonNull
    public final TextView rcDownload;

    @NonNull
    public final LinearLayout rcMessage;

    @NonNull
    public final TextView rcMsgCanceled;

    /**
     * Must be an AsyncImageView in the layout; a plain ImageView under this id makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final AsyncImageView rcMsgIvFileTypeImage;

    @NonNull
    public final ProgressBar rcMsgPbFileUploadProgress;

    /**
     * Must be an EllipsizeTextView or a subclass, because the assignment in bind casts to that
     * type.
     */
    @NonNull
    public final EllipsizeTextView rcMsgTvFileName;

    @NonNull
    public final TextView rcMsgTvFileSize;

    private RcItemFileMessageBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout rcBtnCancel, @NonNull TextView rcDownload,
            @NonNull LinearLayout rcMessage, @NonNull TextView rcMsgCanceled,
            @NonNull AsyncImageView rcMsgIvFileTypeImage,
            @NonNull ProgressBar rcMsgPbFileUploadProgress,
            @NonNull EllipsizeTextView rcMsgTvFileName, @NonNull TextView rcMsgTvFileSize) {
        this.rootView = rootView;
        this.rcBtnCancel = rcBtnCancel;
        this.rcDownload = rcDownload;
        this.rcMessage = rcMessage;
        this.rcMsgCanceled = rcMsgCanceled;
        this.rcMsgIvFileTypeImage = rcMsgIvFileTypeImage;
        this.rcMsgPbFileUploadProgress = rcMsgPbFileUploadProgress;
        this.rcMsgTvFileName = rcMsgTvFileName;
        this.rcMsgTvFileSize = rcMsgTvFileSize;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RcItemFileMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no layout parameters are built for the root from its XML layout_
        // attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RcItemFileMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even with a parent, so the call returns the file message root; the
        // parent only shapes its layout parameters.
        View root = inflater.inflate(R.layout.rc_item_file_message, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RcItemFileMessageBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup writes its id before searching, so the break after a null result leaves id
        // on the missing view. Of the eight lookups, only the earliest missing one in this order
        // is reported.
        missingId: {
            id = R.id.rc_btn_cancel;
            RelativeLayout rcBtnCancel = rootView.findViewById(id);
            if (rcBtnCancel == null) {
                break missingId;
            }

            id = R.id.rc_download;
            TextView rcDownload = rootView.findViewById(id);
            if (rcDownload == null) {
                break missingId;
            }

            id = R.id.rc_message;
            LinearLayout rcMessage = rootView.findViewById(id);
            if (rcMessage == null) {
                break missingId;
            }

            id = R.id.rc_msg_canceled;
            TextView rcMsgCanceled = rootView.findViewById(id);
            if (rcMsgCanceled == null) {
                break missingId;
            }

            id = R.id.rc_msg_iv_file_type_image;
            AsyncImageView rcMsgIvFileTypeImage = rootView.findViewById(id);
            if (rcMsgIvFileTypeImage == null) {
                break missingId;
            }

            id = R.id.rc_msg_pb_file_upload_progress;
            ProgressBar rcMsgPbFileUploadProgress = rootView.findViewById(id);
            if (rcMsgPbFileUploadProgress == null) {
                break missingId;
            }

            id = R.id.rc_msg_tv_file_name;
            EllipsizeTextView rcMsgTvFileName = rootView.findViewById(id);
            if (rcMsgTvFileName == null) {
                break missingId;
            }

            id = R.id.rc_msg_tv_file_size;
            TextView rcMsgTvFileSize = rootView.findViewById(id);
            if (rcMsgTvFileSize == null) {
                break missingId;
            }

            // All eight lookups have succeeded here; the root cast throws ClassCastException if
            // the layout root is not a LinearLayout.
            return new RcItemFileMessageBinding((LinearLayout) rootView, rcBtnCancel, rcDownload,
                    rcMessage, rcMsgCanceled, rcMsgIvFileTypeImage, rcMsgPbFileUploadProgress,
                    rcMsgTvFileName, rcMsgTvFileSize);
        }
        // For a missing rc_msg_tv_file_size, the message reads Missing required view with ID:
        // followed by that id's package:id/rc_msg_tv_file_size name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
