/*
 * Binds the rc_item_message layout, whose root is a RelativeLayout, to seventeen public view
 * fields. The inflate overloads create the tree and call bind. bind performs sixteen findViewById
 * lookups in a fixed order and takes the seventeenth field, rcLayoutItemMessage, from the root
 * itself. Any missing ID stops the lookups and is reported by resource name in a
 * NullPointerException, so a returned binding has every field set. The fields mix platform widgets
 * with AsyncImageView and ProviderContainerView from the imported widget package.
 */
package cn.rongcloud.rce.res.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.rongcloud.rce.res.R;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;

public final class RcItemMessageBinding implements ViewBinding {
  /**
   * This is the private root exposed through getRoot; rcLayoutItemMessage refers to the same
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countdownTimeReceive;

  @NonNull
  public final TextView countdownTimeSend;

  @NonNull
  public final LinearLayout llMessageCheck;

  @NonNull
  public final CheckBox messageCheck;

  /**
   * findViewById casts to the declared type, so a view with ID rc_content that is not a
   * ProviderContainerView throws ClassCastException in bind rather than taking the missing-ID
   * path.
   */
  @NonNull
  public final ProviderContainerView rcContent;

  @NonNull
  public final LinearLayout rcLayout;

  /**
   * This field is not looked up by ID: bind assigns the root view to it, so it is always the same
   * instance that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout rcLayoutItemMessage;

  @NonNull
  public final AsyncImageView rcLeft;

  @NonNull
  public final ProgressBar rcProgress;

  @NonNull
  public final TextView rcReadReceipt;

  @NonNull
  public final TextView rcReadReceiptRequest;

  @NonNull
  public final TextView rcReadReceiptStatus;

  @NonNull
  public final AsyncImageView rcRight;

  @NonNull
  public final TextView rcSentStatus;

  @NonNull
  public final TextView rcTime;

  @NonNull
  public final TextView rcTitle;

  @NonNull
  public final ImageView rcWarning;

  private RcItemMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView countdownTimeReceive, @NonNull TextView countdownTimeSend,
      @NonNull LinearLayout llMessageCheck, @NonNull CheckBox messageCheck,
      @NonNull ProviderContainerView rcContent, @NonNull LinearLayout rcLayout,
      @NonNull RelativeLayout rcLayoutItemMessage, @NonNull AsyncImageView rcLeft,
      @NonNull ProgressBar rcProgress, @NonNull TextView rcReadReceipt,
      @NonNull TextView rcReadReceiptRequest, @NonNull TextView rcReadReceiptStatus,
      @NonNull AsyncImageView rcRight, @NonNull TextView rcSentStatus, @NonNull TextView rcTime,
      @NonNull TextView rcTitle, @NonNull ImageView rcWarning) {
    this.rootView = rootView;
    this.countdownTimeReceive = countdownTimeReceive;
    this.countdownTimeSend = countdownTimeSend;
    this.llMessageCheck = llMessageCheck;
    this.messageCheck = messageCheck;
    this.rcContent = rcContent;
    this.rcLayout = rcLayout;
    this.rcLayoutItemMessage = rcLayoutItemMessage;
    this.rcLeft = rcLeft;
    this.rcProgress = rcProgress;
    this.rcReadReceipt = rcReadReceipt;
    this.rcReadReceiptRequest = rcReadReceiptRequest;
    this.rcReadReceiptStatus = rcReadReceiptStatus;
    this.rcRight = rcRight;
    this.rcSentStatus = rcSentStatus;
    this.rcTime = rcTime;
    this.rcTitle = rcTitle;
    this.rcWarning = rcWarning;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout root rather than parent,
    // and parent only supplies layout params for that root.
    View root = inflater.inflate(R.layout.rc_item_message, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcItemMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the error path after the block can name the failing
    // one. For example, if rc_progress is absent, id equals R.id.rc_progress when the break fires,
    // and the message reads Missing required view with ID: followed by package:id/rc_progress.
    missingId: {
      id = R.id.countdown_time_receive;
      TextView countdownTimeReceive = rootView.findViewById(id);
      if (countdownTimeReceive == null) {
        break missingId;
      }

      id = R.id.countdown_time_send;
      TextView countdownTimeSend = rootView.findViewById(id);
      if (countdownTimeSend == null) {
        break missingId;
      }

      id = R.id.ll_message_check;
      LinearLayout llMessageCheck = rootView.findViewById(id);
      if (llMessageCheck == null) {
        break missingId;
      }

      id = R.id.message_check;
      CheckBox messageCheck = rootView.findViewById(id);
      if (messageCheck == null) {
        break missingId;
      }

      id = R.id.rc_content;
      ProviderContainerView rcContent = rootView.findViewById(id);
      if (rcContent == null) {
        break missingId;
      }

      id = R.id.rc_layout;
      LinearLayout rcLayout = rootView.findViewById(id);
      if (rcLayout == null) {
        break missingId;
      }

      // The root view itself is the rc_layout_item_message element
      RelativeLayout rcLayoutItemMessage = (RelativeLayout) rootView;

      // The root cast just above runs only after the first six lookups have succeeded. If a root
      // that is not a RelativeLayout also lacks one of those six IDs, the missing ID is reported
      // instead of a ClassCastException.
      id = R.id.rc_left;
      AsyncImageView rcLeft = rootView.findViewById(id);
      if (rcLeft == null) {
        break missingId;
      }

      id = R.id.rc_progress;
      ProgressBar rcProgress = rootView.findViewById(id);
      if (rcProgress == null) {
        break missingId;
      }

      id = R.id.rc_read_receipt;
      TextView rcReadReceipt = rootView.findViewById(id);
      if (rcReadReceipt == null) {
        break missingId;
      }

      id = R.id.rc_read_receipt_request;
      TextView rcReadReceiptRequest = rootView.findViewById(id);
      if (rcReadReceiptRequest == null) {
        break missingId;
      }

      id = R.id.rc_read_receipt_status;
      TextView rcReadReceiptStatus = rootView.findViewById(id);
      if (rcReadReceiptStatus == null) {
        break missingId;
      }

      id = R.id.rc_right;
      AsyncImageView rcRight = rootView.findViewById(id);
      if (rcRight == null) {
        break missingId;
      }

      id = R.id.rc_sent_status;
      TextView rcSentStatus = rootView.findViewById(id);
      if (rcSentStatus == null) {
        break missingId;
      }

      id = R.id.rc_time;
      TextView rcTime = rootView.findViewById(id);
      if (rcTime == null) {
        break missingId;
      }

      id = R.id.rc_title;
      TextView rcTitle = rootView.findViewById(id);
      if (rcTitle == null) {
        break missingId;
      }

      id = R.id.rc_warning;
      ImageView rcWarning = rootView.findViewById(id);
      if (rcWarning == null) {
        break missingId;
      }

      // The root is cast again and passed both as rootView and as rcLayoutItemMessage, so both
      // fields point at one RelativeLayout.
      return new RcItemMessageBinding((RelativeLayout) rootView, countdownTimeReceive,
          countdownTimeSend, llMessageCheck, messageCheck, rcContent, rcLayout, rcLayoutItemMessage,
          rcLeft, rcProgress, rcReadReceipt, rcReadReceiptRequest, rcReadReceiptStatus, rcRight,
          rcSentStatus, rcTime, rcTitle, rcWarning);
    }
    // getResourceName looks the ID up through the root's Resources and yields the
    // package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
