/*
 * Holds typed references to the views of the activity_login_second_style layout. It has the same
 * fields as the first login binding, except that appNameCustomImg replaces enterpriseSeting. Both
 * inflate overloads inflate the layout and pass its root to bind. bind looks up every required
 * child by id and builds the binding only when all of them exist; otherwise it throws with the
 * name of the first id that failed. getRoot returns the LinearLayout root.
 */
package com.talrira.feature.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.login.R;
import com.optimus.edittextfield.EditTextField;

/**
 * All public fields are final, non-null widgets, filled once by the private constructor.
 */
public final class ActivityLoginSecondStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root itself, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout activityLoginSecondStyle;

  @NonNull
  public final TextView appName;

  @NonNull
  public final ImageView appNameCustomImg;

  @NonNull
  public final TextView findbackPassword;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final CheckBox loginAutoLogin;

  @NonNull
  public final LinearLayout loginLoginUsernameContainer;

  @NonNull
  public final TextView loginRegister;

  @NonNull
  public final CheckBox loginRememberPwd;

  @NonNull
  public final Button loginThirdLoginSubmit;

  @NonNull
  public final TextView loginTvGetSmscode;

  @NonNull
  public final TextView loginTvToSmscode;

  @NonNull
  public final TextView loginTvToUsername;

  @NonNull
  public final EditTextField password;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final Button submit;

  @NonNull
  public final EditTextField userName;

  /**
   * Reachable only through bind, so no instance can hold a null view.
   */
  private ActivityLoginSecondStyleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityLoginSecondStyle, @NonNull TextView appName,
      @NonNull ImageView appNameCustomImg, @NonNull TextView findbackPassword,
      @NonNull LinearLayout headerLayout, @NonNull CheckBox loginAutoLogin,
      @NonNull LinearLayout loginLoginUsernameContainer, @NonNull TextView loginRegister,
      @NonNull CheckBox loginRememberPwd, @NonNull Button loginThirdLoginSubmit,
      @NonNull TextView loginTvGetSmscode, @NonNull TextView loginTvToSmscode,
      @NonNull TextView loginTvToUsername, @NonNull EditTextField password,
      @NonNull TextView subTitle, @NonNull Button submit, @NonNull EditTextField userName) {
    this.rootView = rootView;
    this.activityLoginSecondStyle = activityLoginSecondStyle;
    this.appName = appName;
    this.appNameCustomImg = appNameCustomImg;
    this.findbackPassword = findbackPassword;
    this.headerLayout = headerLayout;
    this.loginAutoLogin = loginAutoLogin;
    this.loginLoginUsernameContainer = loginLoginUsernameContainer;
    this.loginRegister = loginRegister;
    this.loginRememberPwd = loginRememberPwd;
    this.loginThirdLoginSubmit = loginThirdLoginSubmit;
    this.loginTvGetSmscode = loginTvGetSmscode;
    this.loginTvToSmscode = loginTvToSmscode;
    this.loginTvToUsername = loginTvToUsername;
    this.password = password;
    this.subTitle = subTitle;
    this.submit = submit;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginSecondStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither given container layout params
    // nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginSecondStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so root is the layout's LinearLayout rather than the parent. A
    // supplied parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_login_second_style, parent, false);
    // Attaching happens after inflation, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginSecondStyleBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one leaves the block and is reported.
    int id;
    // A break leaves this block with id set to the lookup that returned null, and control falls
    // through to the throw below.
    missingId: {
      // Throws ClassCastException if the layout's root is not a LinearLayout, before any child
      // lookup runs.
      LinearLayout activityLoginSecondStyle = (LinearLayout) rootView;

      // Children are checked in alphabetical order of id name, so if both app_name and user_name
      // are missing, only app_name is reported.
      id = R.id.app_name;
      TextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_name_custom_img;
      // The found view is cast to ImageView; a view with this id but a different, unrelated class
      // fails with ClassCastException rather than a null check.
      ImageView appNameCustomImg = rootView.findViewById(id);
      if (appNameCustomImg == null) {
        break missingId;
      }

      id = R.id.findback_password;
      TextView findbackPassword = rootView.findViewById(id);
      if (findbackPassword == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.login_auto_login;
      CheckBox loginAutoLogin = rootView.findViewById(id);
      if (loginAutoLogin == null) {
        break missingId;
      }

      id = R.id.login_login_username_container;
      LinearLayout loginLoginUsernameContainer = rootView.findViewById(id);
      if (loginLoginUsernameContainer == null) {
        break missingId;
      }

      id = R.id.login_register;
      TextView loginRegister = rootView.findViewById(id);
      if (loginRegister == null) {
        break missingId;
      }

      id = R.id.login_remember_pwd;
      CheckBox loginRememberPwd = rootView.findViewById(id);
      if (loginRememberPwd == null) {
        break missingId;
      }

      id = R.id.login_third_login_submit;
      Button loginThirdLoginSubmit = rootView.findViewById(id);
      if (loginThirdLoginSubmit == null) {
        break missingId;
      }

      id = R.id.login_tv_get_smscode;
      TextView loginTvGetSmscode = rootView.findViewById(id);
      if (loginTvGetSmscode == null) {
        break missingId;
      }

      id = R.id.login_tv_to_smscode;
      TextView loginTvToSmscode = rootView.findViewById(id);
      if (loginTvToSmscode == null) {
        break missingId;
      }

      id = R.id.login_tv_to_username;
      TextView loginTvToUsername = rootView.findViewById(id);
      if (loginTvToUsername == null) {
        break missingId;
      }

      id = R.id.password;
      EditTextField password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.user_name;
      EditTextField userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The root is passed twice: as the private rootView and as activityLoginSecondStyle.
      return new ActivityLoginSecondStyleBinding((LinearLayout) rootView,
          activityLoginSecondStyle, appName, appNameCustomImg, findbackPassword, headerLayout,
          loginAutoLogin, loginLoginUsernameContainer, loginRegister, loginRememberPwd,
          loginThirdLoginSubmit, loginTvGetSmscode, loginTvToSmscode, loginTvToUsername, password,
          subTitle, submit, userName);
    }
    // id still holds the failed lookup, so the message carries its full package:id/entry name, for
    // example "<package>:id/app_name_custom_img".
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view surfaces as this NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
