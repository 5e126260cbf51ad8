/*
 * Defines two event payload types: one carries a list of selected department members and defaults
 * to an empty list, and the other only signals that the selection ended with nobody chosen.
 */
package com.mivinia.call.event;

import com.mivinia.call.dao.DepartmentMemberBean;

import java.util.ArrayList;
import java.util.List;

public class CallEventManager {
    public static class OnRNAddressBookSelectResult2 {
        public List<DepartmentMemberBean> users;
        public OnRNAddressBookSelectResult2(List<DepartmentMemberBean> users){
            this.users = users;
        }
        public OnRNAddressBookSelectResult2(){
            this(new ArrayList<>());
        }
    }

    public static class OnRNAddressBookSelectCancelResult2 {
        //people choose nothing
    }

}
