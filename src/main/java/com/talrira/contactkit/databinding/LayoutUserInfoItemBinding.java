/*
 * Binds the layout_user_info_item layout, a name and value pair with two separator views inside an
 * inner LinearLayout, all under a LinearLayout root. inflate builds the tree and passes its root
 * to bind. bind resolves five children by ID in a fixed order, takes userInfoItemContainer from
 * the root itself, and throws with the resource name of the first missing child. The holder's
 * final fields fix the views at bind time.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

public final class LayoutUserInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout userInfoItemCc;

  /**
   * The same object as the root, set directly from rootView in bind rather than found by ID.
   */
  @NonNull
  public final LinearLayout userInfoItemContainer;

  @NonNull
  public final TextView userInfoItemName;

  /**
   * Kept as a plain View, so any widget type with this ID satisfies bind without a cast.
   */
  @NonNull
  public final View userInfoItemSplitAft;

  @NonNull
  public final View userInfoItemSplitPre;

  @NonNull
  public final TextView userInfoItemValue;

  private LayoutUserInfoItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout userInfoItemCc, @NonNull LinearLayout userInfoItemContainer,
      @NonNull TextView userInfoItemName, @NonNull View userInfoItemSplitAft,
      @NonNull View userInfoItemSplitPre, @NonNull TextView userInfoItemValue) {
    this.rootView = rootView;
    this.userInfoItemCc = userInfoItemCc;
    this.userInfoItemContainer = userInfoItemContainer;
    this.userInfoItemName = userInfoItemName;
    this.userInfoItemSplitAft = userInfoItemSplitAft;
    this.userInfoItemSplitPre = userInfoItemSplitPre;
    this.userInfoItemValue = userInfoItemValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below, so inflation itself never adds the view to
    // parent.
    View root = inflater.inflate(R.layout.layout_user_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserInfoItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and read only after a break, so the exception always names the
    // first ID not found; e.g. if user_info_item_split_aft is absent, split_pre and value are
    // never searched.
    missingId: {
      id = R.id.user_info_item_cc;
      LinearLayout userInfoItemCc = (LinearLayout) rootView.findViewById(id);
      if (userInfoItemCc == null) {
        break missingId;
      }

      // This step neither sets id nor can break, because the container is the root and is always
      // present.
      LinearLayout userInfoItemContainer = (LinearLayout) rootView;

      id = R.id.user_info_item_name;
      TextView userInfoItemName = (TextView) rootView.findViewById(id);
      if (userInfoItemName == null) {
        break missingId;
      }

      id = R.id.user_info_item_split_aft;
      // No cast is needed for the two separators, so the only way they fail is by being absent.
      View userInfoItemSplitAft = rootView.findViewById(id);
      if (userInfoItemSplitAft == null) {
        break missingId;
      }

      id = R.id.user_info_item_split_pre;
      View userInfoItemSplitPre = rootView.findViewById(id);
      if (userInfoItemSplitPre == null) {
        break missingId;
      }

      id = R.id.user_info_item_value;
      TextView userInfoItemValue = (TextView) rootView.findViewById(id);
      if (userInfoItemValue == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as userInfoItemContainer, so both
      // refer to the same LinearLayout.
      return new LayoutUserInfoItemBinding((LinearLayout) rootView, userInfoItemCc,
          userInfoItemContainer, userInfoItemName, userInfoItemSplitAft, userInfoItemSplitPre,
          userInfoItemValue);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
