/*
 * Inflates or wraps the activity_permissions_open layout and holds fourteen child views in final
 * fields, as seven RelativeLayout/TextView pairs, so callers can reach them without their own
 * lookups. Both inflate overloads end in bind. bind looks up every view by id in a fixed order and
 * builds the instance only when all of them are present. Otherwise it throws, naming the first id
 * it could not find. The root must be a LinearLayout, because bind casts it before constructing.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivityPermissionsOpenBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; it is the same object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each item is a RelativeLayout followed by its TextView (applistRl with applistStatus, and so
   * on). Every field is non-null after construction because bind rejects a tree that lacks any of
   * them.
   */
  @NonNull
  public final RelativeLayout applistRl;

  @NonNull
  public final TextView applistStatus;

  @NonNull
  public final RelativeLayout cameraRl;

  @NonNull
  public final TextView cameraStatus;

  @NonNull
  public final RelativeLayout microphoneRl;

  @NonNull
  public final TextView microphoneStatus;

  @NonNull
  public final RelativeLayout phoneInformationRl;

  @NonNull
  public final TextView phoneInformationStatus;

  @NonNull
  public final RelativeLayout photoRl;

  @NonNull
  public final TextView photoStatus;

  @NonNull
  public final RelativeLayout positionRl;

  @NonNull
  public final TextView positionStatus;

  @NonNull
  public final RelativeLayout storageRl;

  @NonNull
  public final TextView storageStatus;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivityPermissionsOpenBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout applistRl, @NonNull TextView applistStatus,
      @NonNull RelativeLayout cameraRl, @NonNull TextView cameraStatus,
      @NonNull RelativeLayout microphoneRl, @NonNull TextView microphoneStatus,
      @NonNull RelativeLayout phoneInformationRl,
      @NonNull TextView phoneInformationStatus, @NonNull RelativeLayout photoRl,
      @NonNull TextView photoStatus, @NonNull RelativeLayout positionRl,
      @NonNull TextView positionStatus, @NonNull RelativeLayout storageRl,
      @NonNull TextView storageStatus) {
    this.rootView = rootView;
    this.applistRl = applistRl;
    this.applistStatus = applistStatus;
    this.cameraRl = cameraRl;
    this.cameraStatus = cameraStatus;
    this.microphoneRl = microphoneRl;
    this.microphoneStatus = microphoneStatus;
    this.phoneInformationRl = phoneInformationRl;
    this.phoneInformationStatus = phoneInformationStatus;
    this.photoRl = photoRl;
    this.photoStatus = photoStatus;
    this.positionRl = positionRl;
    this.positionStatus = positionStatus;
    this.storageRl = storageRl;
    this.storageStatus = storageStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionsOpenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionsOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent still supplies layout params
    // for the root, and attaching is done separately below, so bind receives the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_permissions_open, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionsOpenBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the error.
    int id;
    // A failed lookup breaks out of this labelled block, skips the return and lands on the throw
    // below. Leaving the block any other way is impossible, since its last statement returns.
    missingId: {
      id = R.id.applistRl;
      // findViewById searches rootView itself as well as its descendants, so a root carrying this
      // id would also match.
      RelativeLayout applistRl = rootView.findViewById(id);
      if (applistRl == null) {
        break missingId;
      }

      id = R.id.applist_status;
      TextView applistStatus = rootView.findViewById(id);
      if (applistStatus == null) {
        break missingId;
      }

      id = R.id.cameraRl;
      RelativeLayout cameraRl = rootView.findViewById(id);
      if (cameraRl == null) {
        break missingId;
      }

      id = R.id.camera_status;
      TextView cameraStatus = rootView.findViewById(id);
      if (cameraStatus == null) {
        break missingId;
      }

      id = R.id.microphoneRl;
      RelativeLayout microphoneRl = rootView.findViewById(id);
      if (microphoneRl == null) {
        break missingId;
      }

      id = R.id.microphone_status;
      TextView microphoneStatus = rootView.findViewById(id);
      if (microphoneStatus == null) {
        break missingId;
      }

      id = R.id.phone_informationRl;
      RelativeLayout phoneInformationRl = rootView.findViewById(id);
      if (phoneInformationRl == null) {
        break missingId;
      }

      id = R.id.phone_information_status;
      TextView phoneInformationStatus = rootView.findViewById(id);
      if (phoneInformationStatus == null) {
        break missingId;
      }

      id = R.id.photoRl;
      RelativeLayout photoRl = rootView.findViewById(id);
      if (photoRl == null) {
        break missingId;
      }

      id = R.id.photo_status;
      TextView photoStatus = rootView.findViewById(id);
      if (photoStatus == null) {
        break missingId;
      }

      id = R.id.positionRl;
      RelativeLayout positionRl = rootView.findViewById(id);
      if (positionRl == null) {
        break missingId;
      }

      id = R.id.position_status;
      TextView positionStatus = rootView.findViewById(id);
      if (positionStatus == null) {
        break missingId;
      }

      id = R.id.storageRl;
      RelativeLayout storageRl = rootView.findViewById(id);
      if (storageRl == null) {
        break missingId;
      }

      id = R.id.storage_status;
      TextView storageStatus = rootView.findViewById(id);
      if (storageStatus == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast throws ClassCastException if
      // the root is not a LinearLayout, and that failure does not go through the id message.
      return new ActivityPermissionsOpenBinding((LinearLayout) rootView, applistRl, applistStatus,
          cameraRl, cameraStatus, microphoneRl, microphoneStatus, phoneInformationRl,
          phoneInformationStatus, photoRl, photoStatus, positionRl, positionStatus, storageRl,
          storageStatus);
    }
    // id still holds the last id tried, which is the missing one. For example, if camera_status is
    // absent, the three earlier lookups pass, id equals R.id.camera_status, and its full resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a caller never receives a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
