/*
 * Inflates or wraps the activity_privacy layout and exposes twenty-one child views found by id,
 * plus the root, as final fields mixing ImageViews, TextViews, RelativeLayouts and LinearLayouts.
 * bind looks up each id in field order, builds the instance only after every lookup succeeds, and
 * otherwise throws naming the first missing id. The root must be a LinearLayout and is held both
 * as the private rootView and as the public personalActivityPrivacy. Both inflate overloads end by
 * calling bind on the inflated root.
 */
package com.talrira.feature.personal.databinding;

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

import com.talrira.feature.personal.R;

public final class ActivityPrivacyBinding implements ViewBinding {
  /**
   * Same object as personalActivityPrivacy; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Capitalised field names match ids spelled with a leading capital, such as R.id.AllInvisible,
   * and are kept as they are. Snake_case ids such as catch_size become camelCase fields.
   */
  @NonNull
  public final ImageView AllInvisible;

  /**
   * Like the other Rl fields, this is a RelativeLayout looked up separately from its ImageView of
   * similar name; bind checks both.
   */
  @NonNull
  public final RelativeLayout AllInvisibleRl;

  @NonNull
  public final ImageView AllUser;

  @NonNull
  public final RelativeLayout AllUserRl;

  @NonNull
  public final TextView Company;

  @NonNull
  public final ImageView CompanyOrRole;

  @NonNull
  public final TextView Department;

  @NonNull
  public final ImageView DepartmentOrRole;

  @NonNull
  public final TextView Only;

  @NonNull
  public final ImageView OnlyCompany;

  @NonNull
  public final RelativeLayout OnlyCompanyRl;

  @NonNull
  public final ImageView OnlyDepartment;

  @NonNull
  public final RelativeLayout OnlyDepartmentRl;

  /**
   * An ImageView with no RelativeLayout field of matching name, unlike OnlyCompany and
   * OnlyDepartment.
   */
  @NonNull
  public final ImageView OnlyRole;

  @NonNull
  public final TextView catchSize;

  @NonNull
  public final LinearLayout more;

  @NonNull
  public final LinearLayout moreItem;

  /**
   * The fields are ordered by name, so moreItemThree comes before moreItemTwo. The constructor and
   * bind follow the same order, and both neighbours are RelativeLayouts, so swapping them would
   * compile and silently mix them up.
   */
  @NonNull
  public final RelativeLayout moreItemOne;

  @NonNull
  public final RelativeLayout moreItemThree;

  @NonNull
  public final RelativeLayout moreItemTwo;

