/*
 * Binds one sight message item: a message frame holding the thumbnail, a tag image, the duration
 * text, an operation area with its icon and a circular progress view, all under a LinearLayout
 * root. inflate creates the item and passes it to bind, which resolves each child by id and
 * returns the binding only when every one exists; otherwise it throws with the resource name of
 * the first missing id.
 */
package cn.talrira.im.io.rong.sight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.im.io.rong.sight.R;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.RCMessageFrameLayout;
import io.rong.sight.util.CircleProgressView;

public final class RcItemSightMessageBinding implements ViewBinding {
  /**
   * Top view of the item; bind casts it to LinearLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RCMessageFrameLayout rcMessage;

  @NonNull
  public final TextView rcSightDuration;

  @NonNull
  public final RelativeLayout rcSightOperation;

  @NonNull
  public final ImageView rcSightOperationIcon;

  @NonNull
  public final CircleProgressView rcSightProgress;

  @NonNull
  public final ImageView rcSightTag;

  @NonNull
  public final AsyncImageView rcSightThumb;

  /**
   * Private so instances come only from bind, after every view was checked for null.
   */
  private RcItemSightMessageBinding(@NonNull LinearLayout rootView,
      @NonNull RCMessageFrameLayout rcMessage, @NonNull TextView rcSightDuration,
      @NonNull RelativeLayout rcSightOperation, @NonNull ImageView rcSightOperationIcon,
      @NonNull CircleProgressView rcSightProgress, @NonNull ImageView rcSightTag,
      @NonNull AsyncImageView rcSightThumb) {
    this.rootView = rootView;
    this.rcMessage = rcMessage;
    this.rcSightDuration = rcSightDuration;
    this.rcSightOperation = rcSightOperation;
    this.rcSightOperationIcon = rcSightOperationIcon;
    this.rcSightProgress = rcSightProgress;
    this.rcSightTag = rcSightTag;
    this.rcSightThumb = rcSightThumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcItemSightMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root starts without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcItemSightMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind works on the item root; when attachToParent is true the root is
    // added afterwards, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.rc_item_sight_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcItemSightMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so the exit names the first absent view in this order:
      // message frame, duration, operation area, operation icon, progress, tag, thumbnail.
      id = R.id.rc_message;
      RCMessageFrameLayout rcMessage = rootView.findViewById(id);
      if (rcMessage == null) {
        break missingId;
      }

      id = R.id.rc_sight_duration;
      TextView rcSightDuration = rootView.findViewById(id);
      if (rcSightDuration == null) {
        break missingId;
      }

      id = R.id.rc_sight_operation;
      RelativeLayout rcSightOperation = rootView.findViewById(id);
      if (rcSightOperation == null) {
        break missingId;
      }

      id = R.id.rc_sight_operation_icon;
      ImageView rcSightOperationIcon = rootView.findViewById(id);
      if (rcSightOperationIcon == null) {
        break missingId;
      }

      id = R.id.rc_sight_progress;
      CircleProgressView rcSightProgress = rootView.findViewById(id);
      if (rcSightProgress == null) {
        break missingId;
      }

      id = R.id.rc_sight_tag;
      ImageView rcSightTag = rootView.findViewById(id);
      if (rcSightTag == null) {
        break missingId;
      }

      id = R.id.rc_sight_thumb;
      AsyncImageView rcSightThumb = rootView.findViewById(id);
      if (rcSightThumb == null) {
        break missingId;
      }

      // The root cast runs only once all seven children were found.
      return new RcItemSightMessageBinding((LinearLayout) rootView, rcMessage, rcSightDuration,
          rcSightOperation, rcSightOperationIcon, rcSightProgress, rcSightTag, rcSightThumb);
    }
    // Turns the id left by the failing step into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
