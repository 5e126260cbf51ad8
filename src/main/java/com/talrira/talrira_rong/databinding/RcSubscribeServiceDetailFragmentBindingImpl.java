/*
 * Implements the detail layout binding. A static table maps fifteen view ids to slots 1 to 15,
 * with slot 0 reserved for the root, and mapBindings fills a 16-slot array that the private
 * constructor casts into the base class fields. A long of dirty flags, read and written under
 * synchronized(this), records pending work. invalidateAll sets it to 0x2 and requests a rebind,
 * and executeBindings clears it. setVariable accepts only the viewModel id, and no observable
 * fields are tracked.
 */
package com.talrira.talrira_rong.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.talrira.im.rong.subscribeservice.ui.subscribeservicedetail.SubscribeServiceDetailViewModel;

import com.talrira.talrira_rong.BR;
import com.talrira.talrira_rong.R;

public class RcSubscribeServiceDetailFragmentBindingImpl extends RcSubscribeServiceDetailFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so mapBindings receives null for them.
        sIncludes = null;
        // Keys are view ids and values are indexes into the bindings array. Index 0 is left for
        // the root, which mapBindings fills from its own tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraint_layout_top, 1);
        sViewsWithIds.put(R.id.rc_imageview_icon, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.rc_textview_description, 4);
        sViewsWithIds.put(R.id.rc_textview_id, 5);
        sViewsWithIds.put(R.id.rc_button_subscribe, 6);
        sViewsWithIds.put(R.id.rc_linearlayout_unsubscribe, 7);
        sViewsWithIds.put(R.id.rc_button_enter_subscribe, 8);
        sViewsWithIds.put(R.id.rc_imageview2, 9);
        sViewsWithIds.put(R.id.rc_button_unsubscribe, 10);
        sViewsWithIds.put(R.id.bar, 11);
        sViewsWithIds.put(R.id.rc_textview4, 12);
        sViewsWithIds.put(R.id.rc_textview_all, 13);
        sViewsWithIds.put(R.id.rc_imageview_all, 14);
        sViewsWithIds.put(R.id.rc_top_message, 15);
    }

    public RcSubscribeServiceDetailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size: the 15 id entries at indexes 1 to 15 plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private RcSubscribeServiceDetailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not index order. For example,
        // bar comes from slot 11, and bindings[0], the root, becomes subscribeservicedetail. The 0
        // is the local field count.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the root's layout tag after mapping.
        this.subscribeservicedetail.setTag(null);
        // Registers this binding on the root so DataBindingUtil can find it from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value counts as pending. After a full invalidate the flags are
                // exactly 0x2 until executeBindings clears them.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id so callers can tell the variable was not taken. A value
        // of the wrong type throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((SubscribeServiceDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SubscribeServiceDetailViewModel ViewModel) {
        // Stores the reference only; it sets no dirty flag and requests no rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable field is registered, so no change is
        // reported as handled.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears every pending flag under the same lock that invalidateAll uses. No view is
            // written here.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set. It runs after the super constructor and before the constructor
     * body, where invalidateAll replaces it with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
