/*
 * Binds the views of layout activity_about to final typed fields so callers skip their own
 * lookups. Both inflate overloads inflate that layout and pass its root to bind. bind either
 * builds an instance holding every required view or throws NullPointerException naming an ID it
 * could not find. An instance only holds these references, and getRoot returns the LinearLayout
 * they were found under.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout only after every lookup succeeds, so a layout with
   * another root class passes all ID checks and then fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appScan;

  /**
   * The only LinearLayout among the bound views. Each lookup's result is cast to its field's class
   * on assignment, so a view with this ID but another class fails with ClassCastException instead
   * of the missing-view error.
   */
  @NonNull
  public final LinearLayout checkUpdate;

  @NonNull
  public final TextView currentVersion;

  @NonNull
  public final TextView debugmode;

  @NonNull
  public final TextView feedBack;

  @NonNull
  public final TextView functionIntroduce;

  @NonNull
  public final TextView helpDocument;

  @NonNull
  public final TextView helpPrivacyPolicy;

  @NonNull
  public final TextView helpUserPolicy;

  @NonNull
  public final TextView permissionsExplain;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView appScan,
      @NonNull LinearLayout checkUpdate, @NonNull TextView currentVersion,
      @NonNull TextView debugmode, @NonNull TextView feedBack, @NonNull TextView functionIntroduce,
      @NonNull TextView helpDocument, @NonNull TextView helpPrivacyPolicy,
      @NonNull TextView helpUserPolicy, @NonNull TextView permissionsExplain) {
    this.rootView = rootView;
    this.appScan = appScan;
    this.checkUpdate = checkUpdate;
    this.currentVersion = currentVersion;
    this.debugmode = debugmode;
    this.feedBack = feedBack;
    this.functionIntroduce = functionIntroduce;
    this.helpDocument = helpDocument;
    this.helpPrivacyPolicy = helpPrivacyPolicy;
    this.helpUserPolicy = helpUserPolicy;
    this.permissionsExplain = permissionsExplain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated without a container's layout params and stays detached;
   * the caller attaches getRoot() itself.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the layout's own root rather than the parent, which
    // is the view bind needs; parent only supplies layout params. If attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding that view's ID. If
    // app_scan and check_update are found but current_version is not, id stays
    // R.id.current_version and the later lookups never run.
    missingId: {
      id = R.id.app_scan;
      TextView appScan = rootView.findViewById(id);
      if (appScan == null) {
        break missingId;
      }

      id = R.id.check_update;
      LinearLayout checkUpdate = rootView.findViewById(id);
      if (checkUpdate == null) {
        break missingId;
      }

      id = R.id.current_version;
      TextView currentVersion = rootView.findViewById(id);
      if (currentVersion == null) {
        break missingId;
      }

      id = R.id.debugmode;
      TextView debugmode = rootView.findViewById(id);
      if (debugmode == null) {
        break missingId;
      }

      id = R.id.feed_back;
      TextView feedBack = rootView.findViewById(id);
      if (feedBack == null) {
        break missingId;
      }

      id = R.id.function_introduce;
      TextView functionIntroduce = rootView.findViewById(id);
      if (functionIntroduce == null) {
        break missingId;
      }

      id = R.id.help_document;
      TextView helpDocument = rootView.findViewById(id);
      if (helpDocument == null) {
        break missingId;
      }

      id = R.id.help_privacy_policy;
      TextView helpPrivacyPolicy = rootView.findViewById(id);
      if (helpPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.help_user_policy;
      TextView helpUserPolicy = rootView.findViewById(id);
      if (helpUserPolicy == null) {
        break missingId;
      }

      id = R.id.permissions_explain;
      TextView permissionsExplain = rootView.findViewById(id);
      if (permissionsExplain == null) {
        break missingId;
      }

      return new ActivityAboutBinding((LinearLayout) rootView, appScan, checkUpdate, currentVersion,
          debugmode, feedBack, functionIntroduce, helpDocument, helpPrivacyPolicy, helpUserPolicy,
          permissionsExplain);
    }
    // getResourceName gives the full name in package:id/entry form, so in that example the message
    // ends in :id/current_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
