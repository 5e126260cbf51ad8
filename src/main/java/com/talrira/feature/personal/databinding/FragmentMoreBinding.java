/*
 * Wraps the view tree inflated from R.layout.fragment_more and holds a typed, non-null reference
 * to each child view the class exposes, plus the root LinearLayout. Either inflate overload
 * inflates the layout, optionally adds it to a parent, and passes the root to bind. bind looks up
 * each child by ID in a fixed order and only then calls the private constructor. A lookup that
 * finds nothing stops bind with a NullPointerException naming that ID, so no instance exists with
 * a null view. An instance keeps no state beyond its final view references and does no work after
 * construction.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.common.ui.CommonTopView;

import com.talrira.feature.personal.R;

/**
 * Instances are immutable: every field is final and is assigned once, from views that bind has
 * already checked for null.
 */
public final class FragmentMoreBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same object that was passed to bind, cast
   * to LinearLayout there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final TextView acountSecurity;

  @NonNull
  public final TextView appMarket;

  @NonNull
  public final TextView appTheme;

  @NonNull
  public final LinearLayout appThemeMarket;

  /**
   * Declared as RelativeLayout, so the call_remind element in the layout must be a RelativeLayout
   * or a subclass, otherwise the assignment in bind throws ClassCastException; the same holds for
   * every typed field here.
   */
  @NonNull
  public final RelativeLayout callRemind;

  @NonNull
  public final TextView catchSize;

  @NonNull
  public final TextView changeDepartment;

  @NonNull
  public final RelativeLayout clearCatch;

  /**
   * Typed as the custom CommonTopView, so the layout must use that class or a subclass for the
   * common_top_view element.
   */
  @NonNull
  public final CommonTopView commonTopView;

  @NonNull
  public final TextView currentVersion;

  @NonNull
  public final TextView department;

  @NonNull
  public final LinearLayout departmentView;

  @NonNull
  public final TextView disconnectVPN;

  @NonNull
  public final LinearLayout fragmentGroupCollectPrivacy;

  @NonNull
  public final LinearLayout fragmentGroupFileYunpan;

  @NonNull
  public final TextView logout;

  @NonNull
  public final TextView logoutAndClean;

  /**
   * Typed as CheckBox, so code can read or change its checked state directly without a cast.
   */
  @NonNull
  public final CheckBox moreCallRemindCheckbox;

  /**
   * Typed only as View, so the layout may use any view class for this ID, and callers get only the
   * base View methods such as setVisibility.
   */
  @NonNull
  public final View moreItemCheckupdateReddot;

  @NonNull
  public final TextView moreItemCheckupdateTag;

  @NonNull
  public final RelativeLayout moreItemMessage;

  @NonNull
  public final TextView moreItemMessageCent;

  /**
   * Also a plain View, for the same reason as moreItemCheckupdateReddot.
   */
  @NonNull
  public final View moreItemMessageReddot;

  @NonNull
  public final TextView moreLanguage;

  @NonNull
  public final TextView moreTicket;

  @NonNull
  public final TextView myCollect;

  @NonNull
  public final TextView myFiles;

  @NonNull
  public final TextView myYunpan;

  @NonNull
  public final ImageView personalWorkStatusIcon;

  @NonNull
  public final LinearLayout personalWorkStatusLayout;

  @NonNull
  public final TextView personalWorkStatusText;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView security;

  @NonNull
  public final TextView security2;

  @NonNull
  public final LinearLayout signpad;

  @NonNull
  public final TextView tvMoreScan;

  @NonNull
  public final TextView workChangePwd;

  @NonNull
  public final LinearLayout workCheckupdate;

  @NonNull
  public final TextView workCircle;

  @NonNull
  public final TextView workFont;

  @NonNull
  public final TextView workLoginlog;

  @NonNull
  public final LinearLayout workMoreStyleBjsw;

  @NonNull
  public final LinearLayout workMoreStyleCommon;

  @NonNull
  public final TextView workRing;

  @NonNull
  public final TextView workStatus;

  /**
   * Private, so bind is the only way to create an instance. Parameters are positional and many
   * share the TextView type, so reordering them here or at the call in bind still compiles but
   * wires fields to the wrong views.
   */
  private FragmentMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView about,
      @NonNull TextView acountSecurity, @NonNull TextView appMarket, @NonNull TextView appTheme,
      @NonNull LinearLayout appThemeMarket, @NonNull RelativeLayout callRemind,
      @NonNull TextView catchSize, @NonNull TextView changeDepartment,
      @NonNull RelativeLayout clearCatch, @NonNull CommonTopView commonTopView,
      @NonNull TextView currentVersion, @NonNull TextView department,
      @NonNull LinearLayout departmentView, @NonNull TextView disconnectVPN,
      @NonNull LinearLayout fragmentGroupCollectPrivacy,
      @NonNull LinearLayout fragmentGroupFileYunpan, @NonNull TextView logout,
      @NonNull TextView logoutAndClean, @NonNull CheckBox moreCallRemindCheckbox,
      @NonNull View moreItemCheckupdateReddot, @NonNull TextView moreItemCheckupdateTag,
      @NonNull RelativeLayout moreItemMessage, @NonNull TextView moreItemMessageCent,
      @NonNull View moreItemMessageReddot, @NonNull TextView moreLanguage,
      @NonNull TextView moreTicket, @NonNull TextView myCollect, @NonNull TextView myFiles,
      @NonNull TextView myYunpan, @NonNull ImageView personalWorkStatusIcon,
      @NonNull LinearLayout personalWorkStatusLayout, @NonNull TextView personalWorkStatusText,
      @NonNull TextView privacy, @NonNull TextView security, @NonNull TextView security2,
      @NonNull LinearLayout signpad, @NonNull TextView tvMoreScan, @NonNull TextView workChangePwd,
      @NonNull LinearLayout workCheckupdate, @NonNull TextView workCircle,
      @NonNull TextView workFont, @NonNull TextView workLoginlog,
      @NonNull LinearLayout workMoreStyleBjsw, @NonNull LinearLayout workMoreStyleCommon,
      @NonNull TextView workRing, @NonNull TextView workStatus) {
    // Stores references only; the views stay part of the hierarchy rooted at rootView.
    this.rootView = rootView;
    this.about = about;
    this.acountSecurity = acountSecurity;
    this.appMarket = appMarket;
    this.appTheme = appTheme;
    this.appThemeMarket = appThemeMarket;
    this.callRemind = callRemind;
    this.catchSize = catchSize;
    this.changeDepartment = changeDepartment;
    this.clearCatch = clearCatch;
    this.commonTopView = commonTopView;
    this.currentVersion = currentVersion;
    this.department = department;
    this.departmentView = departmentView;
    this.disconnectVPN = disconnectVPN;
    this.fragmentGroupCollectPrivacy = fragmentGroupCollectPrivacy;
    this.fragmentGroupFileYunpan = fragmentGroupFileYunpan;
    this.logout = logout;
    this.logoutAndClean = logoutAndClean;
    this.moreCallRemindCheckbox = moreCallRemindCheckbox;
    this.moreItemCheckupdateReddot = moreItemCheckupdateReddot;
    this.moreItemCheckupdateTag = moreItemCheckupdateTag;
    this.moreItemMessage = moreItemMessage;
    this.moreItemMessageCent = moreItemMessageCent;
    this.moreItemMessageReddot = moreItemMessageReddot;
    this.moreLanguage = moreLanguage;
    this.moreTicket = moreTicket;
    this.myCollect = myCollect;
    this.myFiles = myFiles;
    this.myYunpan = myYunpan;
    this.personalWorkStatusIcon = personalWorkStatusIcon;
    this.personalWorkStatusLayout = personalWorkStatusLayout;
    this.personalWorkStatusText = personalWorkStatusText;
    this.privacy = privacy;
    this.security = security;
    this.security2 = security2;
    this.signpad = signpad;
    this.tvMoreScan = tvMoreScan;
    this.workChangePwd = workChangePwd;
    this.workCheckupdate = workCheckupdate;
    this.workCircle = workCircle;
    this.workFont = workFont;
    this.workLoginlog = workLoginlog;
    this.workMoreStyleBjsw = workMoreStyleBjsw;
    this.workMoreStyleCommon = workMoreStyleCommon;
    this.workRing = workRing;
    this.workStatus = workStatus;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, so callers can use
   * LinearLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and is in no hierarchy until a caller adds getRoot() somewhere.
   */
  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_more and binds it; when parent is given, it supplies layout params for the
   * root even if attachToParent is false.
   */
  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // parent; bind needs that root because it searches below it and casts it to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true the parent must be
    // non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when bind throws, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Looks up every child view of an already inflated fragment_more tree by ID, in declaration
   * order, and builds the binding only if all are found. rootView must be the layout's root
   * LinearLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; its ID is reported below.
    int id;
    // The only normal exit from this block is the return at its end; every break leads straight to
    // the exception below, so bind never returns a partly bound object.
    missingId: {
      // id is assigned before each lookup so that, at a break, it names the view just searched
      // for; moving a lookup above its assignment would report the previous ID instead.
      id = R.id.about;
      // findViewById searches rootView and all its descendants and returns the first match or
      // null; the result is cast to TextView on assignment.
      TextView about = rootView.findViewById(id);
      if (about == null) {
        break missingId;
      }

      id = R.id.acount_security;
      TextView acountSecurity = rootView.findViewById(id);
      if (acountSecurity == null) {
        break missingId;
      }

      id = R.id.app_market;
      TextView appMarket = rootView.findViewById(id);
      if (appMarket == null) {
        break missingId;
      }

      id = R.id.app_theme;
      TextView appTheme = rootView.findViewById(id);
      if (appTheme == null) {
        break missingId;
      }

      id = R.id.app_theme_market;
      LinearLayout appThemeMarket = rootView.findViewById(id);
      if (appThemeMarket == null) {
        break missingId;
      }

      id = R.id.call_remind;
      RelativeLayout callRemind = rootView.findViewById(id);
      if (callRemind == null) {
        break missingId;
      }

      id = R.id.catch_size;
      TextView catchSize = rootView.findViewById(id);
      if (catchSize == null) {
        break missingId;
      }

      // Looked up by R.id.changeDepartment; field names follow the ID with underscores turned into
      // camel case, so this ID and its field read the same.
      id = R.id.changeDepartment;
      TextView changeDepartment = rootView.findViewById(id);
      if (changeDepartment == null) {
        break missingId;
      }

      id = R.id.clear_catch;
      RelativeLayout clearCatch = rootView.findViewById(id);
      if (clearCatch == null) {
        break missingId;
      }

      id = R.id.common_top_view;
      CommonTopView commonTopView = rootView.findViewById(id);
      if (commonTopView == null) {
        break missingId;
      }

      id = R.id.current_version;
      TextView currentVersion = rootView.findViewById(id);
      if (currentVersion == null) {
        break missingId;
      }

      id = R.id.department;
      TextView department = rootView.findViewById(id);
      if (department == null) {
        break missingId;
      }

      id = R.id.departmentView;
      LinearLayout departmentView = rootView.findViewById(id);
      if (departmentView == null) {
        break missingId;
      }

      id = R.id.disconnectVPN;
      TextView disconnectVPN = rootView.findViewById(id);
      if (disconnectVPN == null) {
        break missingId;
      }

      id = R.id.fragment_group_collect_privacy;
      LinearLayout fragmentGroupCollectPrivacy = rootView.findViewById(id);
      if (fragmentGroupCollectPrivacy == null) {
        break missingId;
      }

      id = R.id.fragment_group_file_yunpan;
      LinearLayout fragmentGroupFileYunpan = rootView.findViewById(id);
      if (fragmentGroupFileYunpan == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.logoutAndClean;
      TextView logoutAndClean = rootView.findViewById(id);
      if (logoutAndClean == null) {
        break missingId;
      }

      id = R.id.more_call_remind_checkbox;
      CheckBox moreCallRemindCheckbox = rootView.findViewById(id);
      if (moreCallRemindCheckbox == null) {
        break missingId;
      }

      // The lookup is typed as View, so this check fails only when no view with the ID exists,
      // never because of the view's class.
      id = R.id.more_item_checkupdate_reddot;
      View moreItemCheckupdateReddot = rootView.findViewById(id);
      if (moreItemCheckupdateReddot == null) {
        break missingId;
      }

      id = R.id.more_item_checkupdate_tag;
      TextView moreItemCheckupdateTag = rootView.findViewById(id);
      if (moreItemCheckupdateTag == null) {
        break missingId;
      }

      id = R.id.more_item_message;
      RelativeLayout moreItemMessage = rootView.findViewById(id);
      if (moreItemMessage == null) {
        break missingId;
      }

      id = R.id.more_item_message_cent;
      TextView moreItemMessageCent = rootView.findViewById(id);
      if (moreItemMessageCent == null) {
        break missingId;
      }

      id = R.id.more_item_message_reddot;
      View moreItemMessageReddot = rootView.findViewById(id);
      if (moreItemMessageReddot == null) {
        break missingId;
      }

      id = R.id.more_language;
      TextView moreLanguage = rootView.findViewById(id);
      if (moreLanguage == null) {
        break missingId;
      }

      id = R.id.more_ticket;
      TextView moreTicket = rootView.findViewById(id);
      if (moreTicket == null) {
        break missingId;
      }

      id = R.id.my_collect;
      TextView myCollect = rootView.findViewById(id);
      if (myCollect == null) {
        break missingId;
      }

      id = R.id.my_files;
      TextView myFiles = rootView.findViewById(id);
      if (myFiles == null) {
        break missingId;
      }

      id = R.id.my_yunpan;
      TextView myYunpan = rootView.findViewById(id);
      if (myYunpan == null) {
        break missingId;
      }

      id = R.id.personal_work_status_icon;
      ImageView personalWorkStatusIcon = rootView.findViewById(id);
      if (personalWorkStatusIcon == null) {
        break missingId;
      }

      id = R.id.personal_work_status_layout;
      LinearLayout personalWorkStatusLayout = rootView.findViewById(id);
      if (personalWorkStatusLayout == null) {
        break missingId;
      }

      id = R.id.personal_work_status_text;
      TextView personalWorkStatusText = rootView.findViewById(id);
      if (personalWorkStatusText == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = rootView.findViewById(id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.security;
      TextView security = rootView.findViewById(id);
      if (security == null) {
        break missingId;
      }

      id = R.id.security2;
      TextView security2 = rootView.findViewById(id);
      if (security2 == null) {
        break missingId;
      }

      id = R.id.signpad;
      LinearLayout signpad = rootView.findViewById(id);
      if (signpad == null) {
        break missingId;
      }

      id = R.id.tv_more_scan;
      TextView tvMoreScan = rootView.findViewById(id);
      if (tvMoreScan == null) {
        break missingId;
      }

      id = R.id.work_change_pwd;
      TextView workChangePwd = rootView.findViewById(id);
      if (workChangePwd == null) {
        break missingId;
      }

      id = R.id.work_checkupdate;
      LinearLayout workCheckupdate = rootView.findViewById(id);
      if (workCheckupdate == null) {
        break missingId;
      }

      id = R.id.work_circle;
      TextView workCircle = rootView.findViewById(id);
      if (workCircle == null) {
        break missingId;
      }

      id = R.id.work_font;
      TextView workFont = rootView.findViewById(id);
      if (workFont == null) {
        break missingId;
      }

      id = R.id.work_loginlog;
      TextView workLoginlog = rootView.findViewById(id);
      if (workLoginlog == null) {
        break missingId;
      }

      id = R.id.work_more_style_bjsw;
      LinearLayout workMoreStyleBjsw = rootView.findViewById(id);
      if (workMoreStyleBjsw == null) {
        break missingId;
      }

      id = R.id.work_more_style_common;
      LinearLayout workMoreStyleCommon = rootView.findViewById(id);
      if (workMoreStyleCommon == null) {
        break missingId;
      }

      id = R.id.work_ring;
      TextView workRing = rootView.findViewById(id);
      if (workRing == null) {
        break missingId;
      }

      id = R.id.work_status;
      TextView workStatus = rootView.findViewById(id);
      if (workStatus == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout's root element is a
      // LinearLayout, and the arguments must follow the constructor's parameter order exactly.
      return new FragmentMoreBinding((LinearLayout) rootView, about, acountSecurity, appMarket,
          appTheme, appThemeMarket, callRemind, catchSize, changeDepartment, clearCatch,
          commonTopView, currentVersion, department, departmentView, disconnectVPN,
          fragmentGroupCollectPrivacy, fragmentGroupFileYunpan, logout, logoutAndClean,
          moreCallRemindCheckbox, moreItemCheckupdateReddot, moreItemCheckupdateTag, moreItemMessage,
          moreItemMessageCent, moreItemMessageReddot, moreLanguage, moreTicket, myCollect, myFiles,
          myYunpan, personalWorkStatusIcon, personalWorkStatusLayout, personalWorkStatusText,
          privacy, security, security2, signpad, tvMoreScan, workChangePwd, workCheckupdate,
          workCircle, workFont, workLoginlog, workMoreStyleBjsw, workMoreStyleCommon, workRing,
          workStatus);
    }
    // Turns the numeric ID into its resource name for the message. For example, if every view up
    // to catch_size is found but changeDepartment is not, id holds R.id.changeDepartment and the
    // message ends with that name in package:id/changeDepartment form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException instead of returning null, so callers of either inflate overload
    // also receive this exception for a layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
