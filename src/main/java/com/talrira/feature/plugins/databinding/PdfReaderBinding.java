/*
 * Binds the pdf_reader layout, a RelativeLayout root holding a PDFView from the barteksc pdfviewer
 * library and a TextView for the page index. inflate builds the views and hands them to bind,
 * which resolves both by id, pdf_index first, and throws a NullPointerException naming the first
 * one missing.
 */
package com.talrira.feature.plugins.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.plugins.R;
import com.github.barteksc.pdfviewer.PDFView;

public final class PdfReaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView pdfIndex;

  /**
   * The id used for it is R.id.pdfView, in camel case, unlike the snake-case ids elsewhere in
   * these bindings.
   */
  @NonNull
  public final PDFView pdfView;

  private PdfReaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView pdfIndex,
      @NonNull PDFView pdfView) {
    this.rootView = rootView;
    this.pdfIndex = pdfIndex;
    this.pdfView = pdfView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only supplies layout params; the root is attached on the next lines only
    // on request, and only to a non-null parent.
    View root = inflater.inflate(R.layout.pdf_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfReaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id set to whichever of the two lookups returned null; the later lookup is
    // skipped.
    missingId: {
      id = R.id.pdf_index;
      TextView pdfIndex = rootView.findViewById(id);
      if (pdfIndex == null) {
        break missingId;
      }

      id = R.id.pdfView;
      // The view found under this id must be a PDFView or a subclass, or the assignment throws a
      // ClassCastException.
      PDFView pdfView = rootView.findViewById(id);
      if (pdfView == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after both children are found.
      return new PdfReaderBinding((RelativeLayout) rootView, pdfIndex, pdfView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
