/*
 * Binds the tab screen layout: a RelativeLayout root that holds three tab containers, three tab
 * icons, three text views, a tab menu, a divider and a fragment container. Callers use inflate, or
 * call bind on a tree that already exists. bind checks all twelve required children by ID in a
 * fixed order, and the private constructor stores them only when every one is present. If any is
 * missing, bind throws with that ID's resource name, so no partly filled binding can exist. The
 * fields are public and final, so callers read the views directly.
 */
package com.talrira.feature.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.appstore.R;

public final class AppstoreTabActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout appstoreTabHome;

  @NonNull
  public final LinearLayout appstoreTabSelf;

  @NonNull
  public final LinearLayout appstoreTabUpdate;

  /**
   * This field is declared as a plain View, so any view type with the div_tab_bar ID fills it,
   * with no type limit.
   */
  @NonNull
  public final View divTabBar;

  /**
   * fragmentContainer is a FrameLayout found by ID inside this tree.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView tabHomeIcon;

  @NonNull
  public final LinearLayout tabMenu;

  @NonNull
  public final ImageView tabSelfIcon;

  @NonNull
  public final ImageView tabUpdateIcon;

  @NonNull
  public final TextView txtDeal;

  @NonNull
  public final TextView txtPoi;

  @NonNull
  public final TextView txtUser;

  private AppstoreTabActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout appstoreTabHome, @NonNull LinearLayout appstoreTabSelf,
      @NonNull LinearLayout appstoreTabUpdate, @NonNull View divTabBar,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView tabHomeIcon,
      @NonNull LinearLayout tabMenu, @NonNull ImageView tabSelfIcon,
      @NonNull ImageView tabUpdateIcon, @NonNull TextView txtDeal, @NonNull TextView txtPoi,
      @NonNull TextView txtUser) {
    this.rootView = rootView;
    this.appstoreTabHome = appstoreTabHome;
    this.appstoreTabSelf = appstoreTabSelf;
    this.appstoreTabUpdate = appstoreTabUpdate;
    this.divTabBar = divTabBar;
    this.fragmentContainer = fragmentContainer;
    this.tabHomeIcon = tabHomeIcon;
    this.tabMenu = tabMenu;
    this.tabSelfIcon = tabSelfIcon;
    this.tabUpdateIcon = tabUpdateIcon;
    this.txtDeal = txtDeal;
    this.txtPoi = txtPoi;
    this.txtUser = txtUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppstoreTabActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppstoreTabActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent gives only the layout parameters. The root is added by
    // hand below, and only when attachToParent is true and parent is not null.
    View root = inflater.inflate(R.layout.appstore_tab_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppstoreTabActivityBinding bind(@NonNull View rootView) {
    int id;
    // There are twelve lookups, and id is updated before each one, so it always names the step now
    // running. If tab_menu, the seventh, is absent, the block exits with id set to tab_menu;
    // tab_self_icon and the four after it are never searched.
    missingId: {
      id = R.id.appstore_tab_home;
      LinearLayout appstoreTabHome = rootView.findViewById(id);
      if (appstoreTabHome == null) {
        break missingId;
      }

      id = R.id.appstore_tab_self;
      LinearLayout appstoreTabSelf = rootView.findViewById(id);
      if (appstoreTabSelf == null) {
        break missingId;
      }

      id = R.id.appstore_tab_update;
      LinearLayout appstoreTabUpdate = rootView.findViewById(id);
      if (appstoreTabUpdate == null) {
        break missingId;
      }

      id = R.id.div_tab_bar;
      // Because this is assigned to View, a div_tab_bar of any class passes this step. The other
      // steps assign to narrower types.
      View divTabBar = rootView.findViewById(id);
      if (divTabBar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.tab_home_icon;
      ImageView tabHomeIcon = rootView.findViewById(id);
      if (tabHomeIcon == null) {
        break missingId;
      }

      id = R.id.tab_menu;
      LinearLayout tabMenu = rootView.findViewById(id);
      if (tabMenu == null) {
        break missingId;
      }

      id = R.id.tab_self_icon;
      ImageView tabSelfIcon = rootView.findViewById(id);
      if (tabSelfIcon == null) {
        break missingId;
      }

      id = R.id.tab_update_icon;
      ImageView tabUpdateIcon = rootView.findViewById(id);
      if (tabUpdateIcon == null) {
        break missingId;
      }

      id = R.id.txt_deal;
      TextView txtDeal = rootView.findViewById(id);
      if (txtDeal == null) {
        break missingId;
      }

      id = R.id.txt_poi;
      TextView txtPoi = rootView.findViewById(id);
      if (txtPoi == null) {
        break missingId;
      }

      id = R.id.txt_user;
      TextView txtUser = rootView.findViewById(id);
      if (txtUser == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other root class passes every lookup above and then
      // fails at this cast with ClassCastException.
      return new AppstoreTabActivityBinding((RelativeLayout) rootView, appstoreTabHome,
          appstoreTabSelf, appstoreTabUpdate, divTabBar, fragmentContainer, tabHomeIcon, tabMenu,
          tabSelfIcon, tabUpdateIcon, txtDeal, txtPoi, txtUser);
    }
    // getResourceName needs the ID to exist in the app's resources, which holds because id always
    // comes from one of the R.id constants above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
