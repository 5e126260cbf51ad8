package com.talrira.feature.newlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.newlock.R;
import com.talrira.im.view.SelectableRoundedImageView;

/**
 * A view binding for the {@code activity_lock_new.xml} layout file. It provides direct
 * access to the views that have an ID within that layout.
 */
public final class ActivityLockNewBinding implements ViewBinding {
  /**
   * Root must be a RelativeLayout; lockLayout below is this same root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView changeLoginType;

  @NonNull
  public final RelativeLayout fragmentLayout;

  @NonNull
  public final FrameLayout idContent;

  @NonNull
  public final ImageView lockHeader;

  @NonNull
  public final RelativeLayout lockLayout;

  @NonNull
  public final SelectableRoundedImageView loginUserAvatar;

  @NonNull
  public final TextView username;

  private ActivityLockNewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView changeLoginType, @NonNull RelativeLayout fragmentLayout,
      @NonNull FrameLayout idContent, @NonNull ImageView lockHeader,
      @NonNull RelativeLayout lockLayout, @NonNull SelectableRoundedImageView loginUserAvatar,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.changeLoginType = changeLoginType;
    this.fragmentLayout = fragmentLayout;
    this.idContent = idContent;
    this.lockHeader = lockHeader;
    this.lockLayout = lockLayout;
    this.loginUserAvatar = loginUserAvatar;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@code ActivityLockNewBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @return A new instance of {@code ActivityLockNewBinding}.
   */
  @NonNull
  public static ActivityLockNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@code ActivityLockNewBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @param parent The parent view to attach the inflated view to.
   * @param attachToParent Whether to attach the inflated view to {@code parent}.
   * @return A new instance of {@code ActivityLockNewBinding}.
   */
  @NonNull
  public static ActivityLockNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so parent only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_lock_new, parent, false);
    // A null parent with attachToParent true throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of {@link ActivityLockNewBinding}.
   *
   * @param rootView The view to bind. This view <em>must</em> contain all required subviews.
   * If a required subview is missing, a {@link java.lang.NullPointerException} naming the
   * missing view's resource will be thrown.
   * @return A new instance of {@code ActivityLockNewBinding}.
   */
  @NonNull
  public static ActivityLockNewBinding bind(@NonNull View rootView) {
    // Tracks the current lookup, so the exception names the first view missing, in nesting order.
    int id;
    id = R.id.change_login_type;
    TextView changeLoginType = rootView.findViewById(id);
    if (changeLoginType != null) {
      id = R.id.fragment_layout;
      RelativeLayout fragmentLayout = rootView.findViewById(id);
      if (fragmentLayout != null) {
        id = R.id.id_content;
        FrameLayout idContent = rootView.findViewById(id);
        if (idContent != null) {
          id = R.id.lock_header;
          ImageView lockHeader = rootView.findViewById(id);
          if (lockHeader != null) {
            // lockLayout needs no lookup because it is the root itself, so it cannot be missing.
            RelativeLayout lockLayout = (RelativeLayout) rootView;
            id = R.id.loginUserAvatar;
            // Must be a SelectableRoundedImageView in the layout, else the cast fails.
            SelectableRoundedImageView loginUserAvatar = rootView.findViewById(id);
            if (loginUserAvatar != null) {
              id = R.id.username;
              TextView username = rootView.findViewById(id);
              if (username != null) {
                return new ActivityLockNewBinding((RelativeLayout) rootView, changeLoginType,
                    fragmentLayout, idContent, lockHeader, lockLayout, loginUserAvatar, username);
              }
            }
          }
        }
      }
    }
    // Reached on any missing view; id still holds the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
