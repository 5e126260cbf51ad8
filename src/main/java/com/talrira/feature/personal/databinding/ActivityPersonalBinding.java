/*
 * Inflates or wraps the activity_personal layout and exposes its children as final fields:
 * TextViews, plain Views, LinearLayout rows, ImageViews, and one nested
 * PersonalActivityPersonalPersonalInfoBinding built from the view with id
 * layout_image_head_container. bind resolves each id in field order and constructs the instance
 * only when every lookup succeeds; the first absent id is reported in a NullPointerException. The
 * root must be a LinearLayout and is held twice, as the private rootView returned by getRoot and
 * as the public personalActivityPersonal field. Both inflate overloads finish by passing the
 * freshly inflated root to bind.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivityPersonalBinding implements ViewBinding {
  /**
   * Same object as personalActivityPersonal; getRoot returns this one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView company;

  /**
   * Typed as plain View, so callers get only View methods on it without a cast; the lookup in bind
   * uses the same type.
   */
  @NonNull
  public final View companySplit;

  @NonNull
  public final LinearLayout companyView;

  @NonNull
  public final TextView deparentPath;

  @NonNull
  public final View deparentSplit;

  @NonNull
  public final LinearLayout deparentView;

  @NonNull
  public final TextView dept;

  @NonNull
  public final View dutySplit;

  @NonNull
  public final LinearLayout dutyView;

  @NonNull
  public final TextView email;

  @NonNull
  public final ImageView emailArrow;

  @NonNull
  public final View emailSplit;

  @NonNull
  public final LinearLayout emailView;

  /**
   * Holds a nested binding rather than a view. bind finds the container by id and hands it to that
   * binding's own bind, so callers reach its children through this field.
   */
  @NonNull
  public final PersonalActivityPersonalPersonalInfoBinding layoutImageHeadContainer;

  @NonNull
  public final View mobileSplit;

  @NonNull
  public final TextView mobilephone;

  @NonNull
  public final ImageView mobilephoneArrow;

  @NonNull
  public final LinearLayout mobilephoneView;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView nameArrow;

  @NonNull
  public final LinearLayout nameView;

  @NonNull
  public final TextView number;

  /**
   * Keeps its id's spelling, number_ll, converted to camelCase, like the other snake_case ids.
   */
  @NonNull
  public final LinearLayout numberLl;

  @NonNull
  public final View numberSplit;

  @NonNull
  public final TextView office;

  @NonNull
  public final LinearLayout officeView;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it and getRoot() return
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout personalActivityPersonal;

  @NonNull
  public final TextView position;

  @NonNull
  public final TextView sex;

  @NonNull
  public final TextView workphone;

  @NonNull
  public final ImageView workphoneArrow;

  @NonNull
  public final View workphoneSplit;

  @NonNull
  public final LinearLayout workphoneView;

  /**
   * Private; bind passes arguments in exactly this order. Several neighbours share a type (three
   * Views in a row, many TextViews), so a swapped argument still compiles. When a view is added,
   * the field, this parameter, its assignment and its lookup in bind must all change together.
   */
  private ActivityPersonalBinding(@NonNull LinearLayout rootView, @NonNull TextView company,
      @NonNull View companySplit, @NonNull LinearLayout companyView,
      @NonNull TextView deparentPath, @NonNull View deparentSplit,
      @NonNull LinearLayout deparentView, @NonNull TextView dept, @NonNull View dutySplit,
      @NonNull LinearLayout dutyView, @NonNull TextView email, @NonNull ImageView emailArrow,
      @NonNull View emailSplit, @NonNull LinearLayout emailView,
      @NonNull PersonalActivityPersonalPersonalInfoBinding layoutImageHeadContainer,
      @NonNull View mobileSplit, @NonNull TextView mobilephone, @NonNull ImageView mobilephoneArrow,
      @NonNull LinearLayout mobilephoneView, @NonNull TextView name, @NonNull ImageView nameArrow,
      @NonNull LinearLayout nameView, @NonNull TextView number, @NonNull LinearLayout numberLl,
      @NonNull View numberSplit, @NonNull TextView office, @NonNull LinearLayout officeView,
      @NonNull LinearLayout personalActivityPersonal, @NonNull TextView position,
      @NonNull TextView sex, @NonNull TextView workphone, @NonNull ImageView workphoneArrow,
      @NonNull View workphoneSplit, @NonNull LinearLayout workphoneView) {
    this.rootView = rootView;
    this.company = company;
    this.companySplit = companySplit;
    this.companyView = companyView;
    this.deparentPath = deparentPath;
    this.deparentSplit = deparentSplit;
    this.deparentView = deparentView;
    this.dept = dept;
    this.dutySplit = dutySplit;
    this.dutyView = dutyView;
    this.email = email;
    this.emailArrow = emailArrow;
    this.emailSplit = emailSplit;
    this.emailView = emailView;
    this.layoutImageHeadContainer = layoutImageHeadContainer;
    this.mobileSplit = mobileSplit;
    this.mobilephone = mobilephone;
    this.mobilephoneArrow = mobilephoneArrow;
    this.mobilephoneView = mobilephoneView;
    this.name = name;
    this.nameArrow = nameArrow;
    this.nameView = nameView;
    this.number = number;
    this.numberLl = numberLl;
    this.numberSplit = numberSplit;
    this.office = office;
    this.officeView = officeView;
    this.personalActivityPersonal = personalActivityPersonal;
    this.position = position;
    this.sex = sex;
    this.workphone = workphone;
    this.workphoneArrow = workphoneArrow;
    this.workphoneSplit = workphoneSplit;
    this.workphoneView = workphoneView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root is returned detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root rather than the parent; a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_personal, parent, false);
    // A true flag with a null parent fails here on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the error.
    int id;
    // Leaving this labelled block by break is the only route to the throw at the end; a complete
    // pass returns from inside it.
    missingId: {
      id = R.id.company;
      TextView company = rootView.findViewById(id);
      if (company == null) {
        break missingId;
      }

      id = R.id.company_split;
      // Looked up as View, so any widget type with this id satisfies it.
      View companySplit = rootView.findViewById(id);
      if (companySplit == null) {
        break missingId;
      }

      id = R.id.company_view;
      LinearLayout companyView = rootView.findViewById(id);
      if (companyView == null) {
        break missingId;
      }

      id = R.id.deparent_path;
      TextView deparentPath = rootView.findViewById(id);
      if (deparentPath == null) {
        break missingId;
      }

      id = R.id.deparent_split;
      View deparentSplit = rootView.findViewById(id);
      if (deparentSplit == null) {
        break missingId;
      }

      id = R.id.deparent_view;
      LinearLayout deparentView = rootView.findViewById(id);
      if (deparentView == null) {
        break missingId;
      }

      id = R.id.dept;
      TextView dept = rootView.findViewById(id);
      if (dept == null) {
        break missingId;
      }

      id = R.id.duty_split;
      View dutySplit = rootView.findViewById(id);
      if (dutySplit == null) {
        break missingId;
      }

      id = R.id.duty_view;
      LinearLayout dutyView = rootView.findViewById(id);
      if (dutyView == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_arrow;
      ImageView emailArrow = rootView.findViewById(id);
      if (emailArrow == null) {
        break missingId;
      }

      id = R.id.email_split;
      View emailSplit = rootView.findViewById(id);
      if (emailSplit == null) {
        break missingId;
      }

      id = R.id.email_view;
      LinearLayout emailView = rootView.findViewById(id);
      if (emailView == null) {
        break missingId;
      }

      id = R.id.layout_image_head_container;
      // Found as a plain View; the typed access to its contents comes from the nested binding
      // created next.
      View layoutImageHeadContainer = rootView.findViewById(id);
      if (layoutImageHeadContainer == null) {
        break missingId;
      }
      // Runs before the remaining lookups. If this call throws, the exception leaves this method
      // at once, and the missing-id message below is not produced.
      PersonalActivityPersonalPersonalInfoBinding binding_layoutImageHeadContainer = PersonalActivityPersonalPersonalInfoBinding.bind(layoutImageHeadContainer);

      // Lookups resume after the nested binding. A missing mobile_split is still reported by name,
      // because id is set before each search.
      id = R.id.mobile_split;
      View mobileSplit = rootView.findViewById(id);
      if (mobileSplit == null) {
        break missingId;
      }

      id = R.id.mobilephone;
      TextView mobilephone = rootView.findViewById(id);
      if (mobilephone == null) {
        break missingId;
      }

      id = R.id.mobilephone_arrow;
      ImageView mobilephoneArrow = rootView.findViewById(id);
      if (mobilephoneArrow == null) {
        break missingId;
      }

      id = R.id.mobilephone_view;
      LinearLayout mobilephoneView = rootView.findViewById(id);
      if (mobilephoneView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_arrow;
      ImageView nameArrow = rootView.findViewById(id);
      if (nameArrow == null) {
        break missingId;
      }

      id = R.id.name_view;
      LinearLayout nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.number_ll;
      LinearLayout numberLl = rootView.findViewById(id);
      if (numberLl == null) {
        break missingId;
      }

      id = R.id.number_split;
      View numberSplit = rootView.findViewById(id);
      if (numberSplit == null) {
        break missingId;
      }

      id = R.id.office;
      TextView office = rootView.findViewById(id);
      if (office == null) {
        break missingId;
      }

      id = R.id.office_view;
      LinearLayout officeView = rootView.findViewById(id);
      if (officeView == null) {
        break missingId;
      }

      // A cast with no id. id keeps R.id.office_view, so a root that is not a LinearLayout fails
      // with ClassCastException here, after the earlier lookups have passed and before position is
      // searched.
      LinearLayout personalActivityPersonal = (LinearLayout) rootView;

      // Lookups continue after the root cast; position, sex and the workphone views are checked
      // only once the root is known to be a LinearLayout.
      id = R.id.position;
      TextView position = rootView.findViewById(id);
      if (position == null) {
        break missingId;
      }

      id = R.id.sex;
      TextView sex = rootView.findViewById(id);
      if (sex == null) {
        break missingId;
      }

      id = R.id.workphone;
      TextView workphone = rootView.findViewById(id);
      if (workphone == null) {
        break missingId;
      }

      id = R.id.workphone_arrow;
      ImageView workphoneArrow = rootView.findViewById(id);
      if (workphoneArrow == null) {
        break missingId;
      }

      id = R.id.workphone_split;
      View workphoneSplit = rootView.findViewById(id);
      if (workphoneSplit == null) {
        break missingId;
      }

      id = R.id.workphone_view;
      LinearLayout workphoneView = rootView.findViewById(id);
      if (workphoneView == null) {
        break missingId;
      }

      // Reached only after all thirty-two id lookups and the nested bind succeeded. rootView is
      // cast again, yielding the same object already held in personalActivityPersonal.
      return new ActivityPersonalBinding((LinearLayout) rootView, company, companySplit, companyView,
          deparentPath, deparentSplit, deparentView, dept, dutySplit, dutyView, email, emailArrow,
          emailSplit, emailView, binding_layoutImageHeadContainer, mobileSplit, mobilephone,
          mobilephoneArrow, mobilephoneView, name, nameArrow, nameView, number, numberLl,
          numberSplit, office, officeView, personalActivityPersonal, position, sex, workphone,
          workphoneArrow, workphoneSplit, workphoneView);
    }
    // Because id is reassigned before every lookup, it names the first missing view. For example,
    // if sex is absent, every lookup through position succeeds, id equals R.id.sex, and the
    // message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means no instance exists with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
