/*
 * Bottom bar of a contact picker that shows the chosen members as a horizontal list, with a
 * confirm button that carries their count. onDataSizeChanged pulls the current selection from
 * SelectContactManager, turns it into ids, refreshes the list and the button text, and then
 * notifies the listener. The adapter turns each id into a member bean, looking first in a local
 * cache and then in DaoUtils. Tapping an item hands that member to the listener for removal. The
 * listener must be set through initListener before the button or any item is tapped, because those
 * click handlers call it without a null check.
 */
package com.talrira.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.business.contact.ImageViewExKt;

import com.talrira.contactkit.R;
import com.mivinia.call.activity.base.RecyclerAdapter;
import com.mivinia.call.activity.base.RecyclerViewHolder;
import com.mivinia.call.choosecontact.CheckBoxHelper;
import com.mivinia.call.choosecontact.SelectContactManager;
import com.mivinia.call.choosecontact.onSelectedTabListener;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentMemberBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomSelectedTabLayout extends BottomSelectedTabLayout2 {

    public RecyclerView mRvSelectedMember;
    public SelectedAdapter mSelectedAdapter;
    /**
     * The adapter holds this same list object, so its contents are only ever replaced in place
     * with clear and addAll; reassigning it would leave the adapter showing stale data.
     */
    public final List<String> selectMemberList = new ArrayList<>();
    public TextView tvSelectedNUM;
    public Button btnOK;
    public View mView;
    public onSelectedTabListener onSelectedTabListener;
    /**
     * Caches beans by id so that rebinding a row skips the DaoUtils lookup; the code shown never
     * removes entries.
     */
    public Map<String, DepartmentMemberBean> mBeanMap = new HashMap<>();

    public BottomSelectedTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BottomSelectedTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomSelectedTabLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from every constructor, and subclasses may override it, in which case they must call
     * super to build the views.
     */
    public void init() {
        // With a null root the attach flag has no effect, so the inflated view is attached
        // explicitly by the addView call that follows.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.selected_member_list, null, true);
        this.addView(mView);
        mRvSelectedMember = (RecyclerView) mView.findViewById(R.id.mRvSelectedMember);
        btnOK = (Button) mView.findViewById(R.id.btnOK);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSelectedMember.setLayoutManager(layoutManager);
        mSelectedAdapter = new SelectedAdapter(getContext(), selectMemberList);
        mRvSelectedMember.setAdapter(mSelectedAdapter);
        // The listener is read when the button is clicked, not here, so a listener set later
        // through initListener still takes effect.
        btnOK.setOnClickListener(view -> onSelectedTabListener.onCreateGroupContact(btnOK));
    }

    public void initListener(final onSelectedTabListener onSelectecTabListener) {
        this.onSelectedTabListener = onSelectecTabListener;
    }

    /**
     * Rebuilds the id list from the manager's current selection, then refreshes the list and the
     * count on the button.
     */
    public void onDataSizeChanged() {

        List<DepartmentMemberBean> list = SelectContactManager.INSTANCE.getList();
        selectMemberList.clear();
        selectMemberList.addAll(transformToIdArrayList(list));
        mSelectedAdapter.notifyDataSetChanged();
        // The count is appended to the confirm text; for example, with three ids and a confirm
        // string of "OK", the button reads "OK(3)".
        btnOK.setText(String.format(getContext().getString(R.string.contact_button_confirm) + "(%d)", selectMemberList.size()));
        // This check skips the refresh callback when no listener has been set yet.
        if (onSelectedTabListener != null)
            onSelectedTabListener.onRefresh();
    }

    public class SelectedAdapter extends RecyclerAdapter<String> {

        public SelectedAdapter(Context ctx, List<String> listDatas) {
            super(ctx, listDatas);
        }

        @Override
        public int getLayoutIdType(int viewType) {
            return R.layout.selected_member_list_item;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, String data, int position) {
            ImageView checkbox = (ImageView) holder.findViewById(R.id.checkbox);
            // A cache miss loads the bean through DaoUtils and stores it, so later binds of the
            // same id reuse it.
            final DepartmentMemberBean bean = mBeanMap.get(data);
            DepartmentMemberBean theBean = bean;
            if (theBean == null) {
                theBean = DaoUtils.Companion.getInstance().getUserById(data);
                mBeanMap.put(data, theBean);
            }
            // A member whose checkbox is disabled gets a fixed checked icon instead of a delete
            // icon, and tapping that member does nothing.
            if (CheckBoxHelper.INSTANCE.isCheckboxDisable(theBean)) {
                checkbox.setImageResource(R.drawable.emp_ab_employee_defaultchecked);
            } else {
                checkbox.setImageResource(R.drawable.delete);
            }
            holder.setText(R.id.tvName, theBean.getName());
            ImageView mIcon = (ImageView) holder.findViewById(R.id.mIcon);

            ImageViewExKt.showUserIcon(mIcon, mContext, theBean.getIcon(), R.drawable.defultpor, R.drawable.defultpor);

            final DepartmentMemberBean finalBean = theBean;
            holder.getItemView().setOnClickListener(v -> {
                if (CheckBoxHelper.INSTANCE.isCheckboxDisable(finalBean)) {
                    return;
                }
                // Members that appear in the manager's selected uids cannot be removed from this
                // bar either.
                if (SelectContactManager.INSTANCE.getSelectedUids().contains(finalBean.getId())) {
                    return;
                }
                // Removal is left to the listener; the adapter is then redrawn, but its id list
                // only changes once onDataSizeChanged runs again.
                onSelectedTabListener.removeUser(finalBean);
                this.notifyDataSetChanged();
            });
        }
    }
}
