/*
 * Has the same structure as LayoutWatermarkRowBinding but inflates the layout_watermark_row_odd
 * resource. The RelativeLayout root holds five WaterMarkText children, watermark15 through
 * watermark19, which bind resolves and stores in final fields. A binding exists only after every
 * child has been found, and otherwise bind throws a NullPointerException naming the first missing
 * ID. Because the field names match the other row binding, code can read either row's views under
 * the same names.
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

public final class LayoutWatermarkRowOddBinding implements ViewBinding {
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

  /**
   * Private, and bind is its only caller; bind passes the root twice, once as rootView and once as
   * linearLayout.
   */
  private LayoutWatermarkRowOddBinding(@NonNull RelativeLayout rootView,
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
  public static LayoutWatermarkRowOddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWatermarkRowOddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false, so the inflated root
    // itself is returned.
    View root = inflater.inflate(R.layout.layout_watermark_row_odd, parent, false);
    // parent is dereferenced here, so attachToParent true with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWatermarkRowOddBinding bind(@NonNull View rootView) {
    // Holds the most recently searched ID, so after a break it names the view that was not found.
    int id;
    missingId: {
      // Cast first, so a non-RelativeLayout root throws ClassCastException before any lookup runs.
      RelativeLayout linearLayout = (RelativeLayout) rootView;

      // Checks run from watermark15 upward and stop at the first null. For example, if watermark16
      // is absent, id stays R.id.watermark16 and the later three are never searched.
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

      return new LayoutWatermarkRowOddBinding((RelativeLayout) rootView, linearLayout, watermark15,
          watermark16, watermark17, watermark18, watermark19);
    }
    // getResourceName converts the failing ID into a readable name for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
