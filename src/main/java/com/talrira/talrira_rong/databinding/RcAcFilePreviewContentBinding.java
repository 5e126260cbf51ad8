/*
 * Holds typed references to the ten views of a LinearLayout-rooted layout: a button, a progress
 * bar, two LinearLayout groups and several text and image views. inflate builds the layout and
 * passes it to bind. bind searches the root and its descendants for each id in a fixed order and
 * returns a binding only if all ten are found. The binding is immutable, so callers change these
 * views' state through the references rather than by replacing them.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

/**
 * Every public field points into the one tree under rootView, so the nested LinearLayouts and the
 * views inside them are reachable both directly and through their parents.
 */
public final class RcAcFilePreviewContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView onlinePreview;

  @NonNull
  public final Button rcAcBtnDownloadButton;

  @NonNull
  public final ImageView rcAcIvFileTypeImage;

  @NonNull
  public final LinearLayout rcAcLlDownloadFileDetailInfo;

  @NonNull
  public final LinearLayout rcAcLlProgressView;

  @NonNull
  public final ProgressBar rcAcPbDownloadProgress;

  @NonNull
  public final TextView rcAcTvDownloadProgress;

  @NonNull
  public final TextView rcAcTvFileName;

  @NonNull
  public final TextView rcAcTvFileSize;

  @NonNull
  public final ImageView rcBtnCancel;

  private RcAcFilePreviewContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView onlinePreview, @NonNull Button rcAcBtnDownloadButton,
      @NonNull ImageView rcAcIvFileTypeImage, @NonNull LinearLayout rcAcLlDownloadFileDetailInfo,
      @NonNull LinearLayout rcAcLlProgressView, @NonNull ProgressBar rcAcPbDownloadProgress,
      @NonNull TextView rcAcTvDownloadProgress, @NonNull TextView rcAcTvFileName,
      @NonNull TextView rcAcTvFileSize, @NonNull ImageView rcBtnCancel) {
    this.rootView = rootView;
    this.onlinePreview = onlinePreview;
    this.rcAcBtnDownloadButton = rcAcBtnDownloadButton;
    this.rcAcIvFileTypeImage = rcAcIvFileTypeImage;
    this.rcAcLlDownloadFileDetailInfo = rcAcLlDownloadFileDetailInfo;
    this.rcAcLlProgressView = rcAcLlProgressView;
    this.rcAcPbDownloadProgress = rcAcPbDownloadProgress;
    this.rcAcTvDownloadProgress = rcAcTvDownloadProgress;
    this.rcAcTvFileName = rcAcTvFileName;
    this.rcAcTvFileSize = rcAcTvFileSize;
    this.rcBtnCancel = rcBtnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcAcFilePreviewContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root is attached nowhere and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcAcFilePreviewContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. addView then attaches the
    // root when asked, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.rc_ac_file_preview_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcAcFilePreviewContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in this order and the first absent view ends the search. If, say, both
    // rc_ac_tv_file_name and rc_btn_cancel are missing, only the file name id appears in the
    // exception.
    missingId: {
      id = R.id.online_preview;
      TextView onlinePreview = rootView.findViewById(id);
      if (onlinePreview == null) {
        break missingId;
      }

      id = R.id.rc_ac_btn_download_button;
      Button rcAcBtnDownloadButton = rootView.findViewById(id);
      if (rcAcBtnDownloadButton == null) {
        break missingId;
      }

      id = R.id.rc_ac_iv_file_type_image;
      ImageView rcAcIvFileTypeImage = rootView.findViewById(id);
      if (rcAcIvFileTypeImage == null) {
        break missingId;
      }

      id = R.id.rc_ac_ll_download_file_detail_info;
      // The element with this id must be a LinearLayout. Any other widget type under the id fails
      // with ClassCastException, not with the missing-id exception.
      LinearLayout rcAcLlDownloadFileDetailInfo = rootView.findViewById(id);
      if (rcAcLlDownloadFileDetailInfo == null) {
        break missingId;
      }

      id = R.id.rc_ac_ll_progress_view;
      LinearLayout rcAcLlProgressView = rootView.findViewById(id);
      if (rcAcLlProgressView == null) {
        break missingId;
      }

      id = R.id.rc_ac_pb_download_progress;
      // The ProgressBar is only bound here; its range and current value are whatever the layout
      // declares until a caller sets them.
      ProgressBar rcAcPbDownloadProgress = rootView.findViewById(id);
      if (rcAcPbDownloadProgress == null) {
        break missingId;
      }

      id = R.id.rc_ac_tv_download_progress;
      TextView rcAcTvDownloadProgress = rootView.findViewById(id);
      if (rcAcTvDownloadProgress == null) {
        break missingId;
      }

      id = R.id.rc_ac_tv_file_name;
      TextView rcAcTvFileName = rootView.findViewById(id);
      if (rcAcTvFileName == null) {
        break missingId;
      }

      id = R.id.rc_ac_tv_file_size;
      TextView rcAcTvFileSize = rootView.findViewById(id);
      if (rcAcTvFileSize == null) {
        break missingId;
      }

      id = R.id.rc_btn_cancel;
      // This view is typed as an ImageView, not a Button, so callers attach click handling to it
      // like any other view.
      ImageView rcBtnCancel = rootView.findViewById(id);
      if (rcBtnCancel == null) {
        break missingId;
      }

      // All ten children are non-null at this point; the cast needs the root element to be a
      // LinearLayout.
      return new RcAcFilePreviewContentBinding((LinearLayout) rootView, onlinePreview,
          rcAcBtnDownloadButton, rcAcIvFileTypeImage, rcAcLlDownloadFileDetailInfo,
          rcAcLlProgressView, rcAcPbDownloadProgress, rcAcTvDownloadProgress, rcAcTvFileName,
          rcAcTvFileSize, rcBtnCancel);
    }
    // Reached only by a break; id still holds the first id not found, and getResourceName turns it
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
