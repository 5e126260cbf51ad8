/*
 * Binds a navigation bar layout with a LinearLayout root, a right bar container, a LinearLayout
 * container, a title TextView and a titles LinearLayout. Both inflate overloads end in bind, which
 * resolves the four children in declaration order. The first absent ID stops it with an exception
 * naming that resource. The resulting binding only holds final references into the inflated tree.
 */
package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;

public final class UiUinavigationbar3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rightBarContainer;

  @NonNull
  public final LinearLayout uiContainer;

  @NonNull
  public final TextView uiTitle;

  /**
   * A LinearLayout separate from uiTitle, and looked up independently; bind does not check how the
   * two are nested.
   */
  @NonNull
  public final LinearLayout uiTitles;

  private UiUinavigationbar3Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rightBarContainer, @NonNull LinearLayout uiContainer,
      @NonNull TextView uiTitle, @NonNull LinearLayout uiTitles) {
    this.rootView = rootView;
    this.rightBarContainer = rightBarContainer;
    this.uiContainer = uiContainer;
    this.uiTitle = uiTitle;
    this.uiTitles = uiTitles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiUinavigationbar3Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays without layout params until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiUinavigationbar3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and the addView below needs a non-null parent if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ui_uinavigationbar3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiUinavigationbar3Binding bind(@NonNull View rootView) {
    // The check order is rightBarContainer, uiContainer, uiTitle, uiTitles. For example, with only
    // ui_titles missing, three lookups succeed before the exception names ui_titles.
    LinearLayout rightBarContainer = rootView.findViewById(R.id.right_bar_container);
    if (rightBarContainer == null) {
      int id = R.id.right_bar_container;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // In this layout ui_container must be a LinearLayout; a view of another class throws
    // ClassCastException on this assignment.
    LinearLayout uiContainer = rootView.findViewById(R.id.ui_container);
    if (uiContainer == null) {
      int id = R.id.ui_container;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView uiTitle = rootView.findViewById(R.id.ui_title);
    if (uiTitle == null) {
      int id = R.id.ui_title;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    LinearLayout uiTitles = rootView.findViewById(R.id.ui_titles);
    if (uiTitles == null) {
      int id = R.id.ui_titles;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast is the final step, so a wrong top-level type fails only after all four
    // children were found.
    return new UiUinavigationbar3Binding((LinearLayout) rootView, rightBarContainer, uiContainer,
        uiTitle, uiTitles);
  }
}
