/*
 * Declares a data-binding base for a detail layout: sixteen view references plus a bindable
 * SubscribeServiceDetailViewModel slot. Instances come from ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout's id. This class only stores the views handed to its
 * constructor. The overloads without a component fall back to DataBindingUtil's default component,
 * and the overloads that take one are deprecated. The view model is written through the abstract
 * setViewModel and read back through getViewModel.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.im.rong.subscribeservice.ui.subscribeservicedetail.SubscribeServiceDetailViewModel;

import com.talrira.talrira_rong.R;

public abstract class RcSubscribeServiceDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bar;

  @NonNull
  public final ConstraintLayout constraintLayoutTop;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView rcButtonEnterSubscribe;

  @NonNull
  public final TextView rcButtonSubscribe;

  @NonNull
  public final TextView rcButtonUnsubscribe;

  @NonNull
  public final ImageView rcImageview2;

  @NonNull
  public final ImageView rcImageviewAll;

  @NonNull
  public final ImageView rcImageviewIcon;

  @NonNull
  public final ConstraintLayout rcLinearlayoutUnsubscribe;

  @NonNull
  public final TextView rcTextview4;

  @NonNull
  public final TextView rcTextviewAll;

  @NonNull
  public final TextView rcTextviewDescription;

  @NonNull
  public final TextView rcTextviewId;

  @NonNull
  public final RecyclerView rcTopMessage;

  @NonNull
  public final ConstraintLayout subscribeservicedetail;

  /**
   * Written by the subclass's setViewModel. It is null until a view model is set, and getViewModel
   * returns it unchanged.
   */
  @Bindable
  public SubscribeServiceDetailViewModel mViewModel;

  /**
   * _localFieldCount is passed on to ViewDataBinding, which sizes its observed-field tracking by
   * it. The view arguments are stored as given, with no null checks.
   */
  public RcSubscribeServiceDetailFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bar, ConstraintLayout constraintLayoutTop,
      TextView name, TextView rcButtonEnterSubscribe, TextView rcButtonSubscribe,
      TextView rcButtonUnsubscribe, ImageView rcImageview2, ImageView rcImageviewAll,
      ImageView rcImageviewIcon, ConstraintLayout rcLinearlayoutUnsubscribe, TextView rcTextview4,
      TextView rcTextviewAll, TextView rcTextviewDescription, TextView rcTextviewId,
      RecyclerView rcTopMessage, ConstraintLayout subscribeservicedetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bar = bar;
    this.constraintLayoutTop = constraintLayoutTop;
    this.name = name;
    this.rcButtonEnterSubscribe = rcButtonEnterSubscribe;
    this.rcButtonSubscribe = rcButtonSubscribe;
    this.rcButtonUnsubscribe = rcButtonUnsubscribe;
    this.rcImageview2 = rcImageview2;
    this.rcImageviewAll = rcImageviewAll;
    this.rcImageviewIcon = rcImageviewIcon;
    this.rcLinearlayoutUnsubscribe = rcLinearlayoutUnsubscribe;
    this.rcTextview4 = rcTextview4;
    this.rcTextviewAll = rcTextviewAll;
    this.rcTextviewDescription = rcTextviewDescription;
    this.rcTextviewId = rcTextviewId;
    this.rcTopMessage = rcTopMessage;
    this.subscribeservicedetail = subscribeservicedetail;
  }

  /**
   * The subclass decides what setting the view model does beyond storing it.
   */
  public abstract void setViewModel(@Nullable SubscribeServiceDetailViewModel viewModel);

  @Nullable
  public SubscribeServiceDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RcSubscribeServiceDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form is the non-deprecated entry point; it uses the default component.
    // attachToRoot is passed through, so a true value needs a non-null root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RcSubscribeServiceDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id and returns the binding matched to that layout.
    // The generic argument only fixes the static return type.
    return ViewDataBinding.<RcSubscribeServiceDetailFragmentBinding>inflateInternal(inflater, R.layout.rc_subscribe_service_detail_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RcSubscribeServiceDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RcSubscribeServiceDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above, but with null and false fixed for root and attachToRoot.
    return ViewDataBinding.<RcSubscribeServiceDetailFragmentBinding>inflateInternal(inflater, R.layout.rc_subscribe_service_detail_fragment, null, false, component);
  }

  @NonNull
  public static RcSubscribeServiceDetailFragmentBinding bind(@NonNull View view) {
    // Binds an existing view tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RcSubscribeServiceDetailFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind returns the binding for the given layout id. The cast narrows it to this
    // type, so a view from a different layout fails at the cast or inside bind.
    return (RcSubscribeServiceDetailFragmentBinding)bind(component, view, R.layout.rc_subscribe_service_detail_fragment);
  }
}
