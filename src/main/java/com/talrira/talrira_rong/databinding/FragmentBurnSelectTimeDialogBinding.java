/*
 * Keeps typed references to the seven views of the burn time selection dialog layout, so callers
 * never look them up again. inflate builds the layout and hands it to bind; callers may also call
 * bind directly on a root they already inflated. bind finds every view once, and if any one is
 * missing it throws before an instance exists, so all the public fields are non-null for the
 * object's whole life.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

/**
 * Immutable: every field is final and is set once by the private constructor, which only bind
 * calls.
 */
public final class FragmentBurnSelectTimeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button ok;

  @NonNull
  public final RadioButton radio10s;

  @NonNull
  public final RadioButton radio5s;

  @NonNull
  public final RadioGroup selectRadioGroup1;

  @NonNull
  public final RadioGroup selectRadioGroup2;

  @NonNull
  public final TextView textView2;

  private FragmentBurnSelectTimeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancel, @NonNull Button ok, @NonNull RadioButton radio10s,
      @NonNull RadioButton radio5s, @NonNull RadioGroup selectRadioGroup1,
      @NonNull RadioGroup selectRadioGroup2, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ok = ok;
    this.radio10s = radio10s;
    this.radio5s = radio5s;
    this.selectRadioGroup1 = selectRadioGroup1;
    this.selectRadioGroup2 = selectRadioGroup2;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBurnSelectTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBurnSelectTimeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params because false is passed here. The optional
    // addView below does the attaching, so a true attachToParent with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_burn_select_time_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBurnSelectTimeDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before it searches, so on a break id still holds the view that was not
    // found. For example, if the ok button is absent, the block exits with id equal to R.id.ok and
    // the message names that id.
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.radio_10s;
      RadioButton radio10s = rootView.findViewById(id);
      if (radio10s == null) {
        break missingId;
      }

      id = R.id.radio_5s;
      RadioButton radio5s = rootView.findViewById(id);
      if (radio5s == null) {
        break missingId;
      }

      id = R.id.select_radio_group1;
      RadioGroup selectRadioGroup1 = rootView.findViewById(id);
      if (selectRadioGroup1 == null) {
        break missingId;
      }

      id = R.id.select_radio_group2;
      RadioGroup selectRadioGroup2 = rootView.findViewById(id);
      if (selectRadioGroup2 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new FragmentBurnSelectTimeDialogBinding((LinearLayout) rootView, cancel, ok, radio10s,
          radio5s, selectRadioGroup1, selectRadioGroup2, textView2);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
