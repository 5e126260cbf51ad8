/*
 * Tab version of the address list that supplies the tab's top bar and count listener and refreshes
 * the list each time the tab resumes or becomes visible.
 */
package cn.talrira.feature.contact.ui

import android.view.View
import cn.talrira.common.ui.CommonTopView
import com.talrira.contactkit.R
import com.talrira.im.view.DragPointView
import com.talrira.tab.IOnCountChangeListener
import com.talrira.tab.ITabFragment
import com.mivinia.call.fragment.AddressListVariantFragment

abstract class AddressListTabFragment: AddressListVariantFragment(), ITabFragment {
    override fun getCommonTopView(): CommonTopView? {
        // view!! throws if this is called before the fragment's view exists or after it is
        // destroyed.
        return view!!.findViewById(R.id.contact_commontopview)
    }

    override fun setOnCountChangeListener(listener: IOnCountChangeListener) {
        countChangeListener = listener
        setOnCountChangeListenerReal(listener)
    }

    override fun onResume() {
        super<AddressListVariantFragment>.onResume()
        update()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super<AddressListVariantFragment>.setUserVisibleHint(isVisibleToUser)
        // Only showing the tab triggers update; hiding it does not.
        if (isVisibleToUser) {
            update()
        }
    }
}
