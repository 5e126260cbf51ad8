/*
 * Binds the sight player screen's views to typed fields: the content container, the download close
 * button, the failed-download reminder with its icon and text, the circular download progress, the
 * thumbnail and the download area. inflate creates the layout and passes it to bind, which
 * resolves every child by id and returns the binding only when all are found, otherwise throwing
 * with the resource name of the first id that is missing.
 */
package cn.talrira.im.io.rong.sight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.im.io.rong.sight.R;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.sight.util.CircleProgressView;

public final class RcActivitySightPlayerBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts it to RelativeLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id: bind sets it to the root view, so it and getRoot return the same object.
   */
  @NonNull
  public final RelativeLayout activitySightPlayer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView rcSightDownloadClose;

  @NonNull
  public final ImageView rcSightDownloadFailedIvReminder;

  @NonNull
  public final RelativeLayout rcSightDownloadFailedReminder;

  @NonNull
  public final TextView rcSightDownloadFailedTvReminder;

  @NonNull
  public final CircleProgressView rcSightDownloadProgress;

  @NonNull
  public final AsyncImageView rcSightThumb;

  @NonNull
  public final RelativeLayout rlSightDownload;

  /**
   * Private so that bind is the only way in, and each field is checked for null before this runs.
   */
  private RcActivitySightPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activitySightPlayer, @NonNull FrameLayout container,
      @NonNull ImageView rcSightDownloadClose, @NonNull ImageView rcSightDownloadFailedIvReminder,
      @NonNull RelativeLayout rcSightDownloadFailedReminder,
      @NonNull TextView rcSightDownloadFailedTvReminder,
      @NonNull CircleProgressView rcSightDownloadProgress, @NonNull AsyncImageView rcSightThumb,
      @NonNull RelativeLayout rlSightDownload) {
    this.rootView = rootView;
    this.activitySightPlayer = activitySightPlayer;
    this.container = container;
    this.rcSightDownloadClose = rcSightDownloadClose;
    this.rcSightDownloadFailedIvReminder = rcSightDownloadFailedIvReminder;
    this.rcSightDownloadFailedReminder = rcSightDownloadFailedReminder;
    this.rcSightDownloadFailedTvReminder = rcSightDownloadFailedTvReminder;
    this.rcSightDownloadProgress = rcSightDownloadProgress;
    this.rcSightThumb = rcSightThumb;
    this.rlSightDownload = rlSightDownload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcActivitySightPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root starts without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcActivitySightPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens after inflation,
    // and attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.rc_activity_sight_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcActivitySightPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before a missing child could be reported.
      RelativeLayout activitySightPlayer = (RelativeLayout) rootView;

      // id is set before each lookup, so the exit below names the first absent view in this order:
      // container, close, failed icon, failed reminder, failed text, progress, thumbnail, download
      // area.
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.rc_sight_download_close;
      ImageView rcSightDownloadClose = rootView.findViewById(id);
      if (rcSightDownloadClose == null) {
        break missingId;
      }

      id = R.id.rc_sight_download_failed_iv_reminder;
      ImageView rcSightDownloadFailedIvReminder = rootView.findViewById(id);
      if (rcSightDownloadFailedIvReminder == null) {
        break missingId;
      }

      id = R.id.rc_sight_download_failed_reminder;
      RelativeLayout rcSightDownloadFailedReminder = rootView.findViewById(id);
      if (rcSightDownloadFailedReminder == null) {
        break missingId;
      }

      id = R.id.rc_sight_download_failed_tv_reminder;
      TextView rcSightDownloadFailedTvReminder = rootView.findViewById(id);
      if (rcSightDownloadFailedTvReminder == null) {
        break missingId;
      }

      id = R.id.rc_sight_download_progress;
      CircleProgressView rcSightDownloadProgress = rootView.findViewById(id);
      if (rcSightDownloadProgress == null) {
        break missingId;
      }

      id = R.id.rc_sight_thumb;
      AsyncImageView rcSightThumb = rootView.findViewById(id);
      if (rcSightThumb == null) {
        break missingId;
      }

      id = R.id.rl_sight_download;
      RelativeLayout rlSightDownload = rootView.findViewById(id);
      if (rlSightDownload == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as activitySightPlayer, so both fields refer to
      // one view.
      return new RcActivitySightPlayerBinding((RelativeLayout) rootView, activitySightPlayer,
          container, rcSightDownloadClose, rcSightDownloadFailedIvReminder,
          rcSightDownloadFailedReminder, rcSightDownloadFailedTvReminder, rcSightDownloadProgress,
          rcSightThumb, rlSightDownload);
    }
    // Converts the id left by the failing step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
