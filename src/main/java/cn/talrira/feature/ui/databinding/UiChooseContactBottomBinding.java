package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;

/**
 * This class contains references to views from the layout file R.layout.ui_choose_contact_bottom,
 * and methods to bind these views to a {@code UiChooseContactBottomBinding} object.
 * It also contains two types of methods to inflate the layout.
 *
 * <ul>
 *     <li>public static UiChooseContactBottomBinding inflate(LayoutInflater inflater)</li>
 *     <li>public static UiChooseContactBottomBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)</li>
 * </ul>
 *
 */
public final class UiChooseContactBottomBinding implements ViewBinding {
  /**
   * Root of the inflated layout; the same object is also exposed as uiConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: it is the root view itself, so this field always equals rootView.
   */
  @NonNull
  public final ConstraintLayout uiConstraintLayout;

  @NonNull
  public final TextView uiContactLeftTxt;

  @NonNull
  public final TextView uiContactRithtTxt;

  private UiChooseContactBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiConstraintLayout, @NonNull TextView uiContactLeftTxt,
      @NonNull TextView uiContactRithtTxt) {
    this.rootView = rootView;
    this.uiConstraintLayout = uiConstraintLayout;
    this.uiContactLeftTxt = uiContactLeftTxt;
    this.uiContactRithtTxt = uiContactRithtTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiChooseContactBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiChooseContactBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added manually; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.ui_choose_contact_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiChooseContactBottomBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and ends in the exception below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a non-ConstraintLayout root fails with
      // ClassCastException, not the missing-view exception.
      ConstraintLayout uiConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.ui_contact_left_txt;
      TextView uiContactLeftTxt = rootView.findViewById(id);
      if (uiContactLeftTxt == null) {
        break missingId;
      }

      // Only reached if the left text was found; the id name keeps the layout's spelling.
      id = R.id.ui_contact_ritht_txt;
      TextView uiContactRithtTxt = rootView.findViewById(id);
      if (uiContactRithtTxt == null) {
        break missingId;
      }

      return new UiChooseContactBottomBinding((ConstraintLayout) rootView, uiConstraintLayout,
          uiContactLeftTxt, uiContactRithtTxt);
    }
    // id names whichever lookup failed last, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
