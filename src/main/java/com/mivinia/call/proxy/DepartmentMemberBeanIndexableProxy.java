/*
 * Wraps a DepartmentMemberBean so it can be shown in an index-bar list and filtered by search
 * text. transformFromUserBean copies a UserBean's nickname, id, duty name and portrait into a new
 * bean and fills its pinyin fields from the nickname. getTarget hands the name to the
 * BaseIndexPinyinBean parent, and predicateByKeyword matches a keyword against the name and those
 * pinyin fields.
 */
package com.mivinia.call.proxy;

import android.text.TextUtils;

import cn.talrira.common.ui.indexpinyin.IndexBar.IndexBar.bean.BaseIndexPinyinBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.dao.UserBean;
import com.mivinia.call.util.PinyinUtils;

public class DepartmentMemberBeanIndexableProxy extends BaseIndexPinyinBean implements MultiItemEntity {
    private DepartmentMemberBean bean;

    public DepartmentMemberBeanIndexableProxy() {
    }

    public DepartmentMemberBeanIndexableProxy(DepartmentMemberBean bean) {
        this.bean = bean;
    }

    @Override
    public String getTarget() {
        return bean.getName();
    }

    public DepartmentMemberBean getBean() {
        return bean;
    }

    @Override
    public int getItemType() {
        // Every proxy reports type 0, so a multi-type adapter treats all members as one view type.
        return 0;
    }

    public static DepartmentMemberBeanIndexableProxy transformFromUserBean(UserBean userBean) {
        DepartmentMemberBean bean = new DepartmentMemberBean();
        String name = userBean.getNickname();
        bean.setName(name);
        bean.setId(userBean.getId());
        bean.setDutyName(userBean.getDutyName());
        bean.setIcon(userBean.getPortraitUri());
        // For a null or empty nickname the pinyin fields stay null, so predicateByKeyword can
        // match such a member only through its name.
        if (!TextUtils.isEmpty(name)) {
            bean.setUserLetter(PinyinUtils.getPingYin(name));
            bean.setUserFirstSpell(PinyinUtils.getFirstSpell(name));
        }
        return new DepartmentMemberBeanIndexableProxy(bean);
    }

    /**
     * Checks the name, then the getPingYin result, then the getFirstSpell result, and returns true
     * on the first that contains keyword. A null proxy gives false, while a null keyword would
     * make String.contains throw NullPointerException.
     */
    public static boolean predicateByKeyword(final String keyword, DepartmentMemberBeanIndexableProxy proxy) {
        if (proxy != null) {
            DepartmentMemberBean bean = proxy.getBean();
            String name = bean.getName();
            if (name != null && name.contains(keyword)) {
                return true;
            }
            String letter = bean.getUserLetter();
            if (letter != null && letter.contains(keyword)) {
                return true;
            }
            String userFirstSpell = bean.getUserFirstSpell();
            if (userFirstSpell != null && userFirstSpell.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
