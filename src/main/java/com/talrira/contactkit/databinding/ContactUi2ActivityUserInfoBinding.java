/*
 * Turns the contact_ui2_activity_user_info layout, with a FrameLayout root, into an object whose
 * public final fields reference each of its required child views, with the watermark part held as
 * a nested LayoutWatermarkBinding. Either inflate overload creates the view tree and hands its
 * root to bind. bind looks up every id in turn and reaches the private constructor only if none is
 * missing; otherwise it throws a NullPointerException naming the first absent id. After bind
 * returns, a caller reads the fields and getRoot instead of searching the tree again.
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
 * Field references are fixed at construction, so a binding only ever points at the one view tree
 * it was bound to; a re-inflated layout needs a new binding.
 */
public final class ContactUi2ActivityUserInfoBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, whose return type narrows ViewBinding's View
   * to FrameLayout so no cast is needed.
   */
  @NonNull
  private final FrameLayout rootView;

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

  @NonNull
  public final LinearLayout contactUserDetailTopSectionLayout;

  /**
   * A binding, not a view: it exposes the watermark layout's own children and is built in bind
   * from the view under cordova_webview_water_mark.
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
  public final TextView dutyTv;

  @NonNull
  public final LinearLayout emailLl;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final LinearLayout msgLl;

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

  /**
   * Takes arguments in the order the fields are declared and stores each as passed without checks,
   * relying on bind's null checks; adding a view means changing the field, this signature and the
   * call in bind together.
   */
  private ContactUi2ActivityUserInfoBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout callLl, @NonNull LinearLayout circleItem,
      @NonNull LinearLayout circleLl, @NonNull TextView circleTv, @NonNull TextView companyName,
      @NonNull LinearLayout contactUserDetailTopSectionLayout,
      @NonNull LayoutWatermarkBinding cordovaWebviewWaterMark, @NonNull TextView deparentPath,
      @NonNull LinearLayout deparmentName, @NonNull LinearLayout departmentPathLl,
      @NonNull TextView departmentTv, @NonNull TextView dutyTv, @NonNull LinearLayout emailLl,
      @NonNull TextView emailTv, @NonNull LinearLayout msgLl, @NonNull LinearLayout officeLl,
      @NonNull TextView officePhoneTv, @NonNull TextView officeTv, @NonNull LinearLayout phoneLl,
      @NonNull LinearLayout phoneOfficePhoneLl, @NonNull TextView phoneTv,
      @NonNull LinearLayout saveToAddressBook, @NonNull LinearLayout sendEmailLl,
      @NonNull LinearLayout sendMsgLl, @NonNull LinearLayout sendOaLl, @NonNull TextView sexTv,
      @NonNull LinearLayout stausLl, @NonNull ImageView topIvLeft, @NonNull ImageView topIvRight,
      @NonNull LinearLayout topRlLeft, @NonNull TextView topTvLeft, @NonNull TextView topTvRight,
      @NonNull TextView topTvTitle, @NonNull RelativeLayout topView,
      @NonNull LinearLayout userInfoItemRoot) {
    this.rootView = rootView;
    this.callLl = callLl;
    this.circleItem = circleItem;
    this.circleLl = circleLl;
    this.circleTv = circleTv;
    this.companyName = companyName;
    this.contactUserDetailTopSectionLayout = contactUserDetailTopSectionLayout;
    this.cordovaWebviewWaterMark = cordovaWebviewWaterMark;
    this.deparentPath = deparentPath;
    this.deparmentName = deparmentName;
    this.departmentPathLl = departmentPathLl;
    this.departmentTv = departmentTv;
    this.dutyTv = dutyTv;
    this.emailLl = emailLl;
    this.emailTv = emailTv;
    this.msgLl = msgLl;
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
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUi2ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root carries no container-specific layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUi2ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater generate layout params for the
    // root from that parent. Attaching is done separately through addView so that the inflated
    // root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.contact_ui2_activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUi2ActivityUserInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // findViewById searches the whole subtree under rootView, rootView included, so a view
      // nested in any child layout is found; if an id appears twice, the first view in traversal
      // order is taken.
      id = R.id.call_ll;
      LinearLayout callLl = rootView.findViewById(id);
      if (callLl == null) {
        break missingId;
      }

      // Checks follow alphabetical order of the field names: with circle_item and
      // user_info_item_root both absent, the error names circle_item and the lookups after it
      // never run.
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

      id = R.id.contact_user_detail_top_section_layout;
      LinearLayout contactUserDetailTopSectionLayout = rootView.findViewById(id);
      if (contactUserDetailTopSectionLayout == null) {
        break missingId;
      }

      id = R.id.cordova_webview_water_mark;
      // Only presence is checked here, so the view is fetched as a plain View;
      // LayoutWatermarkBinding.bind on the next line resolves the watermark's own children.
      View cordovaWebviewWaterMark = rootView.findViewById(id);
      if (cordovaWebviewWaterMark == null) {
        break missingId;
      }
      LayoutWatermarkBinding binding_cordovaWebviewWaterMark = LayoutWatermarkBinding.bind(cordovaWebviewWaterMark);

      id = R.id.deparent_path;
      // A view found under an id but of another class is not reported as missing; the implicit
      // cast on assignment, here to TextView, throws ClassCastException before the null check.
      TextView deparentPath = rootView.findViewById(id);
      if (deparentPath == null) {
        break missingId;
      }

      id = R.id.deparment_name;
      // This id must name a LinearLayout or a subclass of it in the layout for the assignment's
      // cast to pass.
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
      // The layout must declare top_view as a RelativeLayout or a subclass, while top_rl_left
      // above must be a LinearLayout; each assignment's type fixes what the layout may declare.
      RelativeLayout topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.user_info_item_root;
      LinearLayout userInfoItemRoot = rootView.findViewById(id);
      if (userInfoItemRoot == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the layout's top element to be
      // a FrameLayout, and the arguments follow constructor order.
      return new ContactUi2ActivityUserInfoBinding((FrameLayout) rootView, callLl, circleItem,
          circleLl, circleTv, companyName, contactUserDetailTopSectionLayout,
          binding_cordovaWebviewWaterMark, deparentPath, deparmentName, departmentPathLl,
          departmentTv, dutyTv, emailLl, emailTv, msgLl, officeLl, officePhoneTv, officeTv, phoneLl,
          phoneOfficePhoneLl, phoneTv, saveToAddressBook, sendEmailLl, sendMsgLl, sendOaLl, sexTv,
          stausLl, topIvLeft, topIvRight, topRlLeft, topTvLeft, topTvRight, topTvTitle, topView,
          userInfoItemRoot);
    }
    // getResourceName expands the int id to its full resource name, for example one ending in
    // :id/staus_ll, so the message names the view by its layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
