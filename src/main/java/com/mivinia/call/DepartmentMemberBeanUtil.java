/*
 * Maps selected department members to their IM ids, keeping list order and duplicates; an empty
 * list gives an empty result.
 */
package com.mivinia.call;

import com.mivinia.call.dao.DepartmentMemberBean;

import java.util.ArrayList;
import java.util.List;

public class DepartmentMemberBeanUtil {

    public static List<String> getUIDList(List<DepartmentMemberBean> selectMemberList) {
        List<String> uids = new ArrayList<>();
        for(DepartmentMemberBean bean : selectMemberList) {
            uids.add(bean.getImid());
        }
        return uids;
    }
}
