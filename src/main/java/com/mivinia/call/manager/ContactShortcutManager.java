/*
 * Keeps department shortcuts as one comma-separated preference string of ids, newest first, capped
 * at six. save prepends an id after a duplicate check, remove filters it out, contains scans the
 * string, and getList resolves each id to a DepartmentItem through DaoUtils. Toasts use the
 * context given to setContext, so it has to be set before any call that shows one. onLogout drops
 * the stored ids and sets the init flag back to true.
 */
package com.mivinia.call.manager;

import android.content.Context;
import android.text.TextUtils;

import com.mivinia.call.R;
import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentItem;
import com.mivinia.call.util.PreferenceUtil;
import com.mivinia.call.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactShortcutManager {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static ContactShortcutManager mInstance = new ContactShortcutManager();

    /**
     * Only used to show toasts.
     */
    private Context mContext;

    private ContactShortcutManager() {

    }

    /**
     * key_contact_shortcut 存在缓存中 清空缓存的时候 要把这个也清除
     */
    public static final String KEY_CONTACT_SHORTCUT = "key_contact_shortcut";

    /**
     * 通讯录里面 shortcut 初始化标记
     */
    public static final String KEY_CONTACT_SHORTCUT_INIT = "key_contact_shortcut_init";

    public void onLogout() {
        PreferenceUtil.putBoolean(KEY_CONTACT_SHORTCUT_INIT, true);
        PreferenceUtil.removeString(KEY_CONTACT_SHORTCUT);
    }

    public static ContactShortcutManager getInstance() {
        return mInstance;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }


    /**
     * Returns false without writing when the id is already stored or when adding it would exceed
     * six entries; only a successful write posts OnShortcutChanged.
     */
    public boolean save(String id, Boolean isShowToast) {
        if (contains(id)) {
            return false;
        }
        String value = PreferenceUtil.getString(KEY_CONTACT_SHORTCUT);
        boolean alreadyAdded = false;
        if (TextUtils.isEmpty(value)) {
            value = "" + id;
        } else {
            value = id + "," + value;
            // Set whenever earlier entries exist, so the success toast is shown only when this is
            // not the first shortcut.
            alreadyAdded = true;
        }

        String[] list = value.split(",");
        // Counted after prepending: with six ids stored, adding a seventh gives length 7 and is
        // rejected, leaving the stored string unchanged.
        if (list.length > 6) {
            if (isShowToast) {
                ToastUtils.show(mContext, R.string.contact_shortcut_reach_limit);
            }
            return false;
        }
        PreferenceUtil.putString(KEY_CONTACT_SHORTCUT, value);
        if (isShowToast && alreadyAdded) {
            ToastUtils.show(mContext, R.string.contact_shortcut_add_success);
        }

        EventBus.getDefault().post(new EventManager.OnShortcutChanged());
        return true;
    }

    public void remove(String id, Boolean isShowToast) {
        String value = PreferenceUtil.getString(KEY_CONTACT_SHORTCUT);
        // Only entries that equal the id are removed; other ids are kept as they are.
        List<String> kept = new ArrayList<>();
        // Every matching entry is dropped, including duplicates, and the remaining ids keep their
        // order; removing the last id stores an empty string.
        for (String data : value.split(",")) {
            if (!data.equals(id + "")) {
                kept.add(data);
            }
        }
        value = TextUtils.join(",", kept);
        PreferenceUtil.putString(KEY_CONTACT_SHORTCUT, value);
        if (isShowToast) {
            ToastUtils.show(mContext, R.string.contact_remove_shortcut_success);
        }
    }

    public List<DepartmentItem> getList() {
        List<DepartmentItem> departmentItems = new ArrayList<>();
        String value = PreferenceUtil.getString(KEY_CONTACT_SHORTCUT);
        if (TextUtils.isEmpty(value)) {
            return departmentItems;
        }
        // Ids are resolved in stored order, newest first; ids with no department record are
        // skipped.
        String[] list = value.split(",");
        try {
            for (String id : list) {
                DepartmentItem organize = DaoUtils.Companion.getInstance().getDepartmentDetailById(id);
                if (organize != null) {
                    departmentItems.add(organize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return departmentItems;
    }

    public boolean contains(String id) {
        String value = PreferenceUtil.getString(KEY_CONTACT_SHORTCUT);
        String[] ids = value.split(",");
        for (String data : ids) {
            // The id is stringified with +"", so a null id is compared as "null".
            if (data.equals(id + "")) {
                return true;
            }
        }
        return false;
    }

}