  /**
   * Not found by id: bind casts the root into this field, so it and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout personalActivityPrivacy;

  @NonNull
  public final ImageView up;

  /**
   * Private, so instances come only from bind with every argument already checked for null. A new
   * view needs a field, a parameter here, an assignment and a lookup in bind, all in matching
   * order.
   */
  private ActivityPrivacyBinding(@NonNull LinearLayout rootView, @NonNull ImageView AllInvisible,
      @NonNull RelativeLayout AllInvisibleRl, @NonNull ImageView AllUser,
      @NonNull RelativeLayout AllUserRl, @NonNull TextView Company,
      @NonNull ImageView CompanyOrRole, @NonNull TextView Department,
      @NonNull ImageView DepartmentOrRole, @NonNull TextView Only, @NonNull ImageView OnlyCompany,
      @NonNull RelativeLayout OnlyCompanyRl, @NonNull ImageView OnlyDepartment,
      @NonNull RelativeLayout OnlyDepartmentRl, @NonNull ImageView OnlyRole,
      @NonNull TextView catchSize, @NonNull LinearLayout more, @NonNull LinearLayout moreItem,
      @NonNull RelativeLayout moreItemOne, @NonNull RelativeLayout moreItemThree,
      @NonNull RelativeLayout moreItemTwo, @NonNull LinearLayout personalActivityPrivacy,
      @NonNull ImageView up) {
    this.rootView = rootView;
    this.AllInvisible = AllInvisible;
    this.AllInvisibleRl = AllInvisibleRl;
    this.AllUser = AllUser;
    this.AllUserRl = AllUserRl;
    this.Company = Company;
    this.CompanyOrRole = CompanyOrRole;
    this.Department = Department;
    this.DepartmentOrRole = DepartmentOrRole;
    this.Only = Only;
    this.OnlyCompany = OnlyCompany;
    this.OnlyCompanyRl = OnlyCompanyRl;
    this.OnlyDepartment = OnlyDepartment;
    this.OnlyDepartmentRl = OnlyDepartmentRl;
    this.OnlyRole = OnlyRole;
    this.catchSize = catchSize;
    this.more = more;
    this.moreItem = moreItem;
    this.moreItemOne = moreItemOne;
    this.moreItemThree = moreItemThree;
    this.moreItemTwo = moreItemTwo;
    this.personalActivityPrivacy = personalActivityPrivacy;
    this.up = up;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching returns a detached root that has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is returned and passed to bind;
    // a non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the error.
    int id;
    // A failed lookup breaks out of this labelled block straight to the throw; a full pass returns
    // from inside it, so the throw is reached only through a break.
    missingId: {
      id = R.id.AllInvisible;
      // findViewById also matches rootView itself if the root carries this id.
      ImageView AllInvisible = rootView.findViewById(id);
      if (AllInvisible == null) {
        break missingId;
      }

      id = R.id.AllInvisibleRl;
      RelativeLayout AllInvisibleRl = rootView.findViewById(id);
      if (AllInvisibleRl == null) {
        break missingId;
      }

      id = R.id.AllUser;
      ImageView AllUser = rootView.findViewById(id);
      if (AllUser == null) {
        break missingId;
      }

      id = R.id.AllUserRl;
      RelativeLayout AllUserRl = rootView.findViewById(id);
      if (AllUserRl == null) {
        break missingId;
      }

      id = R.id.Company;
      TextView Company = rootView.findViewById(id);
      if (Company == null) {
        break missingId;
      }

      id = R.id.CompanyOrRole;
      ImageView CompanyOrRole = rootView.findViewById(id);
      if (CompanyOrRole == null) {
        break missingId;
      }

      id = R.id.Department;
      TextView Department = rootView.findViewById(id);
      if (Department == null) {
        break missingId;
      }

      id = R.id.DepartmentOrRole;
      ImageView DepartmentOrRole = rootView.findViewById(id);
      if (DepartmentOrRole == null) {
        break missingId;
      }

      id = R.id.Only;
      TextView Only = rootView.findViewById(id);
      if (Only == null) {
        break missingId;
      }

      id = R.id.OnlyCompany;
      ImageView OnlyCompany = rootView.findViewById(id);
      if (OnlyCompany == null) {
        break missingId;
      }

      id = R.id.OnlyCompanyRl;
      RelativeLayout OnlyCompanyRl = rootView.findViewById(id);
      if (OnlyCompanyRl == null) {
        break missingId;
      }

      id = R.id.OnlyDepartment;
      ImageView OnlyDepartment = rootView.findViewById(id);
      if (OnlyDepartment == null) {
        break missingId;
      }

      id = R.id.OnlyDepartmentRl;
      RelativeLayout OnlyDepartmentRl = rootView.findViewById(id);
      if (OnlyDepartmentRl == null) {
        break missingId;
      }

      id = R.id.OnlyRole;
      ImageView OnlyRole = rootView.findViewById(id);
      if (OnlyRole == null) {
        break missingId;
      }

      // The field is named catchSize while the id it searches for is catch_size; renaming one does
      // not change the other.
      id = R.id.catch_size;
      TextView catchSize = rootView.findViewById(id);
      if (catchSize == null) {
        break missingId;
      }

      id = R.id.more;
      LinearLayout more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.more_item;
      LinearLayout moreItem = rootView.findViewById(id);
      if (moreItem == null) {
        break missingId;
      }

      id = R.id.more_item_one;
      RelativeLayout moreItemOne = rootView.findViewById(id);
      if (moreItemOne == null) {
        break missingId;
      }

      id = R.id.more_item_three;
      RelativeLayout moreItemThree = rootView.findViewById(id);
      if (moreItemThree == null) {
        break missingId;
      }

      id = R.id.more_item_two;
      RelativeLayout moreItemTwo = rootView.findViewById(id);
      if (moreItemTwo == null) {
        break missingId;
      }

      // A cast with no id lookup. id still holds R.id.more_item_two, so a root that is not a
      // LinearLayout fails here with ClassCastException, not with the missing-id message.
      LinearLayout personalActivityPrivacy = (LinearLayout) rootView;

      // Checked only after the root cast has succeeded, so with a wrong root type this lookup
      // never runs.
      id = R.id.up;
      ImageView up = rootView.findViewById(id);
      if (up == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups and the root cast succeeded; rootView is cast
      // again to the same object held in personalActivityPrivacy.
      return new ActivityPrivacyBinding((LinearLayout) rootView, AllInvisible, AllInvisibleRl,
          AllUser, AllUserRl, Company, CompanyOrRole, Department, DepartmentOrRole, Only,
          OnlyCompany, OnlyCompanyRl, OnlyDepartment, OnlyDepartmentRl, OnlyRole, catchSize, more,
          moreItem, moreItemOne, moreItemThree, moreItemTwo, personalActivityPrivacy, up);
    }
    // id names the first view not found. For example, if OnlyRole is absent, the thirteen earlier
    // lookups pass, id equals R.id.OnlyRole, and its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a caller never holds a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
