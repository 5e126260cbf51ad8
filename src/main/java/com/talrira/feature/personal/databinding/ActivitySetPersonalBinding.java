/*
 * Gives typed access to the views of the activity_set_personal layout: a name field, a code field
 * with its button and surrounding LinearLayout, a phone-type label and a submit button. Either
 * inflate overload builds the tree and passes it to bind. bind resolves six ids in field order and
 * throws a NullPointerException naming the first one missing, so callers never see a partly filled
 * binding.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;
import com.optimus.edittextfield.EditTextField;

public final class ActivitySetPersonalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button codeBtn;

  @NonNull
  public final EditTextField codeEt;

  /**
   * Looked up by its own id, unlike the root, which bind takes by cast.
   */
  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final EditTextField nameEt;

  @NonNull
  public final TextView phoneType;

  @NonNull
  public final Button submit;

  private ActivitySetPersonalBinding(@NonNull LinearLayout rootView, @NonNull Button codeBtn,
      @NonNull EditTextField codeEt, @NonNull LinearLayout codeLayout,
      @NonNull EditTextField nameEt, @NonNull TextView phoneType, @NonNull Button submit) {
    this.rootView = rootView;
    this.codeBtn = codeBtn;
    this.codeEt = codeEt;
    this.codeLayout = codeLayout;
    this.nameEt = nameEt;
    this.phoneType = phoneType;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent to get layout params but is not attached. Attachment
    // happens only below, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_set_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPersonalBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.code_btn;
      Button codeBtn = rootView.findViewById(id);
      if (codeBtn == null) {
        break missingId;
      }

      id = R.id.code_et;
      EditTextField codeEt = rootView.findViewById(id);
      if (codeEt == null) {
        break missingId;
      }

      // findViewById searches the whole tree under the root, so code_layout can sit at any depth,
      // not only as a direct child.
      id = R.id.code_layout;
      LinearLayout codeLayout = rootView.findViewById(id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.name_et;
      EditTextField nameEt = rootView.findViewById(id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.phone_type;
      TextView phoneType = rootView.findViewById(id);
      if (phoneType == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      return new ActivitySetPersonalBinding((LinearLayout) rootView, codeBtn, codeEt, codeLayout,
          nameEt, phoneType, submit);
    }
    // Only reachable by a break, with id holding the failed lookup. For example, a missing
    // phone_type reports its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
