/*
 * Holds typed references to the twenty-six child views of the activity_detail_group layout, whose
 * root is a LinearLayout. The children are text views, buttons, image views, checkboxes, linear
 * layouts, one relative layout and a WrapContentGridView. The inflate overloads build the view
 * tree and pass it to bind. bind resolves every id in a fixed order, then either builds the holder
 * with all twenty-six references or throws naming the first id it could not find. Every field is
 * final and is set only from a successful lookup, so once built, no field holds null.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;
import com.talrira.im.view.WrapContentGridView;

public final class ActivityDetailGroupBinding implements ViewBinding {
  /**
   * The same view bind received, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind assigns whatever view carries R.id.gridview to this type, so a view of another type there
   * throws ClassCastException.
   */
  @NonNull
  public final WrapContentGridView gridview;

  /**
   * Bound from R.id.group_announcement; each snake_case id becomes a camelCase field, while ids
   * already in camelCase, such as imageView2, keep their form.
   */
  @NonNull
  public final TextView groupAnnouncement;

  @NonNull
  public final LinearLayout groupAnnouncementLayout;

  @NonNull
  public final LinearLayout groupClean;

  /**
   * groupDismiss and groupQuit are both Buttons; bind resolves groupDismiss fifth and groupQuit
   * eleventh.
   */
  @NonNull
  public final Button groupDismiss;

  @NonNull
  public final TextView groupMemberSize;

  /**
   * The only RelativeLayout among the fields; a view of any other type at group_member_size_layout
   * fails its assignment in bind.
   */
  @NonNull
  public final RelativeLayout groupMemberSizeLayout;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final LinearLayout groupNameLayout;

  @NonNull
  public final LinearLayout groupQrcodeLayout;

  @NonNull
  public final Button groupQuit;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout layoutMasterChange;

  @NonNull
  public final LinearLayout llGroupFavorite;

  @NonNull
  public final LinearLayout llGroupLordManage;

  @NonNull
  public final LinearLayout llGroupLordManageOnly;

  @NonNull
  public final LinearLayout llTempGroupUpgrade;

  @NonNull
  public final LinearLayout llTempGroupUpgradeSplit;

  @NonNull
  public final LinearLayout searchHistoryLayout;

  @NonNull
  public final LinearLayout searchMessage;

  @NonNull
  public final LinearLayout searchMessageHistory;

  /**
   * The four CheckBox fields come last in the lookup order, so they are checked only after all
   * twenty-two earlier ids resolve.
   */
  @NonNull
  public final CheckBox swGroupFavorite;

  @NonNull
  public final CheckBox swGroupLordManageOnly;

  @NonNull
  public final CheckBox swGroupNotfaction;

  @NonNull
  public final CheckBox swGroupTop;

  /**
   * Private, so instances come only from bind, where each argument has already been found; the
   * parameters follow the same order as the lookups.
   */
  private ActivityDetailGroupBinding(@NonNull LinearLayout rootView,
      @NonNull WrapContentGridView gridview, @NonNull TextView groupAnnouncement,
      @NonNull LinearLayout groupAnnouncementLayout, @NonNull LinearLayout groupClean,
      @NonNull Button groupDismiss, @NonNull TextView groupMemberSize,
      @NonNull RelativeLayout groupMemberSizeLayout, @NonNull TextView groupName,
      @NonNull LinearLayout groupNameLayout, @NonNull LinearLayout groupQrcodeLayout,
      @NonNull Button groupQuit, @NonNull ImageView imageView, @NonNull ImageView imageView2,
      @NonNull LinearLayout layoutMasterChange, @NonNull LinearLayout llGroupFavorite,
      @NonNull LinearLayout llGroupLordManage, @NonNull LinearLayout llGroupLordManageOnly,
      @NonNull LinearLayout llTempGroupUpgrade, @NonNull LinearLayout llTempGroupUpgradeSplit,
      @NonNull LinearLayout searchHistoryLayout, @NonNull LinearLayout searchMessage,
      @NonNull LinearLayout searchMessageHistory, @NonNull CheckBox swGroupFavorite,
      @NonNull CheckBox swGroupLordManageOnly, @NonNull CheckBox swGroupNotfaction,
      @NonNull CheckBox swGroupTop) {
    this.rootView = rootView;
    this.gridview = gridview;
    this.groupAnnouncement = groupAnnouncement;
    this.groupAnnouncementLayout = groupAnnouncementLayout;
    this.groupClean = groupClean;
    this.groupDismiss = groupDismiss;
    this.groupMemberSize = groupMemberSize;
    this.groupMemberSizeLayout = groupMemberSizeLayout;
    this.groupName = groupName;
    this.groupNameLayout = groupNameLayout;
    this.groupQrcodeLayout = groupQrcodeLayout;
    this.groupQuit = groupQuit;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.layoutMasterChange = layoutMasterChange;
    this.llGroupFavorite = llGroupFavorite;
    this.llGroupLordManage = llGroupLordManage;
    this.llGroupLordManageOnly = llGroupLordManageOnly;
    this.llTempGroupUpgrade = llTempGroupUpgrade;
    this.llTempGroupUpgradeSplit = llTempGroupUpgradeSplit;
    this.searchHistoryLayout = searchHistoryLayout;
    this.searchMessage = searchMessage;
    this.searchMessageHistory = searchMessageHistory;
    this.swGroupFavorite = swGroupFavorite;
    this.swGroupLordManageOnly = swGroupLordManageOnly;
    this.swGroupNotfaction = swGroupNotfaction;
    this.swGroupTop = swGroupTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the root is added by the explicit
    // addView below rather than by the inflater, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_detail_group, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailGroupBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path; the block cannot
    // finish normally, because its last statement returns.
    missingId: {
      id = R.id.gridview;
      WrapContentGridView gridview = rootView.findViewById(id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.group_announcement;
      TextView groupAnnouncement = rootView.findViewById(id);
      if (groupAnnouncement == null) {
        break missingId;
      }

      id = R.id.group_announcement_layout;
      LinearLayout groupAnnouncementLayout = rootView.findViewById(id);
      if (groupAnnouncementLayout == null) {
        break missingId;
      }

      id = R.id.group_clean;
      LinearLayout groupClean = rootView.findViewById(id);
      if (groupClean == null) {
        break missingId;
      }

      id = R.id.group_dismiss;
      Button groupDismiss = rootView.findViewById(id);
      if (groupDismiss == null) {
        break missingId;
      }

      id = R.id.group_member_size;
      TextView groupMemberSize = rootView.findViewById(id);
      if (groupMemberSize == null) {
        break missingId;
      }

      id = R.id.group_member_size_layout;
      RelativeLayout groupMemberSizeLayout = rootView.findViewById(id);
      if (groupMemberSizeLayout == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.group_name_layout;
      LinearLayout groupNameLayout = rootView.findViewById(id);
      if (groupNameLayout == null) {
        break missingId;
      }

      id = R.id.group_qrcode_layout;
      LinearLayout groupQrcodeLayout = rootView.findViewById(id);
      if (groupQrcodeLayout == null) {
        break missingId;
      }

      id = R.id.group_quit;
      Button groupQuit = rootView.findViewById(id);
      if (groupQuit == null) {
        break missingId;
      }

      // imageView and imageView2 are resolved back to back; if only imageView2 is absent, id
      // equals R.id.imageView2 when the break runs.
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.layoutMasterChange;
      LinearLayout layoutMasterChange = rootView.findViewById(id);
      if (layoutMasterChange == null) {
        break missingId;
      }

      id = R.id.ll_group_favorite;
      LinearLayout llGroupFavorite = rootView.findViewById(id);
      if (llGroupFavorite == null) {
        break missingId;
      }

      id = R.id.ll_group_lord_manage;
      LinearLayout llGroupLordManage = rootView.findViewById(id);
      if (llGroupLordManage == null) {
        break missingId;
      }

      id = R.id.ll_group_lord_manage_only;
      LinearLayout llGroupLordManageOnly = rootView.findViewById(id);
      if (llGroupLordManageOnly == null) {
        break missingId;
      }

      id = R.id.ll_temp_group_upgrade;
      LinearLayout llTempGroupUpgrade = rootView.findViewById(id);
      if (llTempGroupUpgrade == null) {
        break missingId;
      }

      id = R.id.ll_temp_group_upgrade_split;
      LinearLayout llTempGroupUpgradeSplit = rootView.findViewById(id);
      if (llTempGroupUpgradeSplit == null) {
        break missingId;
      }

      id = R.id.search_history_layout;
      LinearLayout searchHistoryLayout = rootView.findViewById(id);
      if (searchHistoryLayout == null) {
        break missingId;
      }

      id = R.id.search_message;
      LinearLayout searchMessage = rootView.findViewById(id);
      if (searchMessage == null) {
        break missingId;
      }

      id = R.id.search_message_history;
      LinearLayout searchMessageHistory = rootView.findViewById(id);
      if (searchMessageHistory == null) {
        break missingId;
      }

      // From here on, a null result reports one of the sw_ ids, since all the layouts, buttons and
      // text views before it were found.
      id = R.id.sw_group_favorite;
      CheckBox swGroupFavorite = rootView.findViewById(id);
      if (swGroupFavorite == null) {
        break missingId;
      }

      id = R.id.sw_group_lord_manage_only;
      CheckBox swGroupLordManageOnly = rootView.findViewById(id);
      if (swGroupLordManageOnly == null) {
        break missingId;
      }

      id = R.id.sw_group_notfaction;
      CheckBox swGroupNotfaction = rootView.findViewById(id);
      if (swGroupNotfaction == null) {
        break missingId;
      }

      id = R.id.sw_group_top;
      CheckBox swGroupTop = rootView.findViewById(id);
      if (swGroupTop == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeed; the root cast needs the layout's top
      // element to be a LinearLayout, or it throws ClassCastException.
      return new ActivityDetailGroupBinding((LinearLayout) rootView, gridview, groupAnnouncement,
          groupAnnouncementLayout, groupClean, groupDismiss, groupMemberSize,
          groupMemberSizeLayout, groupName, groupNameLayout, groupQrcodeLayout, groupQuit, imageView,
          imageView2, layoutMasterChange, llGroupFavorite, llGroupLordManage,
          llGroupLordManageOnly, llTempGroupUpgrade, llTempGroupUpgradeSplit, searchHistoryLayout,
          searchMessage, searchMessageHistory, swGroupFavorite, swGroupLordManageOnly,
          swGroupNotfaction, swGroupTop);
    }
    // id still holds the failing lookup; for example, with both group_quit and sw_group_top
    // missing, the message names only group_quit, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
