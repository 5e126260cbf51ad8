package com.talrira.feature.newlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.newlock.R;

/**
 * A view binding for the {@code activity_login_new.xml} layout file. It provides direct
 * access to the views that have an ID within that layout.
 */
public final class ActivityLoginNewBinding implements ViewBinding {
  /**
   * The layout's top view must be a RelativeLayout for the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout fgLogin;

  @NonNull
  public final TextView findbackPassword;

  @NonNull
  public final TextView lockTvGetSmscode;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final TextView loginRegister;

  @NonNull
  public final CheckBox loginRememberPwd;

  private ActivityLoginNewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fgLogin, @NonNull TextView findbackPassword,
      @NonNull TextView lockTvGetSmscode, @NonNull Button loginBtn,
      @NonNull EditText loginPassword, @NonNull TextView loginRegister,
      @NonNull CheckBox loginRememberPwd) {
    this.rootView = rootView;
    this.fgLogin = fgLogin;
    this.findbackPassword = findbackPassword;
    this.lockTvGetSmscode = lockTvGetSmscode;
    this.loginBtn = loginBtn;
    this.loginPassword = loginPassword;
    this.loginRegister = loginRegister;
    this.loginRememberPwd = loginRememberPwd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@code ActivityLoginNewBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @return A new instance of {@code ActivityLoginNewBinding}.
   */
  @NonNull
  public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@code ActivityLoginNewBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @param parent The parent view to attach the inflated view to.
   * @param attachToParent Whether to attach the inflated view to {@code parent}.
   * @return A new instance of {@code ActivityLoginNewBinding}.
   */
  @NonNull
  public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate; the branch below does the attaching when asked.
    View root = inflater.inflate(R.layout.activity_login_new, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of {@link ActivityLoginNewBinding}.
   *
   * @param rootView The view to bind. This view <em>must</em> contain all required subviews.
   * If a required subview is missing, a {@link java.lang.NullPointerException} naming the
   * missing view's resource will be thrown.
   * @return A new instance of {@code ActivityLoginNewBinding}.
   */
  @NonNull
  public static ActivityLoginNewBinding bind(@NonNull View rootView) {
    // Six views are checked in a fixed order, and id keeps the one that failed.
    int id;
    id = R.id.fg_login;
    // fg_login is a child looked up by id, not the root view.
    RelativeLayout fgLogin = rootView.findViewById(id);
    if (fgLogin != null) {
      id = R.id.findback_password;
      TextView findbackPassword = rootView.findViewById(id);
      if (findbackPassword != null) {
        id = R.id.lock_tv_get_smscode;
        TextView lockTvGetSmscode = rootView.findViewById(id);
        if (lockTvGetSmscode != null) {
          id = R.id.loginBtn;
          Button loginBtn = rootView.findViewById(id);
          if (loginBtn != null) {
            id = R.id.loginPassword;
            EditText loginPassword = rootView.findViewById(id);
            if (loginPassword != null) {
              id = R.id.login_register;
              TextView loginRegister = rootView.findViewById(id);
              if (loginRegister != null) {
                id = R.id.login_remember_pwd;
                CheckBox loginRememberPwd = rootView.findViewById(id);
                // Only when all seven child views exist is the binding built.
                if (loginRememberPwd != null) {
                  return new ActivityLoginNewBinding((RelativeLayout) rootView, fgLogin,
                      findbackPassword, lockTvGetSmscode, loginBtn, loginPassword, loginRegister,
                      loginRememberPwd);
                }
              }
            }
          }
        }
      }
    }
    // Names the first missing id so layout mismatches are easy to trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
