/*
 * Binds the ui_uitabbar_item layout into typed fields. inflate builds the tree and hands the root
 * to bind. bind looks up guideline3, seal_item_num, tab_img_item and tab_text_item in that order,
 * stops at the first one missing and throws a NullPointerException carrying its resource name, and
 * otherwise passes every view to the private constructor.
 */
package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;

import com.talrira.im.view.DragPointView;

/**
 * A view binding for the {@link cn.talrira.feature.ui.R.layout#ui_uitabbar_item
 * ui_uitabbar_item.xml} layout file
 */
public final class UiUitabbarItemBinding implements ViewBinding {
  /**
   * The same object as tabItemContainer; both come from the root passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final DragPointView sealItemNum;

  @NonNull
  public final ImageView tabImgItem;

  @NonNull
  public final RelativeLayout tabItemContainer;

  @NonNull
  public final TextView tabTextItem;

  private UiUitabbarItemBinding(@NonNull RelativeLayout rootView, @NonNull Guideline guideline3,
      @NonNull DragPointView sealItemNum, @NonNull ImageView tabImgItem,
      @NonNull RelativeLayout tabItemContainer, @NonNull TextView tabTextItem) {
    this.rootView = rootView;
    this.guideline3 = guideline3;
    this.sealItemNum = sealItemNum;
    this.tabImgItem = tabImgItem;
    this.tabItemContainer = tabItemContainer;
    this.tabTextItem = tabTextItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiUitabbarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root is not in any hierarchy yet and has no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiUitabbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by hand and calls addView on the
    // parent, so attachToParent true with a null parent fails.
    View root = inflater.inflate(R.layout.ui_uitabbar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiUitabbarItemBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks out of this block with id left at the missing ID, which the code
    // after the block turns into the error message; only the first missing view is reported.
    missingId: {
      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.seal_item_num;
      DragPointView sealItemNum = rootView.findViewById(id);
      if (sealItemNum == null) {
        break missingId;
      }

      id = R.id.tab_img_item;
      ImageView tabImgItem = rootView.findViewById(id);
      if (tabImgItem == null) {
        break missingId;
      }

      // The item container is the root view itself; it is cast, not searched for, and must be a
      // RelativeLayout or a ClassCastException follows.
      RelativeLayout tabItemContainer = (RelativeLayout) rootView;

      id = R.id.tab_text_item;
      TextView tabTextItem = rootView.findViewById(id);
      if (tabTextItem == null) {
        break missingId;
      }

      return new UiUitabbarItemBinding((RelativeLayout) rootView, guideline3, sealItemNum,
          tabImgItem, tabItemContainer, tabTextItem);
    }
    // Converts the numeric ID to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
