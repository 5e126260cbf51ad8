/*
 * Holds the contact picker's selection state in one enum instance that all callers share. People
 * picked one at a time go in mSingleList, and members that come from whole departments go in
 * mdepartmentMemberList. getAlldata rebuilds mList as the union of those two lists, with
 * duplicates removed and single picks first. save, remove and appendData edit mList directly, so
 * the next rebuild throws those edits away. saveDepartments and removeDepartments update the
 * department ids and their descendants, then reload department members from the database.
 */
package com.mivinia.call.choosecontact;

import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentItem;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.model.CustomGroupInfo;
import com.mivinia.call.util.ListUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 选人界面 - 选择管理器
 */
public enum SelectContactManager {

    INSTANCE;

    /**
     * 最终选择的所有人员
     */
    private List<DepartmentMemberBean> mList = new ArrayList<>();
    /**
     * Members added because their department was selected;
     * regenerateDepartmentMemberByDepartmentItem rebuilds this list from mDepartIdList.
     */
    private List<DepartmentMemberBean> mdepartmentMemberList = new ArrayList<>();
    /**
     * 最终选择的单个人员
     */
    private List<DepartmentMemberBean> mSingleList = new ArrayList<>();
    /**
     * 存放选着的部门
     */
    private List<DepartmentItem> mdepartmentSingleList = new ArrayList<>();
    /**
     * 存放选着的部门 全部选下
     */
    private List<DepartmentItem> mdepartmentItemsList = new ArrayList<>();
    /**
     * 记录选中部门的id
     */
    private Set<String> mDepartIdList = new HashSet<>();

    /**
     * Ids of the departments under the selected ones, as returned by getAllDepartByDepartId;
     * clearChoose empties this set and the regeneration step fills it again.
     */
    private Set<String> mDepartItemsIdList = new HashSet<>();

    /**
     * 禁用的人员
     */
    private Set<String> mDisableUsers = new HashSet<>();

    /**
     * 已选择未禁用的人员
     */
    private Set<String> mSelectedUsers = new HashSet<>();

    /**
     * 选择的群组
     */
    private Set<String> mCustomGroupSet = new HashSet<>();

    /**
     * 需要去除的uid
     */
    private Set<String> mDisableDelUids = new HashSet<>();

    //选择的部门
    private Set<String> mSelectedDeparts = new HashSet<>();

    /**
     * 初始化禁用人员
     *
     * @param usersId
     */
    public void initDisableData(List<String> usersId) {
        // release keeps mDisableUsers and mSelectedUsers, so calling this and then
        // initSelectedUsers keeps both sets, but any single or department picks made before either
        // call are wiped.
        this.release();

        if (usersId != null) {
            mDisableUsers.addAll(usersId);
        }
    }

    public void initSelectedUsers(List<String> usersId) {
        this.release();
        if (usersId != null) {
            mSelectedUsers.addAll(usersId);
        }
    }

    /**
     * Each id is looked up in the database and passed to saveSingle; in single-choice mode every
     * call releases first, so for ids [a, b] only b stays selected.
     */
    public void initSetSingleData(List<String> usersId) {
        if (usersId != null) {
            for (int i = 0; i < usersId.size(); i++) {
                saveSingle(DaoUtils.Companion.getInstance().getUserById(usersId.get(i)));
            }
        }
    }

    public void initDepartmentData(List<String> usersId) {
        if (usersId != null) {
            saveDepartments(usersId);
        }
    }

    /**
     * 初始化选中的人员
     *
     * @param list
     */
    public void initData(List<DepartmentMemberBean> list) {

        // Clears all selection lists except mDisableUsers, mSelectedUsers and mSelectedDeparts,
        // then seeds mList directly; the next saveSingle, removeSingle or department change
        // rebuilds mList from the two source lists, which are now empty, so this seed is lost.
        mList.clear();
        //选择的人员
        mdepartmentMemberList.clear();
        //选择的单个
        mSingleList.clear();
        //选择的单个部门
        mdepartmentSingleList.clear();
        //选择的全部部门
        mdepartmentItemsList.clear();
        mCustomGroupSet.clear();
        mDepartIdList.clear();
        mDepartItemsIdList.clear();
        mDisableDelUids.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void appendData(List<DepartmentMemberBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }

        List<DepartmentMemberBean> tmpList = new ArrayList<>();
        for (DepartmentMemberBean tmp : list) {
            // Checks only against mList, not tmpList, so for mList [A] and list [A, B, B] it
            // appends B twice.
            if (!mList.contains(tmp)) {
                tmpList.add(tmp);
            }
        }

        mList.addAll(tmpList);
    }

    public void appendDisableUids(String uid) {
        mDisableDelUids.add(uid);
    }

    public void appendDisableUids(List<String> uids) {
        mDisableDelUids.addAll(uids);
    }

