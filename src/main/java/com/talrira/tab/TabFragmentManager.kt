/*
 * Keeps a process-wide registry in the companion object that maps a string mark to a Fragment
 * class. register checks the class by instantiating it. It then either replaces the class of an
 * existing mark or appends a new FragmentItem. Lookup and removal scan the list by mark.
 */
package com.talrira.tab

import androidx.fragment.app.Fragment

class TabFragmentManager {

    companion object {
        var mItemList : ArrayList<FragmentItem> = ArrayList()
        fun register(mark: String, fragmentClass: Class<*>):Boolean {
            // The instance is built only for the type check and then dropped; newInstance needs an
            // accessible no-arg constructor.
            var fragment = fragmentClass.newInstance()
            if (fragment !is Fragment){
                return false
            }

            //判断是否重复
            val item = getItemByMark(mark)
            item?.let {
                //标记存在 覆盖原先的
                item.fragmentClass = fragmentClass
                return true
            }
            mItemList.add(FragmentItem(mark,fragmentClass))
            return true
        }

        /**
         * Returns the last match; register keeps marks unique.
         */
        fun getItemByMark(mark: String): FragmentItem? {
            var result:FragmentItem? = null
            for (item in mItemList){
                if (item.mark == mark){
                    result = item
                }
            }
            return result
        }

        fun rmItemByMark(mark: String) {
            val iterator = mItemList.iterator()
            while (iterator.hasNext()){
                if (iterator.next().mark == mark){
                    iterator.remove()
                }
            }
        }

    }


    class FragmentItem(tMark:String, tFragmentClass: Class<*>){
        var mark = ""
        lateinit var fragmentClass:Class<*>
        init {
            mark = tMark
            fragmentClass = tFragmentClass
        }
    }
}
