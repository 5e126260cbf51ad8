/*
 * Abstract subclass of AddressListFragment that adds no members of its own.
 */
package cn.talrira.feature.contact.ui

import com.mivinia.call.fragment.AddressListFragment

abstract class ContactTabVariantFragment: AddressListFragment() {}
