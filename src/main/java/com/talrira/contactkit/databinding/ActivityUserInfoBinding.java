/*
 * Holds direct references to the views of the user-info screen layout, so callers can read and set
 * them without searching the view tree again. Either inflate method builds
 * R.layout.activity_user_info and hands the root to bind. bind looks up every required id under
 * that root, wraps the watermark view in its own binding, and builds the object through the
 * private constructor. Every field is final and set once there, so any binding that exists has all
 * its views present. A missing id stops the process with a NullPointerException that names it.
 */
package com.talrira.contactkit.databinding;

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

import cn.talrira.watermarkview.databinding.LayoutWatermarkBinding;

import com.talrira.contactkit.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Each one is tied to the view tree it was bound against, and binding the same root again gives a
 * second object pointing at the same views.
 */
public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same View object passed to bind, typed as
   * FrameLayout because bind casts the root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout callLl;

  @NonNull
  public final LinearLayout circleItem;

  @NonNull
  public final LinearLayout circleLl;

  @NonNull
  public final TextView circleTv;

  @NonNull
  public final TextView companyName;

  /**
   * Unlike the other fields, this holds a nested binding rather than a view, so its views are
   * reached through it. It was built from the view found under cordova_webview_water_mark.
   */
  @NonNull
  public final LayoutWatermarkBinding cordovaWebviewWaterMark;

  @NonNull
  public final TextView deparentPath;

  @NonNull
  public final LinearLayout deparmentName;

  @NonNull
  public final LinearLayout departmentPathLl;

  @NonNull
  public final TextView departmentTv;

  @NonNull
  public final TextView duty;

  @NonNull
  public final TextView dutyTv;

  @NonNull
  public final LinearLayout emailLl;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final LinearLayout msgLl;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout officeLl;

  @NonNull
  public final TextView officePhoneTv;

  @NonNull
  public final TextView officeTv;

  @NonNull
  public final LinearLayout phoneLl;

  @NonNull
  public final LinearLayout phoneOfficePhoneLl;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final LinearLayout saveToAddressBook;

  @NonNull
  public final LinearLayout sendEmailLl;

  @NonNull
  public final LinearLayout sendMsgLl;

  @NonNull
  public final LinearLayout sendOaLl;

  @NonNull
  public final TextView sexTv;

  @NonNull
  public final LinearLayout stausLl;

  @NonNull
  public final ImageView topIvLeft;

  @NonNull
  public final ImageView topIvRight;

  @NonNull
  public final LinearLayout topRlLeft;

  @NonNull
  public final TextView topTvLeft;

  @NonNull
  public final TextView topTvRight;

  @NonNull
  public final TextView topTvTitle;

  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final LinearLayout userInfoItemRoot;

  @NonNull
  public final TextView userinfoAccount;

  /**
   * Called only from bind, after every lookup has succeeded, which is why each parameter can be
   * NonNull. Many neighbouring parameters share a type, so a reordered argument list would still
   * compile but wire the wrong view to a field; the call in bind must match this order exactly.
   */
  private ActivityUserInfoBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatar,
      @NonNull LinearLayout callLl, @NonNull LinearLayout circleItem, @NonNull LinearLayout circleLl,
      @NonNull TextView circleTv, @NonNull TextView companyName,
      @NonNull LayoutWatermarkBinding cordovaWebviewWaterMark, @NonNull TextView deparentPath,
      @NonNull LinearLayout deparmentName, @NonNull LinearLayout departmentPathLl,
      @NonNull TextView departmentTv, @NonNull TextView duty, @NonNull TextView dutyTv,
      @NonNull LinearLayout emailLl, @NonNull TextView emailTv, @NonNull LinearLayout msgLl,
      @NonNull TextView name, @NonNull LinearLayout officeLl, @NonNull TextView officePhoneTv,
      @NonNull TextView officeTv, @NonNull LinearLayout phoneLl,
      @NonNull LinearLayout phoneOfficePhoneLl, @NonNull TextView phoneTv,
      @NonNull LinearLayout saveToAddressBook, @NonNull LinearLayout sendEmailLl,
      @NonNull LinearLayout sendMsgLl, @NonNull LinearLayout sendOaLl, @NonNull TextView sexTv,
      @NonNull LinearLayout stausLl, @NonNull ImageView topIvLeft, @NonNull ImageView topIvRight,
      @NonNull LinearLayout topRlLeft, @NonNull TextView topTvLeft, @NonNull TextView topTvRight,
      @NonNull TextView topTvTitle, @NonNull RelativeLayout topView,
      @NonNull LinearLayout userInfoItemRoot, @NonNull TextView userinfoAccount) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.callLl = callLl;
    this.circleItem = circleItem;
    this.circleLl = circleLl;
    this.circleTv = circleTv;
    this.companyName = companyName;
    this.cordovaWebviewWaterMark = cordovaWebviewWaterMark;
    this.deparentPath = deparentPath;
    this.deparmentName = deparmentName;
    this.departmentPathLl = departmentPathLl;
    this.departmentTv = departmentTv;
    this.duty = duty;
    this.dutyTv = dutyTv;
    this.emailLl = emailLl;
    this.emailTv = emailTv;
    this.msgLl = msgLl;
    this.name = name;
    this.officeLl = officeLl;
    this.officePhoneTv = officePhoneTv;
    this.officeTv = officeTv;
    this.phoneLl = phoneLl;
    this.phoneOfficePhoneLl = phoneOfficePhoneLl;
    this.phoneTv = phoneTv;
    this.saveToAddressBook = saveToAddressBook;
    this.sendEmailLl = sendEmailLl;
    this.sendMsgLl = sendMsgLl;
    this.sendOaLl = sendOaLl;
    this.sexTv = sexTv;
    this.stausLl = stausLl;
    this.topIvLeft = topIvLeft;
    this.topIvRight = topIvRight;
    this.topRlLeft = topRlLeft;
    this.topTvLeft = topTvLeft;
    this.topTvRight = topTvRight;
    this.topTvTitle = topTvTitle;
    this.topView = topView;
    this.userInfoItemRoot = userInfoItemRoot;
    this.userinfoAccount = userinfoAccount;
  }

  /**
   * Returns the view that was passed to bind, which after inflate is the freshly inflated layout
   * root. This is the view to place on screen, for example through setContentView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root's own layout parameters are therefore
   * not resolved against any container.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root's layout parameters are generated for that
   * parent, always with attachToRoot false. It then adds the root itself when attachToParent is
   * true, so in that case parent must be non-null because addView is called on it. Either way the
   * result goes through bind, so a layout missing a required id throws here.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order and reports only the first one that is absent; if avatar and
   * call_ll were both missing, the message would name avatar. findViewById searches rootView and
   * its descendants, so the views may sit at any depth. The final cast requires the root itself to
   * be a FrameLayout, or a ClassCastException follows after all lookups have passed.
   */
  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.call_ll;
      LinearLayout callLl = rootView.findViewById(id);
      if (callLl == null) {
        break missingId;
      }

      id = R.id.circle_item;
      LinearLayout circleItem = rootView.findViewById(id);
      if (circleItem == null) {
        break missingId;
      }

      id = R.id.circle_ll;
      LinearLayout circleLl = rootView.findViewById(id);
      if (circleLl == null) {
        break missingId;
      }

      id = R.id.circle_tv;
      TextView circleTv = rootView.findViewById(id);
      if (circleTv == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = rootView.findViewById(id);
      if (companyName == null) {
        break missingId;
      }

      // Fetched as a plain View because it is handed to LayoutWatermarkBinding.bind rather than
      // stored directly. Any exception thrown by that call propagates from here, before the
      // remaining ids are checked.
      id = R.id.cordova_webview_water_mark;
      View cordovaWebviewWaterMark = rootView.findViewById(id);
      if (cordovaWebviewWaterMark == null) {
        break missingId;
      }
      LayoutWatermarkBinding binding_cordovaWebviewWaterMark = LayoutWatermarkBinding.bind(cordovaWebviewWaterMark);

      id = R.id.deparent_path;
      TextView deparentPath = rootView.findViewById(id);
      if (deparentPath == null) {
        break missingId;
      }

      id = R.id.deparment_name;
      LinearLayout deparmentName = rootView.findViewById(id);
      if (deparmentName == null) {
        break missingId;
      }

      id = R.id.department_path_ll;
      LinearLayout departmentPathLl = rootView.findViewById(id);
      if (departmentPathLl == null) {
        break missingId;
      }

      id = R.id.department_tv;
      TextView departmentTv = rootView.findViewById(id);
      if (departmentTv == null) {
        break missingId;
      }

      id = R.id.duty;
      TextView duty = rootView.findViewById(id);
      if (duty == null) {
        break missingId;
      }

      id = R.id.duty_tv;
      TextView dutyTv = rootView.findViewById(id);
      if (dutyTv == null) {
        break missingId;
      }

      id = R.id.email_ll;
      LinearLayout emailLl = rootView.findViewById(id);
      if (emailLl == null) {
        break missingId;
      }

      id = R.id.email_tv;
      TextView emailTv = rootView.findViewById(id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.msg_ll;
      LinearLayout msgLl = rootView.findViewById(id);
      if (msgLl == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.office_ll;
      LinearLayout officeLl = rootView.findViewById(id);
      if (officeLl == null) {
        break missingId;
      }

      id = R.id.office_phone_tv;
      TextView officePhoneTv = rootView.findViewById(id);
      if (officePhoneTv == null) {
        break missingId;
      }

      id = R.id.office_tv;
      TextView officeTv = rootView.findViewById(id);
      if (officeTv == null) {
        break missingId;
      }

      id = R.id.phone_ll;
      LinearLayout phoneLl = rootView.findViewById(id);
      if (phoneLl == null) {
        break missingId;
      }

      id = R.id.phone_office_phone_ll;
      LinearLayout phoneOfficePhoneLl = rootView.findViewById(id);
      if (phoneOfficePhoneLl == null) {
        break missingId;
      }

      id = R.id.phone_tv;
      TextView phoneTv = rootView.findViewById(id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.save_to_address_book;
      LinearLayout saveToAddressBook = rootView.findViewById(id);
      if (saveToAddressBook == null) {
        break missingId;
      }

      id = R.id.send_email_ll;
      LinearLayout sendEmailLl = rootView.findViewById(id);
      if (sendEmailLl == null) {
        break missingId;
      }

      id = R.id.send_msg_ll;
      LinearLayout sendMsgLl = rootView.findViewById(id);
      if (sendMsgLl == null) {
        break missingId;
      }

      id = R.id.send_oa_ll;
      LinearLayout sendOaLl = rootView.findViewById(id);
      if (sendOaLl == null) {
        break missingId;
      }

      id = R.id.sex_tv;
      TextView sexTv = rootView.findViewById(id);
      if (sexTv == null) {
        break missingId;
      }

      id = R.id.staus_ll;
      LinearLayout stausLl = rootView.findViewById(id);
      if (stausLl == null) {
        break missingId;
      }

      id = R.id.top_iv_left;
      ImageView topIvLeft = rootView.findViewById(id);
      if (topIvLeft == null) {
        break missingId;
      }

      id = R.id.top_iv_right;
      ImageView topIvRight = rootView.findViewById(id);
      if (topIvRight == null) {
        break missingId;
      }

      id = R.id.top_rl_left;
      LinearLayout topRlLeft = rootView.findViewById(id);
      if (topRlLeft == null) {
        break missingId;
      }

      id = R.id.top_tv_left;
      TextView topTvLeft = rootView.findViewById(id);
      if (topTvLeft == null) {
        break missingId;
      }

      id = R.id.top_tv_right;
      TextView topTvRight = rootView.findViewById(id);
      if (topTvRight == null) {
        break missingId;
      }

      id = R.id.top_tv_title;
      TextView topTvTitle = rootView.findViewById(id);
      if (topTvTitle == null) {
        break missingId;
      }

      id = R.id.top_view;
      RelativeLayout topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.user_info_item_root;
      LinearLayout userInfoItemRoot = rootView.findViewById(id);
      if (userInfoItemRoot == null) {
        break missingId;
      }

      id = R.id.userinfo_account;
      TextView userinfoAccount = rootView.findViewById(id);
      if (userinfoAccount == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The nested watermark binding, not
      // the raw view, is passed in its slot.
      return new ActivityUserInfoBinding((FrameLayout) rootView, avatar, callLl, circleItem,
          circleLl, circleTv, companyName, binding_cordovaWebviewWaterMark, deparentPath,
          deparmentName, departmentPathLl, departmentTv, duty, dutyTv, emailLl, emailTv, msgLl,
          name, officeLl, officePhoneTv, officeTv, phoneLl, phoneOfficePhoneLl, phoneTv,
          saveToAddressBook, sendEmailLl, sendMsgLl, sendOaLl, sexTv, stausLl, topIvLeft, topIvRight,
          topRlLeft, topTvLeft, topTvRight, topTvTitle, topView, userInfoItemRoot, userinfoAccount);
    }
    // Runs only after a break, with id holding the last id assigned, which is the one whose lookup
    // failed. getResourceName turns that id into the package:type/entry form, for example ending
    // in id/avatar, so the message names the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning keeps the NonNull result of bind. A caller gets either a
    // binding with every field set or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
