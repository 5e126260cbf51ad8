/*
 * Empty abstract subclass of AddressListTabFragment that AddressListFragment2 extends.
 */
package com.mivinia.call.fragment

import cn.talrira.feature.contact.ui.AddressListTabFragment

abstract class ContactTabVariantFragment: AddressListTabFragment() {

}
