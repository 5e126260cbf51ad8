/*
 * Shows the departments and members currently held by SelectContactManager in one list, with a
 * placeholder when nothing is selected and a bottom summary and confirm button that reflect the
 * selection. The constructor takes the manager's lists. onCreate builds the adapter, fills
 * datalist with departments first and then members, and connects the adapter's click callback to
 * renderBottomSelectGroup, which redraws counts and visibility after each change. View fields are
 * null-checked, so a subclass may bind only the views its layout has.
 */
package com.mivinia.call.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.contactkit.R;
import com.mivinia.call.ContactContext;
import com.mivinia.call.activity.base.BaseActivity;
import com.mivinia.call.adapter.RecyclerAdapter;
import com.mivinia.call.adapter.RecyclerVariantAdapter;
import com.mivinia.call.choosecontact.SelectContactManager;
import com.mivinia.call.choosecontact.SelectContactManager2;
import com.mivinia.call.dao.DepartmentItem;
import com.mivinia.call.dao.DepartmentMemberBean;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public abstract class AddContactsActivity2 extends BaseActivity {

    public LinearLayout bottom_choose_group_ll;
    public TextView bottom_choose_group_tv;
    public Button btnConfirm;

    public RecyclerView recyclerview;
    public RelativeLayout no_choose;
    /**
     * Member and department lists read from the selection manager; either may be null or empty,
     * and onCreate skips them in that case.
     */
    public List<DepartmentMemberBean> mSingleList;
    public List<DepartmentItem> mDepartSingleList;
    public RecyclerAdapter myAdapter;
    /**
     * The combined list that the adapter renders, with departments ahead of members; its emptiness
     * decides whether the list or the placeholder is shown.
     */
    public List<RealmObject> datalist;

    /**
     * Runs when the activity object is built, before any view exists, so it only reads the manager
     * and prepares the empty list.
     */
    public AddContactsActivity2() {
        mSingleList = SelectContactManager.INSTANCE.getSingleList();

        mDepartSingleList = SelectContactManager.INSTANCE.getDeparSingletList();

        datalist = new ArrayList<RealmObject>();
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_add_contact);
    }

    /**
     * Redraws everything that depends on the current selection, and is called both at creation and
     * after each adapter click.
     */
    public void renderBottomSelectGroup() {
        // myAdapter must already exist, which is why onCreate creates the adapter before its first
        // call here.
        myAdapter.notifyDataSetChanged();
        if (recyclerview != null && no_choose != null) {
            if (datalist.size() == 0) {
                recyclerview.setVisibility(View.GONE);
                no_choose.setVisibility(View.VISIBLE);
            } else {
                recyclerview.setVisibility(View.VISIBLE);
                no_choose.setVisibility(View.GONE);
            }
        }

        SelectContactManager manager = SelectContactManager.INSTANCE;

        // Only selected user ids count here, so a selection made of departments alone keeps the
        // confirm button disabled and shows the empty summary text.
        boolean hasSelect = manager.getSelectedUserIds().size() > 0;

        if (bottom_choose_group_tv != null) {
            if (hasSelect) {
                bottom_choose_group_tv.setText(String.format(getString(R.string.contact_select_count_tips),
                        manager.getSelectedUserIds().size(), manager.getDepartIdList().size()));
            } else {
                bottom_choose_group_tv.setText(R.string.contact_select_count_tips_empty);
            }
        }

        if (btnConfirm != null) {
            btnConfirm.setEnabled(hasSelect);
            // The label shows selected users over the manager's maximum; for example, 3 selected
            // users with a maximum of 9 gives the confirm text followed by "(3/9)".
            btnConfirm.setText(String.format(getString(R.string.contact_button_confirm) + "(%d/%d)",
                    manager.getSelectedUserIds().size(),
                    SelectContactManager2.INSTANCE.getMax()

            ));

            // Theme colouring sits inside the confirm-button branch, so the summary text takes the
            // theme colour only when a confirm button exists.
            if (ContactContext.instance.isUseTheme()){
                final int themeColor = ContactContext.instance.getThemeColor();
                if (bottom_choose_group_tv != null) {
                    bottom_choose_group_tv.setTextColor(themeColor);
                }

                AddGroupActivity2Kt.setButtonConfirmBackground(btnConfirm, this, hasSelect, themeColor);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created before renderBottomSelectGroup because that method notifies it
        // unconditionally.
        myAdapter = new RecyclerVariantAdapter(this, datalist);
        renderBottomSelectGroup();

        if (recyclerview != null) {
            recyclerview.setHasFixedSize(true);
            recyclerview.setLayoutManager(new LinearLayoutManager(this));
            recyclerview.setItemAnimator(new DefaultItemAnimator());
            recyclerview.setAdapter(myAdapter);
            // Clearing first keeps a repeated fill from duplicating entries; departments are added
            // before members so they are listed on top.
            datalist.clear();
            if (mDepartSingleList != null && !mDepartSingleList.isEmpty()) {
                datalist.addAll(mDepartSingleList);
            }
            if (mSingleList != null && !mSingleList.isEmpty()) {
                datalist.addAll(mSingleList);
            }
            // The adapter receives the same list instance it was built with, so later changes to
            // datalist show after a notify.
            myAdapter.setDatalist(datalist);
            myAdapter.notifyDataSetChanged();

            if (datalist.size() == 0) {
                recyclerview.setVisibility(View.GONE);
                no_choose.setVisibility(View.VISIBLE);
            } else {
                recyclerview.setVisibility(View.VISIBLE);
                no_choose.setVisibility(View.GONE);
            }

            // Each click in the adapter re-runs the bottom rendering, so the counts and button
            // state follow the selection.
            myAdapter.setMyClick(() -> {
                renderBottomSelectGroup();
            });

            // A divider line is added unless the useUi3 build flag is true, and the flag defaults
            // to false.
            if (!BuildConfigUtil.INSTANCE.getBoolean("useUi3", false)){
                addHspiteLine(recyclerview);
            }
        }
    }
}
