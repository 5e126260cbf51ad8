/*
 * Holds nested message classes for contact-screen events such as shortcut, recent-contact and
 * collection changes and contact or group selection. Empty classes act only as signals through
 * their type; the others expose their data as public fields filled in by their constructors.
 */
package com.mivinia.call.bridge;

import android.view.View;

import com.mivinia.call.dao.DepartmentMemberBean;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    public static class OnShortcutChanged {
    }

    public static class OnSearchConfirm {
    }

    public static class OnCustomGroupUserSelect {
    }

    public static class OnRecentContactChanged {
    }

    public static class OnCollectionChanged {
    }
    public static class OnFriendSelect {
    }
    //地址本
    //用于选择联系人,多选
    public static class OnRNAddressBookSelectResult2 {
        /**
         * Holds the selected user ids as one string; the no-argument constructor leaves it empty
         * rather than null.
         */
        public String uids = "";

        public OnRNAddressBookSelectResult2() {}

        public OnRNAddressBookSelectResult2(String uids) {
            this.uids = uids;
        }
    }
    @Deprecated
    public static class OnRNAddressBookSelectResult {
        public String uids = "";

        public OnRNAddressBookSelectResult() {}

        public OnRNAddressBookSelectResult(String uids) {
            this.uids = uids;
        }
    }

    public static class OnUserSelectedBack{
        /**
         * Untyped result payload; a receiver has to cast it to the concrete type it expects.
         */
        public Object result;

        public OnUserSelectedBack(Object result) {
            this.result = result;
        }
    }
    //删除已选择人员从顶部导航栏
    public static class OnDelSelectContactResult{
        public DepartmentMemberBean bean = null;
        public OnDelSelectContactResult(DepartmentMemberBean bean){
            this.bean = bean;
        }
    }


    //切换组选择状态
    public static class OnToggleSelectGroupResult{
        public boolean isSelected;
        public List<DepartmentMemberBean> beans = null;

        public OnToggleSelectGroupResult(boolean isSelected, DepartmentMemberBean bean) {
            this.isSelected = isSelected;
            // The field initializer has already run, so beans is always null here and a new
            // one-element list is built from the given bean, even a null one.
            if (beans == null) {
                beans = new ArrayList<>();
            }
            beans.add(bean);
        }


        public OnToggleSelectGroupResult(boolean isSelected, List<DepartmentMemberBean> beans) {
            this.isSelected = isSelected;
            this.beans = beans;
            // A null list is replaced by an empty one so receivers can iterate beans without a
            // null check; a non-null list is kept as the same reference, so later changes to it
            // show through.
            if(beans == null){
                this.beans = new ArrayList<>();
            }

        }
    }

    /**
     * 筛选结果
     */
    public static class OnToggleConfirm{
        public View mView;
        public OnToggleConfirm(View mView){
            this.mView = mView;

        }
    }

    public static class OnToggleRefresh{
    }

    /**
     * 切换人员选中状态
     */
    public static class OnToggleSelectContactResult{
        public boolean isSelected;
        public List<DepartmentMemberBean> beans = null;
        public OnToggleSelectContactResult(boolean isSelected,DepartmentMemberBean bean){
            this.isSelected = isSelected;
            // As in OnToggleSelectGroupResult, beans is always null at this point, so each
            // single-bean event carries a fresh one-element list.
            if (beans == null) {
                beans = new ArrayList<>();
            }
            beans.add(bean);
        }


        public OnToggleSelectContactResult(boolean isSelected, List<DepartmentMemberBean> beans) {
            this.isSelected = isSelected;
            this.beans = beans;
            // Same null-to-empty rule as the group event; a given list is shared, not copied.
            if(beans == null){
                this.beans = new ArrayList<>();
            }

        }
    }
    public static class OnChooseContactSubmit{


    }
    public static class OnChooseContactDataSetChanged{
        public boolean isSelected;
        public OnChooseContactDataSetChanged(boolean isSelected){
            this.isSelected = isSelected;
        }

    }
}
