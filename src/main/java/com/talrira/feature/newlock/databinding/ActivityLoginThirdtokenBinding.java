package com.talrira.feature.newlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.newlock.R;

/**
 * A view binding for the {@code activity_login_thirdtoken.xml} layout file. It provides direct
 * access to the views that have an ID within that layout.
 */
public final class ActivityLoginThirdtokenBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout must use one at the top.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout fgLogin;

  @NonNull
  public final Button loginBtn;

  private ActivityLoginThirdtokenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fgLogin, @NonNull Button loginBtn) {
    this.rootView = rootView;
    this.fgLogin = fgLogin;
    this.loginBtn = loginBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@code ActivityLoginThirdtokenBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @return A new instance of {@code ActivityLoginThirdtokenBinding}.
   */
  @NonNull
  public static ActivityLoginThirdtokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@code ActivityLoginThirdtokenBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @param parent The parent view to attach the inflated view to.
   * @param attachToParent Whether to attach the inflated view to {@code parent}.
   * @return A new instance of {@code ActivityLoginThirdtokenBinding}.
   */
  @NonNull
  public static ActivityLoginThirdtokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_login_thirdtoken, parent, false);
    // A null parent with attachToParent true throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of {@link ActivityLoginThirdtokenBinding}.
   *
   * @param rootView The view to bind. This view <em>must</em> contain all required subviews.
   * If a required subview is missing, a {@link java.lang.NullPointerException} naming the
   * missing view's resource will be thrown.
   * @return A new instance of {@code ActivityLoginThirdtokenBinding}.
   */
  @NonNull
  public static ActivityLoginThirdtokenBinding bind(@NonNull View rootView) {
    // id names the view that failed, for the exception message.
    int id;
    id = R.id.fg_login;
    // It reuses the fg_login and loginBtn ids, but looks them up in this layout only.
    RelativeLayout fgLogin = rootView.findViewById(id);
    if (fgLogin != null) {
      id = R.id.loginBtn;
      Button loginBtn = rootView.findViewById(id);
      // Both views are required; if either is missing, the exception below is thrown.
      if (loginBtn != null) {
        return new ActivityLoginThirdtokenBinding((RelativeLayout) rootView, fgLogin, loginBtn);
      }
    }
    // Reached when fg_login or loginBtn is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
