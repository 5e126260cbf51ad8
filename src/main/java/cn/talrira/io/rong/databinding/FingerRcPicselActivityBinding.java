/*
 * Binds the finger_rc_picsel_activity layout, a LinearLayout root containing a back button, a
 * catalog ListView, a RelativeLayout, a GridView, two view classes nested in
 * PictureSelectorActivity, texts, an image and a send button. bind looks each one up in field
 * order and gives up at the first absent id, reporting it by name. inflate builds the tree and
 * delegates to bind, and callers reach the views only through the returned binding's final fields
 * and getRoot.
 */
package cn.talrira.io.rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.io.rong.R;
import cn.talrira.io.rong.imkit.plugin.image.PictureSelectorActivity;

public final class FingerRcPicselActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ListView catalogListview;

  @NonNull
  public final RelativeLayout catalogWindow;

  @NonNull
  public final GridView gridlist;

  /**
   * Its declared type is a nested class of PictureSelectorActivity, so the layout must use that
   * class for pic_type. findViewById is generic, so an element of another type makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final PictureSelectorActivity.PicTypeBtn picType;

  @NonNull
  public final PictureSelectorActivity.PreviewBtn preview;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final Button send;

  @NonNull
  public final ImageView typeImage;

  @NonNull
  public final TextView typeText;

  private FingerRcPicselActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton back, @NonNull ListView catalogListview,
      @NonNull RelativeLayout catalogWindow, @NonNull GridView gridlist,
      @NonNull PictureSelectorActivity.PicTypeBtn picType,
      @NonNull PictureSelectorActivity.PreviewBtn preview, @NonNull TextView previewText,
      @NonNull Button send, @NonNull ImageView typeImage, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.back = back;
    this.catalogListview = catalogListview;
    this.catalogWindow = catalogWindow;
    this.gridlist = gridlist;
    this.picType = picType;
    this.preview = preview;
    this.previewText = previewText;
    this.send = send;
    this.typeImage = typeImage;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerRcPicselActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerRcPicselActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root comes back unattached, so attaching is left to the branch below or the
    // caller. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.finger_rc_picsel_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerRcPicselActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // The ten lookups run in a fixed order with id reassigned before each, so exactly the first
    // absent view is reported. If gridlist is missing, back, catalog_listview and catalog_window
    // are found, id becomes gridlist, and the message names gridlist.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.catalog_listview;
      ListView catalogListview = rootView.findViewById(id);
      if (catalogListview == null) {
        break missingId;
      }

      id = R.id.catalog_window;
      RelativeLayout catalogWindow = rootView.findViewById(id);
      if (catalogWindow == null) {
        break missingId;
      }

      id = R.id.gridlist;
      GridView gridlist = rootView.findViewById(id);
      if (gridlist == null) {
        break missingId;
      }

      id = R.id.pic_type;
      PictureSelectorActivity.PicTypeBtn picType = rootView.findViewById(id);
      if (picType == null) {
        break missingId;
      }

      id = R.id.preview;
      // Like picType, this result is assigned to a nested PictureSelectorActivity type. A
      // different view class under preview therefore fails with ClassCastException, not with the
      // missing-view error.
      PictureSelectorActivity.PreviewBtn preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_text;
      TextView previewText = rootView.findViewById(id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = rootView.findViewById(id);
      if (send == null) {
        break missingId;
      }

      id = R.id.type_image;
      ImageView typeImage = rootView.findViewById(id);
      if (typeImage == null) {
        break missingId;
      }

      id = R.id.type_text;
      TextView typeText = rootView.findViewById(id);
      if (typeText == null) {
        break missingId;
      }

      // The root cast happens last, after all ten views are found, so a root that is not a
      // LinearLayout fails only once every id is present.
      return new FingerRcPicselActivityBinding((LinearLayout) rootView, back, catalogListview,
          catalogWindow, gridlist, picType, preview, previewText, send, typeImage, typeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
