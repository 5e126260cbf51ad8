package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;

/**
 * This class contains references to views from the layout file R.layout.ui_bubble_custome_layout,
 * and methods to bind these views to a {@code UiBubbleCustomeLayoutBinding} object.
 * It also contains two types of methods to inflate the layout.
 *
 * <ul>
 *     <li>public static UiBubbleCustomeLayoutBinding inflate(LayoutInflater inflater)</li>
 *     <li>public static UiBubbleCustomeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)</li>
 * </ul>
 *
 */
public final class UiBubbleCustomeLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, expected to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rv;

  private UiBubbleCustomeLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBubbleCustomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout params from the XML are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBubbleCustomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates detached and adds the view manually, so attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.ui_bubble_custome_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBubbleCustomeLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and ends in the exception below.
    int id;
    missingId: {
      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a LinearLayout.
      return new UiBubbleCustomeLayoutBinding((LinearLayout) rootView, rv);
    }
    // id holds the last lookup attempted, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
