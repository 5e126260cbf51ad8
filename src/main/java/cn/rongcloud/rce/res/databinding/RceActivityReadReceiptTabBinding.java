/*
 * Gives typed access to the group member grid and prompt text of the read-receipt tab layout. The
 * inflate overloads inflate the layout unattached, optionally add it to the parent, and pass it to
 * bind. bind finds the grid first and then the prompt, and throws with the resource name of the
 * first id it cannot find.
 */
package cn.rongcloud.rce.res.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.rongcloud.rce.res.R;

public final class RceActivityReadReceiptTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GridView gvGroupMember;

  @NonNull
  public final TextView tvPrompt;

  private RceActivityReadReceiptTabBinding(@NonNull FrameLayout rootView,
      @NonNull GridView gvGroupMember, @NonNull TextView tvPrompt) {
    this.rootView = rootView;
    this.gvGroupMember = gvGroupMember;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RceActivityReadReceiptTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RceActivityReadReceiptTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflated root take the parent's layout params while
    // inflate still returns the FrameLayout root itself.
    View root = inflater.inflate(R.layout.rce_activity_read_receipt_tab, parent, false);
    if (attachToParent) {
      // parent must be non-null here; with the single-argument overload this branch never runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RceActivityReadReceiptTabBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which id is reported when several are absent: with both gone, only
    // the gv_group_member id appears in the message.
    missingId: {
      id = R.id.gv_group_member;
      GridView gvGroupMember = rootView.findViewById(id);
      if (gvGroupMember == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = rootView.findViewById(id);
      if (tvPrompt == null) {
        break missingId;
      }

      // The root must be a FrameLayout or the cast throws.
      return new RceActivityReadReceiptTabBinding((FrameLayout) rootView, gvGroupMember, tvPrompt);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