    public void save(DepartmentMemberBean bean) {
        if (isDisable(bean)) {
            return;
        }

        // Removing the bean and adding it back keeps one copy and moves it to the end, so the
        // order follows the latest save.
        mList.remove(bean);
        mList.add(bean);
    }

    /**
     * 存储部门人员
     *
     * @param user
     */
    public void saveDepartmentMember(List<DepartmentMemberBean> user) {
        for (final DepartmentMemberBean item : user) {
            // This overload skips ids in mDisableUsers, while the single-bean overload also skips
            // ids in mDisableDelUids through isDisable; each accepted item triggers a full
            // getAlldata rebuild.
            if (SelectContactManager.INSTANCE.getDisableUsers().contains(item.getId())) {
                continue;
            }

            SelectContactManager.INSTANCE.saveDepartmentMember(item);
        }
    }

    /**
     * 存储部门人员
     *
     * @param user
     */
    public void saveDepartmentMember(DepartmentMemberBean user) {
        if (!isDisable(user)) {
            mdepartmentMemberList.remove(user);
            mdepartmentMemberList.add(user);
        }
        // Rebuilds even when the bean is disabled and nothing changed.
        getAlldata();
    }

    public void removeDepartmentMember(DepartmentMemberBean bean) {
        if (!isDisable(bean)) {
            mdepartmentMemberList.remove(bean);
        }
        getAlldata();
    }

    /**
     * 保存单个人员
     *
     * @param bean
     */
    public void saveSingle(DepartmentMemberBean bean) {

        if (!isDisable(bean)) {
            // In single-choice mode release wipes every pick, department and the mDisableDelUids
            // set before adding the bean; in multiple mode removing any earlier copy moves a
            // re-picked bean to the end.
            if (!SelectContactManager2.INSTANCE.getMultiple()) {
                release();
            } else {
                mSingleList.remove(bean);
            }

            mSingleList.add(bean);
        }
        getAlldata();
    }

    public void removeSingle(DepartmentMemberBean bean) {
        if (!isDisable(bean)) {
            mSingleList.remove(bean);
        }
        getAlldata();
    }

    /**
     * Builds mList from single picks, then department members, dropping duplicates by equals:
     * single [A, B] and department [B, C] give [A, B, C].
     */
    private void getAlldata() {
        mList.clear();
        for (int i = 0; i < mSingleList.size(); i++) {
            if (!mList.contains(mSingleList.get(i))) {
                mList.add(mSingleList.get(i));
            }
        }
        for (int i = 0; i < mdepartmentMemberList.size(); i++) {
            if (!mList.contains(mdepartmentMemberList.get(i))) {
                mList.add(mdepartmentMemberList.get(i));
            }

        }
    }


    public List<DepartmentItem> getDeparSingletList() {
        // Replaces the cached list on every call and loads each department from the database; the
        // order follows HashSet iteration, not the order of selection.
        mdepartmentSingleList = new ArrayList<>();
        Iterator it = mDepartIdList.iterator();
        while (it.hasNext()) {
            DepartmentItem item = DaoUtils.Companion.getInstance().getDepartmentDetailById((String) it.next());
            mdepartmentSingleList.add(item);
        }
        return mdepartmentSingleList;
    }

    public List<DepartmentItem> getDeparItemList() {
        mdepartmentItemsList = new ArrayList<>();
        Iterator it = mDepartItemsIdList.iterator();
        while (it.hasNext()) {
            DepartmentItem item = DaoUtils.Companion.getInstance().getDepartmentDetailById((String) it.next());
            mdepartmentItemsList.add(item);
        }
        return mdepartmentItemsList;
    }

    public void save(List<DepartmentMemberBean> list) {

        if (ListUtils.isEmpty(list)) {
            return;
        }

        List<DepartmentMemberBean> tmpList = new ArrayList<>();
        for (DepartmentMemberBean tmp : list) {
            if (isDisable(tmp)) {
                continue;
            }

            tmpList.add(tmp);
            // Existing copies are removed and all accepted beans are appended in one batch: mList
            // [A, B] and list [A, C] give [B, A, C].
            mList.remove(tmp);
        }

        mList.addAll(tmpList);
    }

    public void saveSingle(List<DepartmentMemberBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }

