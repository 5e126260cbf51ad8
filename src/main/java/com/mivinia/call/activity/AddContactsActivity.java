/*
 * Sets up a read-only view of the selected contacts: the top bar gets a back label and a fixed
 * title, the bottom summary, list and empty-state views are bound, and the confirm button is
 * hidden when the layout has one.
 */
package com.mivinia.call.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrira.contactkit.R;

public class AddContactsActivity extends AddContactsVariantActivity {

    @Override
    public void processLogic() {
        setTopTitle(true, getString(R.string.contact_button_back), "查看已选联系人", false, "");
    }

    @Override
    public void findViewById() {
        super.findViewById();
        bottom_choose_group_ll = (LinearLayout) findViewById(R.id.bottom_choose_group_ll);
        bottom_choose_group_tv = (TextView) findViewById(R.id.bottom_choose_group_tv);

        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        // The null check covers layouts without a confirm button; hiding it leaves this screen
        // with no confirm action.
        if (btnConfirm != null) {
            btnConfirm.setVisibility(View.GONE);
        }
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        no_choose = (RelativeLayout) findViewById(R.id.no_choose);
    }

}
