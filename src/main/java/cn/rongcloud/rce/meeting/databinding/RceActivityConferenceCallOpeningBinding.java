/*
 * Binds a layout whose root is a LinearLayout holding a GridView, five ImageViews, five further
 * LinearLayouts and one TextView, twelve views in all. Both inflate overloads end in bind, which
 * checks every ID in alphabetical order of ID name. Bind either returns a fully populated binding
 * or throws, so code using the public fields needs no null checks. The private constructor only
 * stores references and performs no lookup or validation of its own.
 */
package cn.rongcloud.rce.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.rongcloud.rce.meeting.R;

public final class RceActivityConferenceCallOpeningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gvConferenceOpening;

  @NonNull
  public final ImageView ivConferenceCall;

  @NonNull
  public final ImageView ivConferenceVoipAudio;

  @NonNull
  public final ImageView ivConferenceVoipVideo;

  @NonNull
  public final ImageView ivVoipAudio;

  @NonNull
  public final ImageView ivVoipVideo;

  @NonNull
  public final LinearLayout llConferenceCall;

  @NonNull
  public final LinearLayout llConferenceVoipAudio;

  @NonNull
  public final LinearLayout llConferenceVoipVideo;

  @NonNull
  public final LinearLayout llVoipAudio;

  @NonNull
  public final LinearLayout llVoipVideo;

  @NonNull
  public final TextView tvConferenceOpeningCancel;

  /**
   * Bind is the only caller. Arguments arrive in field declaration order, and swapping two of the
   * same type, such as two of the five ImageViews, would compile but mix up the fields.
   */
  private RceActivityConferenceCallOpeningBinding(@NonNull LinearLayout rootView,
      @NonNull GridView gvConferenceOpening, @NonNull ImageView ivConferenceCall,
      @NonNull ImageView ivConferenceVoipAudio, @NonNull ImageView ivConferenceVoipVideo,
      @NonNull ImageView ivVoipAudio, @NonNull ImageView ivVoipVideo,
      @NonNull LinearLayout llConferenceCall, @NonNull LinearLayout llConferenceVoipAudio,
      @NonNull LinearLayout llConferenceVoipVideo, @NonNull LinearLayout llVoipAudio,
      @NonNull LinearLayout llVoipVideo, @NonNull TextView tvConferenceOpeningCancel) {
    this.rootView = rootView;
    this.gvConferenceOpening = gvConferenceOpening;
    this.ivConferenceCall = ivConferenceCall;
    this.ivConferenceVoipAudio = ivConferenceVoipAudio;
    this.ivConferenceVoipVideo = ivConferenceVoipVideo;
    this.ivVoipAudio = ivVoipAudio;
    this.ivVoipVideo = ivVoipVideo;
    this.llConferenceCall = llConferenceCall;
    this.llConferenceVoipAudio = llConferenceVoipAudio;
    this.llConferenceVoipVideo = llConferenceVoipVideo;
    this.llVoipAudio = llVoipAudio;
    this.llVoipVideo = llVoipVideo;
    this.tvConferenceOpeningCancel = tvConferenceOpeningCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is created without a parent, so its XML
   * layout parameters are not applied, and it is not attached anywhere.
   */
  @NonNull
  public static RceActivityConferenceCallOpeningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RceActivityConferenceCallOpeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always passes false to the inflater and attaches separately. Asked to attach, the
    // inflater would return the parent instead of the layout root that bind expects.
    View root = inflater.inflate(R.layout.rce_activity_conference_call_opening, parent, false);
    // Setting attachToParent with a null parent reaches addView on null and throws
    // NullPointerException before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RceActivityConferenceCallOpeningBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it still holds the ID that failed.
      // If gv_conference_opening is missing, the error names it and none of the later eleven views
      // are checked.
      id = R.id.gv_conference_opening;
      GridView gvConferenceOpening = rootView.findViewById(id);
      if (gvConferenceOpening == null) {
        break missingId;
      }

      id = R.id.iv_conference_call;
      ImageView ivConferenceCall = rootView.findViewById(id);
      if (ivConferenceCall == null) {
        break missingId;
      }

      id = R.id.iv_conference_voip_audio;
      ImageView ivConferenceVoipAudio = rootView.findViewById(id);
      if (ivConferenceVoipAudio == null) {
        break missingId;
      }

      id = R.id.iv_conference_voip_video;
      ImageView ivConferenceVoipVideo = rootView.findViewById(id);
      if (ivConferenceVoipVideo == null) {
        break missingId;
      }

      id = R.id.iv_voip_audio;
      ImageView ivVoipAudio = rootView.findViewById(id);
      if (ivVoipAudio == null) {
        break missingId;
      }

      id = R.id.iv_voip_video;
      ImageView ivVoipVideo = rootView.findViewById(id);
      if (ivVoipVideo == null) {
        break missingId;
      }

      id = R.id.ll_conference_call;
      LinearLayout llConferenceCall = rootView.findViewById(id);
      if (llConferenceCall == null) {
        break missingId;
      }

      id = R.id.ll_conference_voip_audio;
      LinearLayout llConferenceVoipAudio = rootView.findViewById(id);
      if (llConferenceVoipAudio == null) {
        break missingId;
      }

      id = R.id.ll_conference_voip_video;
      LinearLayout llConferenceVoipVideo = rootView.findViewById(id);
      if (llConferenceVoipVideo == null) {
        break missingId;
      }

      id = R.id.ll_voip_audio;
      LinearLayout llVoipAudio = rootView.findViewById(id);
      if (llVoipAudio == null) {
        break missingId;
      }

      id = R.id.ll_voip_video;
      LinearLayout llVoipVideo = rootView.findViewById(id);
      if (llVoipVideo == null) {
        break missingId;
      }

      id = R.id.tv_conference_opening_cancel;
      TextView tvConferenceOpeningCancel = rootView.findViewById(id);
      if (tvConferenceOpeningCancel == null) {
        break missingId;
      }

      // rootView itself must be a LinearLayout. A root of another type still fails here with
      // ClassCastException, even when all twelve children were found.
      return new RceActivityConferenceCallOpeningBinding((LinearLayout) rootView, gvConferenceOpening,
          ivConferenceCall, ivConferenceVoipAudio, ivConferenceVoipVideo, ivVoipAudio, ivVoipVideo,
          llConferenceCall, llConferenceVoipAudio, llConferenceVoipVideo, llVoipAudio, llVoipVideo,
          tvConferenceOpeningCancel);
    }
    // This is reached only through a break, which leaves id at the failing lookup. getResourceName
    // turns that number into its package:id/name form, for example ending in
    // ":id/tv_conference_opening_cancel" when that TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
