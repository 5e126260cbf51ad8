/*
 * Checks, page by page, that every selected page matches the current password state, reporting
 * progress as it goes; the first mismatch or a cancellation ends the task with false.
 */
package com.lornevan.enote.notepad.browser.task;

import android.content.Context;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.logic.data.SafePageLoader;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.utils.EncryptHelper;
import com.lornevan.enote.notepad.utils.StringUtils;

import java.io.File;

public class CheckPasswordTask extends BatchTask {
    public CheckPasswordTask(Context context, TaskManager taskManager, TaskParam taskParam) {
        super(context, taskManager, taskParam);
    }

    @Override
    public Boolean doInBackground(Integer... integers) {
        return checkPasswordIsUnified();
    }


    private boolean checkPasswordIsUnified() {
        final String password = GDef.getPassword();

        Integer[] selectNum = taskParam.selectedNumbers;
        int index = 0;
        // selectedNumbers must be non-null here; unlike BatchTask's count, this loop has no
        // dragPageData fallback.
        for (int k : selectNum) {
            if (isCancelled()) {
                return false;
            }
            PageInfo pi = SafePageLoader.loadPageData(context, k);

            File file = new File(pi.getPagePath());
            // Because && binds tighter than ||, this reads: no password is set and the page is
            // encrypted, or a password is set and the page does not validate against it.
            if ((StringUtils.isEmpty(password) && EncryptHelper.isEncrypted(file))
                    || !StringUtils.isEmpty(password)
                    && !EncryptHelper.validate(file, password)) {
                return false;
            }
            // Pre-increment reports the number of pages checked so far.
            updateProgressBar(++index);
        }
        return true;
    }
}
