/*
 * Wraps the help layout, whose root is itself a WebView with no child views to look up. bind only
 * checks for null and casts, so one WebView object serves as both the root and the helpContents
 * field.
 */
package com.google.zxing.client.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.zxing.client.android.R;

import java.util.Objects;

public final class HelpBinding implements ViewBinding {
    @NonNull
    private final WebView rootView;

    @NonNull
    public final WebView helpContents;

    private HelpBinding(@NonNull WebView rootView, @NonNull WebView helpContents) {
        this.rootView = rootView;
        this.helpContents = helpContents;
    }

    @Override
    @NonNull
    public WebView getRoot() {
        return rootView;
    }

    @NonNull
    public static HelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // Inflated detached; attachToParent true needs a non-null parent because addView is then
        // called on it.
        View root = inflater.inflate(R.layout.help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HelpBinding bind(@NonNull View rootView) {
        // A null view throws here with the message "rootView"; a view that is not a WebView throws
        // ClassCastException on the next line.
        Objects.requireNonNull(rootView, "rootView");
        WebView helpContents = (WebView) rootView;

        // Both constructor arguments are the same object, so getRoot() and helpContents return one
        // view.
        return new HelpBinding(helpContents, helpContents);
    }
}
