/*
 * Registers with EventBus when it is created and binds the bottom selection bar, its confirm
 * button and the search box to this layout's views, showing the bar only in select mode.
 */
package com.mivinia.call.activity;

import android.os.Bundle;
import android.view.View;

import com.talrira.contactkit.R;
import com.mivinia.call.widget.SearchView;

import org.greenrobot.eventbus.EventBus;

public class CollectionContactsActivity2 extends CollectionContactsVariantActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        EventBus.getDefault().register(this);
    }

    @Override
    public void findViewById() {
        super.findViewById();
        bottom_choose_group_ll = findViewById(R.id.bottom_choose_group_ll);
        bottom_choose_group_tv = findViewById(R.id.bottom_choose_group_tv);
        if (bottom_choose_group_tv != null) {
            bottom_choose_group_tv.setOnClickListener(v -> onClickGroup());
        }
        btnConfirm = findViewById(R.id.btnConfirm);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(v -> onClickConfirm());
        }
        searchView = (SearchView) findViewById(R.id.contact_frequent_list_search);
        // CollectionContactsActivity always shows this bar, but here it appears only in select
        // mode.
        bottom_choose_group_ll.setVisibility(mIsSelectMode ? View.VISIBLE : View.GONE);
    }
}
