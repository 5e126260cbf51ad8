/*
 * Resolves data binding classes for this module's layouts and names its bindable property ids.
 * getDataBinder turns a resource layout id into a small internal number, then uses the view's tag
 * to choose the binding class; one layout is registered here. getLayoutId and convertBrIdToString
 * do the reverse lookups from tag to layout id and from property id to name. collectDependencies
 * returns three further mappers so that their layouts can be resolved too.
 */
package com.talrira.talrira_rong;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talrira.talrira_rong.databinding.RcSubscribeServiceDetailFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1, because a SparseIntArray miss reads as 0, which must mean an
   * unknown layout.
   */
  private static final int LAYOUT_RCSUBSCRIBESERVICEDETAILFRAGMENT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talrira.talrira_rong.R.layout.rc_subscribe_service_detail_fragment, LAYOUT_RCSUBSCRIBESERVICEDETAILFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id missing from the lookup yields 0, so the method skips to the null return.
    if(localizedLayoutId > 0) {
      // A registered layout with no tag on its root view is treated as an error, not as a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_RCSUBSCRIBESERVICEDETAILFRAGMENT: {
          // Only this exact tag string is accepted; any other tag on this layout throws instead of
          // returning null.
          if ("layout/rc_subscribe_service_detail_fragment_0".equals(tag)) {
            return new RcSubscribeServiceDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rc_subscribe_service_detail_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No multi-view layout is registered here, so even a matched id reaches the null return once
      // the tag check passes.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag unboxes to 0, the same value used above for no layout.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id with no entry, such as 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.talrira.im.common.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }

    private InnerBrLookup() {
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/rc_subscribe_service_detail_fragment_0", com.talrira.talrira_rong.R.layout.rc_subscribe_service_detail_fragment);
    }

    private InnerLayoutIdLookup() {
    }
  }
}
