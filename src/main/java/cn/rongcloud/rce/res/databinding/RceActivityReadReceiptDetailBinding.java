/*
 * Binds the rce_activity_read_receipt_detail layout, rooted in a LinearLayout, to eight typed
 * views, including two RadioButtons, a SegmentedGroup and a ViewPager. The inflate overloads
 * create the tree and delegate to bind. bind finds each view by ID in a fixed order and constructs
 * the binding only when all eight exist. A missing ID aborts with a NullPointerException that
 * carries the ID's resource name.
 */
package cn.rongcloud.rce.res.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.rongcloud.rce.res.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class RceActivityReadReceiptDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; the eight public fields are views found at or under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton buttonSegmentRead;

  @NonNull
  public final RadioButton buttonSegmentUnread;

  @NonNull
  public final ImageView imgTitleCursor;

  @NonNull
  public final LinearLayout llReadReceiptTab;

  /**
   * The binding only stores this SegmentedGroup and sets no listener on it or on the two
   * RadioButtons.
   */
  @NonNull
  public final SegmentedGroup segmented2;

  @NonNull
  public final TextView tvTitleRead;

  @NonNull
  public final TextView tvTitleUnread;

  /**
   * The binding sets no adapter on this ViewPager; it only keeps the reference found by ID.
   */
  @NonNull
  public final ViewPager viewPagerReadReceipt;

  private RceActivityReadReceiptDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton buttonSegmentRead, @NonNull RadioButton buttonSegmentUnread,
      @NonNull ImageView imgTitleCursor, @NonNull LinearLayout llReadReceiptTab,
      @NonNull SegmentedGroup segmented2, @NonNull TextView tvTitleRead,
      @NonNull TextView tvTitleUnread, @NonNull ViewPager viewPagerReadReceipt) {
    this.rootView = rootView;
    this.buttonSegmentRead = buttonSegmentRead;
    this.buttonSegmentUnread = buttonSegmentUnread;
    this.imgTitleCursor = imgTitleCursor;
    this.llReadReceiptTab = llReadReceiptTab;
    this.segmented2 = segmented2;
    this.tvTitleRead = tvTitleRead;
    this.tvTitleUnread = tvTitleUnread;
    this.viewPagerReadReceipt = viewPagerReadReceipt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RceActivityReadReceiptDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RceActivityReadReceiptDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root rather than parent, and
    // bind receives the LinearLayout it casts.
    View root = inflater.inflate(R.layout.rce_activity_read_receipt_detail, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RceActivityReadReceiptDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id, so a break leaves the failing ID there. If
    // tv_title_read is missing, the five earlier views were found, and tv_title_unread and
    // view_pager_read_receipt are never searched.
    missingId: {
      id = R.id.button_segment_read;
      RadioButton buttonSegmentRead = rootView.findViewById(id);
      if (buttonSegmentRead == null) {
        break missingId;
      }

      id = R.id.button_segment_unread;
      RadioButton buttonSegmentUnread = rootView.findViewById(id);
      if (buttonSegmentUnread == null) {
        break missingId;
      }

      id = R.id.img_title_cursor;
      ImageView imgTitleCursor = rootView.findViewById(id);
      if (imgTitleCursor == null) {
        break missingId;
      }

      id = R.id.ll_read_receipt_tab;
      LinearLayout llReadReceiptTab = rootView.findViewById(id);
      if (llReadReceiptTab == null) {
        break missingId;
      }

      // A view with ID segmented2 that is not a SegmentedGroup throws ClassCastException during
      // the typed assignment rather than breaking out of the block.
      id = R.id.segmented2;
      SegmentedGroup segmented2 = rootView.findViewById(id);
      if (segmented2 == null) {
        break missingId;
      }

      id = R.id.tv_title_read;
      TextView tvTitleRead = rootView.findViewById(id);
      if (tvTitleRead == null) {
        break missingId;
      }

      id = R.id.tv_title_unread;
      TextView tvTitleUnread = rootView.findViewById(id);
      if (tvTitleUnread == null) {
        break missingId;
      }

      id = R.id.view_pager_read_receipt;
      ViewPager viewPagerReadReceipt = rootView.findViewById(id);
      if (viewPagerReadReceipt == null) {
        break missingId;
      }

      // The constructor runs only after all eight lookups pass; the cast requires the root handed
      // to bind to be a LinearLayout.
      return new RceActivityReadReceiptDetailBinding((LinearLayout) rootView, buttonSegmentRead,
          buttonSegmentUnread, imgTitleCursor, llReadReceiptTab, segmented2, tvTitleRead,
          tvTitleUnread, viewPagerReadReceipt);
    }
    // The exception message is built from the resource name that getResourceName returns for the
    // failing ID, in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
