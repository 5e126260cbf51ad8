/*
 * Binds a RelativeLayout-rooted row layout that holds five WaterMarkText children with IDs
 * watermark15 through watermark19. inflate always goes through bind, which casts the root and then
 * finds each child in order. It constructs the binding only when all five are present, and
 * otherwise throws a NullPointerException naming the first missing ID. The linearLayout field
 * refers to the same RelativeLayout object as the root.
 */
package cn.talrira.watermarkview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.watermarkview.R;
import cn.talrira.watermarkview.WaterMarkText;

public final class LayoutWatermarkRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout linearLayout;

  @NonNull
  public final WaterMarkText watermark15;

  @NonNull
  public final WaterMarkText watermark16;

  @NonNull
  public final WaterMarkText watermark17;

  @NonNull
  public final WaterMarkText watermark18;

  @NonNull
  public final WaterMarkText watermark19;

  private LayoutWatermarkRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout linearLayout, @NonNull WaterMarkText watermark15,
      @NonNull WaterMarkText watermark16, @NonNull WaterMarkText watermark17,
      @NonNull WaterMarkText watermark18, @NonNull WaterMarkText watermark19) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.watermark15 = watermark15;
    this.watermark16 = watermark16;
    this.watermark17 = watermark17;
    this.watermark18 = watermark18;
    this.watermark19 = watermark19;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWatermarkRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWatermarkRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params from the parent
    // while still returning the root. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.layout_watermark_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWatermarkRowBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing ID survives the break.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-ID error.
      RelativeLayout linearLayout = (RelativeLayout) rootView;

      // Lookups run in ID order, and the first null breaks out with id still set to that ID. For
      // example, a layout lacking watermark17 reports watermark17 even if watermark18 and
      // watermark19 are also missing.
      id = R.id.watermark15;
      WaterMarkText watermark15 = rootView.findViewById(id);
      if (watermark15 == null) {
        break missingId;
      }

      id = R.id.watermark16;
      WaterMarkText watermark16 = rootView.findViewById(id);
      if (watermark16 == null) {
        break missingId;
      }

      id = R.id.watermark17;
      WaterMarkText watermark17 = rootView.findViewById(id);
      if (watermark17 == null) {
        break missingId;
      }

      id = R.id.watermark18;
      WaterMarkText watermark18 = rootView.findViewById(id);
      if (watermark18 == null) {
        break missingId;
      }

      id = R.id.watermark19;
      WaterMarkText watermark19 = rootView.findViewById(id);
      if (watermark19 == null) {
        break missingId;
      }

      return new LayoutWatermarkRowBinding((RelativeLayout) rootView, linearLayout, watermark15,
          watermark16, watermark17, watermark18, watermark19);
    }
    // Resolves the numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
