/*
 * Binds the language settings screen: four option rows (auto, simplified Chinese, traditional
 * Chinese, English), each a RelativeLayout paired with an ImageView arrow, plus the LinearLayout
 * root. inflate builds the tree, optionally attaches it to a parent and passes it to bind. bind
 * resolves all eight children by ID in row-then-arrow order and builds the binding only when every
 * one is present; otherwise it throws with the first missing ID.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class PersonalActivityLanguageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each option has a row field and a matching arrow field; a new option needs both a row ID and
   * an arrow ID in the layout and a lookup in bind.
   */
  @NonNull
  public final RelativeLayout langAuto;

  @NonNull
  public final ImageView langAutoArrow;

  @NonNull
  public final RelativeLayout langChineseSimplified;

  @NonNull
  public final ImageView langChineseSimplifiedArrow;

  @NonNull
  public final RelativeLayout langChineseTraditional;

  @NonNull
  public final ImageView langChineseTraditionalArrow;

  @NonNull
  public final RelativeLayout langEnglish;

  @NonNull
  public final ImageView langEnglishArrow;

  /**
   * The same view as rootView; no lookup backs it.
   */
  @NonNull
  public final LinearLayout personalActivityLanguageSetting;

  private PersonalActivityLanguageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout langAuto, @NonNull ImageView langAutoArrow,
      @NonNull RelativeLayout langChineseSimplified, @NonNull ImageView langChineseSimplifiedArrow,
      @NonNull RelativeLayout langChineseTraditional,
      @NonNull ImageView langChineseTraditionalArrow, @NonNull RelativeLayout langEnglish,
      @NonNull ImageView langEnglishArrow, @NonNull LinearLayout personalActivityLanguageSetting) {
    this.rootView = rootView;
    this.langAuto = langAuto;
    this.langAutoArrow = langAutoArrow;
    this.langChineseSimplified = langChineseSimplified;
    this.langChineseSimplifiedArrow = langChineseSimplifiedArrow;
    this.langChineseTraditional = langChineseTraditional;
    this.langChineseTraditionalArrow = langChineseTraditionalArrow;
    this.langEnglish = langEnglish;
    this.langEnglishArrow = langEnglishArrow;
    this.personalActivityLanguageSetting = personalActivityLanguageSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, not the parent; the
    // parent only contributes layout parameters.
    View root = inflater.inflate(R.layout.personal_activity_language_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalActivityLanguageSettingBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in order: lang_auto, its arrow, simplified, its arrow, traditional, its
    // arrow, english, its arrow. id holds the one just tried, so if everything resolves except
    // lang_english_arrow, the exception names that ID.
    missingId: {
      id = R.id.lang_auto;
      RelativeLayout langAuto = rootView.findViewById(id);
      if (langAuto == null) {
        break missingId;
      }

      id = R.id.lang_auto_arrow;
      ImageView langAutoArrow = rootView.findViewById(id);
      if (langAutoArrow == null) {
        break missingId;
      }

      id = R.id.lang_chinese_simplified;
      RelativeLayout langChineseSimplified = rootView.findViewById(id);
      if (langChineseSimplified == null) {
        break missingId;
      }

      id = R.id.lang_chinese_simplified_arrow;
      ImageView langChineseSimplifiedArrow = rootView.findViewById(id);
      if (langChineseSimplifiedArrow == null) {
        break missingId;
      }

      id = R.id.lang_chinese_traditional;
      RelativeLayout langChineseTraditional = rootView.findViewById(id);
      if (langChineseTraditional == null) {
        break missingId;
      }

      id = R.id.lang_chinese_traditional_arrow;
      ImageView langChineseTraditionalArrow = rootView.findViewById(id);
      if (langChineseTraditionalArrow == null) {
        break missingId;
      }

      id = R.id.lang_english;
      RelativeLayout langEnglish = rootView.findViewById(id);
      if (langEnglish == null) {
        break missingId;
      }

      id = R.id.lang_english_arrow;
      ImageView langEnglishArrow = rootView.findViewById(id);
      if (langEnglishArrow == null) {
        break missingId;
      }

      // Placed after all eight lookups, so it is reached only when every child exists; it is a
      // cast of the root, not a search.
      LinearLayout personalActivityLanguageSetting = (LinearLayout) rootView;

      // The cast of rootView throws ClassCastException if the layout's root is not a LinearLayout.
      return new PersonalActivityLanguageSettingBinding((LinearLayout) rootView, langAuto,
          langAutoArrow, langChineseSimplified, langChineseSimplifiedArrow,
          langChineseTraditional, langChineseTraditionalArrow, langEnglish, langEnglishArrow,
          personalActivityLanguageSetting);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message reads as a
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
