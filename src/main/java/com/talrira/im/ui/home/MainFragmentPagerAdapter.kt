/*
 * Feeds a view pager the fragments held in the activity's mFragment list. Both the page count and
 * each page come from that list on every call, so the list must already be filled before the
 * adapter is attached.
 */
package com.talrira.im.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 *初始化产生的Fragments要通过FragmentPagerAdapter托管,
 */

class MainFragmentPagerAdapter(fm: FragmentManager,val activity: MainBaseActivity) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return activity.mFragment[position]
    }

    override fun getCount(): Int {
        return activity.mFragment.size
    }

    /**
     * The base class treats every page as unchanged, so notifyDataSetChanged does not replace
     * fragments already created.
     */
    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

}