        List<DepartmentMemberBean> tmpList = new ArrayList<>();
        for (DepartmentMemberBean tmp : list) {
            if (isDisable(tmp)) {
                continue;
            }

            tmpList.add(tmp);
            mSingleList.remove(tmp);
        }
        mSingleList.addAll(tmpList);
        getAlldata();
    }


    public void remove(DepartmentMemberBean bean) {
        if (isDisable(bean)) {
            return;
        }

        // Only touches mList; if the bean is still in mSingleList or the department-member list,
        // the next getAlldata puts it back.
        mList.remove(bean);
    }

    public void removeSelected(String uid) {
        mSelectedUsers.remove(uid);
    }


    public void remove(List<DepartmentMemberBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }

        List<DepartmentMemberBean> tmpList = new ArrayList<>();
        for (DepartmentMemberBean tmp : list) {
            if (isDisable(tmp)) {
                continue;
            }

            tmpList.add(tmp);
        }

        mList.removeAll(tmpList);
    }

    public void removeSingle(List<DepartmentMemberBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }

        List<DepartmentMemberBean> tmpList = new ArrayList<>();
        for (DepartmentMemberBean tmp : list) {
            if (isDisable(tmp)) {
                continue;
            }

            tmpList.add(tmp);
        }

        mSingleList.removeAll(tmpList);
        getAlldata();
    }

    public void saveCustomerGroup(CustomGroupInfo customGroup, List<DepartmentMemberBean> customGroupMemberList) {
        // Members join mSingleList, so removing the group later also drops members picked one at a
        // time: picking A, then adding and removing a group holding A, leaves A unselected.
        mCustomGroupSet.add(customGroup.getGroupId());
        saveSingle(customGroupMemberList);
    }

    public void removeCustomerGroup(CustomGroupInfo customGroup, List<DepartmentMemberBean> customGroupMemberList) {
        mCustomGroupSet.remove(customGroup.getGroupId());
        removeSingle(customGroupMemberList);
    }

    public Set<String> getCustomGroupSet() {
        return mCustomGroupSet;
    }

    /**
     * 保存已经选中的部门
     *
     * @param list
     */
    public void saveDepartments(String list) {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(list);
        saveDepartments(strings);
    }

    /**
     * 保存已经选中的部门
     *
     * @param list
     */
    public void saveDepartments(Collection<String> list) {

        if (list == null || list.size() == 0) {
            return;
        }
        // Descendants of each department are added once; those already present are skipped, and
        // the member rebuild at the end then uses the full set of selected departments.
        mDepartIdList.removeAll(list);
        mDepartIdList.addAll(list);
        DaoUtils mDb = DaoUtils.Companion.getInstance();
        //得到部门下面所以的部门kid 和部门成员
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            List<DepartmentItem> depList = new ArrayList<>();
            //得到部门下面所以的部门kid
            mDb.getAllDepartByDepartId(depList, iterator.next());

            for (DepartmentItem tmp : depList) {
                if (SelectContactManager.INSTANCE.getDepartItemsIdList().contains(tmp.getId())) {
                    continue;
                }
                SelectContactManager.INSTANCE.saveDepartmentsKid(tmp.getId() + "");
            }
        }
        // Must run after the id sets change, because it reads mDepartIdList to decide which
        // members to load.
        SelectContactManager.INSTANCE.regenerateDepartmentMemberByDepartmentItem();
    }

    public void removeDepartments(String list) {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(list);
        removeDepartments(strings);
    }

    public void removeDepartments(Collection<String> list) {

        if (list == null || list.size() == 0) {
            return;
        }
        mDepartIdList.removeAll(list);
        DaoUtils mDb = DaoUtils.Companion.getInstance();
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            //得到部门下面所以的部门kid
            ArrayList<DepartmentItem> depList = new ArrayList<>();
            mDb.getAllDepartByDepartId(depList, iterator.next());

            // The rebuild below clears mDepartItemsIdList through clearChoose and recomputes it
            // from the departments still selected, so a descendant shared with a selected
            // department comes back.
            SelectContactManager.INSTANCE.removeDepartmentsKid(SelectContactManager2Kt.transformDepartmentItemListToIds(depList));
        }
        SelectContactManager.INSTANCE.regenerateDepartmentMemberByDepartmentItem();
    }

    /**
     * 保存已经选中的部门
     *
     * @param userId
     */
    public void saveDepartmentsKid(String userId) {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(userId);
        saveDepartmentsKid(strings);
    }

    /**
     * 保存已经选中的部门
     *
     * @param userId
     */
    public void saveDepartmentsKid(List<String> userId) {

        if (ListUtils.isEmpty(userId)) {
            return;
        }
        mDepartItemsIdList.removeAll(userId);
        mDepartItemsIdList.addAll(userId);
    }

    public void removeDepartmentsKid(String userId) {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(userId);
        removeDepartmentsKid(strings);
    }

    public void removeDepartmentsKid(Collection<String> userId) {
        if (userId == null || userId.size() == 0) {
            return;
        }
        mDepartItemsIdList.removeAll(userId);
    }

    public List<DepartmentMemberBean> getList() {
        // Returns the live list, so changes a caller makes alter the shared state, unlike
        // getDepartIdList, which returns a copy.
        return mList;
    }

    public List<DepartmentMemberBean> getSingleList() {
        return mSingleList;
    }

    public List<String> getDepartIdList() {
        return new ArrayList<>(mDepartIdList);
    }

    public List<String> getDepartItemsIdList() {
        return new ArrayList<>(mDepartItemsIdList);
    }

    public Set<String> getDisableDelUids() {
        return mDisableDelUids;
    }

    /**
     * 清空已经选择的部门人员
     */
    public void clearChoose() {
        mdepartmentMemberList.clear();
        mDepartItemsIdList.clear();
        // Keeps single picks, so after the rebuild mList holds only mSingleList.
        getAlldata();
    }

    public Set<String> getSelectedUids() {
        return mSelectedUsers;
    }

    public void release() {
        // Keeps mDisableUsers and mSelectedUsers; use releaseAll to clear them.
        mSelectedDeparts.clear();
        mDepartItemsIdList.clear();
        mList.clear();
        mdepartmentMemberList.clear();
        mSingleList.clear();
        mdepartmentSingleList.clear();
        mdepartmentItemsList.clear();
        mCustomGroupSet.clear();
        mDepartIdList.clear();
        // Emptying mDisableDelUids makes isDisable pass every bean until appendDisableUids is
        // called again.
        mDisableDelUids.clear();
    }

    public void releaseAll() {
        release();
        mDisableUsers.clear();
        mSelectedUsers.clear();
    }

    private boolean isDisable(DepartmentMemberBean bean) {
        // A null bean is not treated as disabled, so nulls can reach the list add and remove
        // calls.
        if (bean == null) {
            return false;
        }

        // Only mDisableDelUids counts here; mDisableUsers is checked separately by
        // saveDepartmentMember(List) and the regeneration loop.
        return getDisableDelUids().contains(bean.getId());
    }

    public Set<String> getDisableUsers() {
        return mDisableUsers;
    }

    /**
     * 获取已选择的用户,不包含禁用
     *
     * @return
     */
    public Set<String> getSelectedUserIds() {
        return new HashSet<>(SelectContactManager2Kt.transformToIds(mList));
    }

    /**
     * 获取已选择的 single 用户
     *
     * @return
     */
    public Set<String> getSelectedSingleUserIds() {
        return new HashSet<>(SelectContactManager2Kt.transformToIds(mSingleList));
    }

    /**
     * 获取已选择的 department 用户
     *
     * @return
     */
    public Set<String> getSelectedDepartmentMemberUserIds() {
        return new HashSet<>(SelectContactManager2Kt.transformToIds(mdepartmentMemberList));
    }

    public List<String> getSelectedUserIdList() {
        List<String> result = new ArrayList<>();
        for (DepartmentMemberBean tmp : mList) {
            if (tmp != null) {
                // Skips null entries, which isDisable lets into the lists, and reads the id
                // through getUser instead of the bean itself.
                result.add(tmp.getUser().getId());
            }
        }
        return result;
    }

    public Set<String> getSelectedDeparts() {
        return this.mSelectedDeparts;
    }


    /**
     * 根据部门生成部门人员
     */
    public void regenerateDepartmentMemberByDepartmentItem() {
        DaoUtils mDb = DaoUtils.Companion.getInstance();
        // Takes a copy of the department ids; clearChoose then drops all department members and
        // descendant ids before they are rebuilt department by department.
        List<String> strings = SelectContactManager.INSTANCE.getDepartIdList();

        SelectContactManager.INSTANCE.clearChoose();
        for (int i = 0; i < strings.size(); i++) {
            List<DepartmentMemberBean> depList = new ArrayList<>();
            //得到部门下面所以的部门人员
            mDb.getAllMemberByDepartId(depList, strings.get(i));
            //得到部门下面所以的部门kid
            List<DepartmentItem> depList2 = new ArrayList<>();
            mDb.getAllDepartByDepartId(depList2, strings.get(i));
            for (DepartmentMemberBean item : depList) {
                if (SelectContactManager.INSTANCE.getDisableUsers().contains(item.getId())) {
                    continue;
                }
                // Each call reruns getAlldata, so the cost grows with members times list size; ids
                // in mDisableDelUids are also skipped inside this call.
                SelectContactManager.INSTANCE.saveDepartmentMember(item);
            }
            for (DepartmentItem item : depList2) {
                if (SelectContactManager.INSTANCE.getDepartItemsIdList().contains(item.getId())) {
                    continue;
                }
                SelectContactManager.INSTANCE.saveDepartmentsKid(item.getId());
            }
        }
    }

    public int getSelectedAndDisabledCount() {
        // Adds the two counts without removing overlap: disabled {A} and mList [A, B] give 1 + 2 =
        // 3, because A can enter mList when it is not in mDisableDelUids.
        return mDisableUsers == null ? 0 : mDisableUsers.size() + getSelectedUserIds().size();
    }
}
