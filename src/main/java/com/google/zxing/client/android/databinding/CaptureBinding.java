/*
 * Gathers the thirteen views of the capture screen, namely the preview surface, the viewfinder
 * view, the status text and the result views with their image, text fields and button row, into
 * one object with typed fields. Unlike the list item bindings, inflate here puts the layout into a
 * required parent and then binds that parent, so the parent itself becomes the root. bind checks
 * every child in field order and throws on the first missing id, so a constructed instance always
 * has all fields set.
 */
package com.google.zxing.client.android.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.zxing.client.android.R;
import com.google.zxing.client.android.ViewfinderView;

import java.util.Objects;

public final class CaptureBinding implements ViewBinding {
  /**
   * Typed as View rather than a specific layout class because the root is whatever parent was
   * passed to inflate or whatever view was given to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView barcodeImageView;

  @NonNull
  public final TextView contentsSupplementTextView;

  @NonNull
  public final TextView contentsTextView;

  @NonNull
  public final TextView formatTextView;

  @NonNull
  public final TextView metaTextView;

  @NonNull
  public final TextView metaTextViewLabel;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final LinearLayout resultButtonView;

  @NonNull
  public final LinearLayout resultView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView typeTextView;

  @NonNull
  public final ViewfinderView viewfinderView;

  private CaptureBinding(@NonNull View rootView, @NonNull ImageView barcodeImageView,
      @NonNull TextView contentsSupplementTextView, @NonNull TextView contentsTextView,
      @NonNull TextView formatTextView, @NonNull TextView metaTextView,
      @NonNull TextView metaTextViewLabel, @NonNull SurfaceView previewView,
      @NonNull LinearLayout resultButtonView, @NonNull LinearLayout resultView,
      @NonNull TextView statusView, @NonNull TextView timeTextView, @NonNull TextView typeTextView,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.barcodeImageView = barcodeImageView;
    this.contentsSupplementTextView = contentsSupplementTextView;
    this.contentsTextView = contentsTextView;
    this.formatTextView = formatTextView;
    this.metaTextView = metaTextView;
    this.metaTextViewLabel = metaTextViewLabel;
    this.previewView = previewView;
    this.resultButtonView = resultButtonView;
    this.resultView = resultView;
    this.statusView = statusView;
    this.timeTextView = timeTextView;
    this.typeTextView = typeTextView;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptureBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The layout goes straight into parent, so a null parent is rejected up front with an
    // exception naming the argument instead of failing inside the inflater.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout's content to parent, and the children are then
    // looked up from parent itself rather than from the inflated result.
    inflater.inflate(R.layout.capture, parent);
    return bind(parent);
  }

  @NonNull
  public static CaptureBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the fields and id holds the current one, so if preview_view is
    // missing the exception names preview_view even when later views such as status_view are also
    // absent.
    missingId: {
      id = R.id.barcode_image_view;
      ImageView barcodeImageView = rootView.findViewById(id);
      if (barcodeImageView == null) {
        break missingId;
      }

      id = R.id.contents_supplement_text_view;
      TextView contentsSupplementTextView = rootView.findViewById(id);
      if (contentsSupplementTextView == null) {
        break missingId;
      }

      id = R.id.contents_text_view;
      TextView contentsTextView = rootView.findViewById(id);
      if (contentsTextView == null) {
        break missingId;
      }

      id = R.id.format_text_view;
      TextView formatTextView = rootView.findViewById(id);
      if (formatTextView == null) {
        break missingId;
      }

      id = R.id.meta_text_view;
      TextView metaTextView = rootView.findViewById(id);
      if (metaTextView == null) {
        break missingId;
      }

      id = R.id.meta_text_view_label;
      TextView metaTextViewLabel = rootView.findViewById(id);
      if (metaTextViewLabel == null) {
        break missingId;
      }

      id = R.id.preview_view;
      SurfaceView previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.result_button_view;
      LinearLayout resultButtonView = rootView.findViewById(id);
      if (resultButtonView == null) {
        break missingId;
      }

      id = R.id.result_view;
      LinearLayout resultView = rootView.findViewById(id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.status_view;
      TextView statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.type_text_view;
      TextView typeTextView = rootView.findViewById(id);
      if (typeTextView == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      // findViewById returns its generic type, so a view of a class other than ViewfinderView
      // under this id throws ClassCastException at this assignment.
      ViewfinderView viewfinderView = rootView.findViewById(id);
      if (viewfinderView == null) {
        break missingId;
      }

      return new CaptureBinding(rootView, barcodeImageView, contentsSupplementTextView,
          contentsTextView, formatTextView, metaTextView, metaTextViewLabel, previewView,
          resultButtonView, resultView, statusView, timeTextView, typeTextView, viewfinderView);
    }
    // getResourceName turns the numeric id into its full resource name so the message identifies
    // the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
