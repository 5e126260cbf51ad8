/*
 * Picks the icon resource for a file message from its file name: names ending with a suffix from
 * the rc_ppt_file_suffix array get the PPT icon, and every other name falls through to
 * FileTypeUtils. One lazily created instance is shared through the synchronized getInstance.
 */
package io.rong.imkit.utils;

import com.talrira.talrira_rong.R;

import io.rong.imkit.RongContext;

public class MyFileTypeUtils {
    private static MyFileTypeUtils singleInstance = null;

    private MyFileTypeUtils() {
    }

    public static synchronized MyFileTypeUtils getInstance() {
        if (singleInstance == null) {
            singleInstance = new MyFileTypeUtils();
        }
        return singleInstance;
    }

    public int fileTypeImageId(String fileName) {

        boolean isPPTFile = checkSuffix(fileName, RongContext.getInstance().getResources().getStringArray(R.array.rc_ppt_file_suffix));
        if (isPPTFile){
            return R.drawable.rc_file_icon_ppt;
        }
        return FileTypeUtils.fileTypeImageId(fileName);
    }

    /**
     * Only the file name is lower-cased, so suffixes in the array match only if they are written
     * in lower case; a null name returns false.
     */
    private boolean checkSuffix(String fileName, String... fileSuffix) {
        for (String suffix : fileSuffix) {
            if (fileName != null && fileName.toLowerCase().endsWith(suffix))
                return true;
        }
        return false;
    }

}
