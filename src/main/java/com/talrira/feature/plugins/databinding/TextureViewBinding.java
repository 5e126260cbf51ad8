/*
 * Binds a layout holding one TextureView to a typed field. inflate adds the layout's views
 * straight into the given parent and then binds that parent. bind finds the TextureView under any
 * root view, or throws at once if it is absent.
 */
package com.talrira.feature.plugins.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.plugins.R;

import java.util.Objects;

/**
 * A view binding implementation for R.layout.texture_view
 */
public final class TextureViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextureView textureView;

  private TextureViewBinding(@NonNull View rootView, @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextureViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Because this call attaches to parent, the parent itself becomes the binding's root.
    inflater.inflate(R.layout.texture_view, parent);
    return bind(parent);
  }

  @NonNull
  public static TextureViewBinding bind(@NonNull View rootView) {
    int id;
    // The ID is stored in id before the lookup, so breaking out of this block leaves id naming the
    // missing view for the error message.
    missingId: {
      id = R.id.texture_view;
      TextureView textureView = rootView.findViewById(id);
      if (textureView == null) {
        break missingId;
      }

      return new TextureViewBinding((View) rootView, textureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
