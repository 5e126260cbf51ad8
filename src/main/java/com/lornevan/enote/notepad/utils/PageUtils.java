/*
 * Static helpers for a notebook's pages: naming page files, labelling page dates, creating pages
 * and starting other screens through intents. Page files are expected to be named "<number>
 * <rest>.enote" and are read in sorted order; new names come from PageNumberGenerator, either
 * after the last page or between two neighbouring pages. getPageFile chooses between append and
 * insert, and when both neighbours of an insert point carry the same number, the run of files
 * sharing that number is renamed first so that distinct numbers exist. Two launchers set static
 * flags on EditActivity before starting an activity, and every launcher catches and prints a
 * failed start.
 */
package com.lornevan.enote.notepad.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.lornevan.enote.notepad.EditActivity;
import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.logic.PageNumberGenerator;
import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.lornevan.enote.notepad.logic.data.BookInfoWriter;
import com.lornevan.enote.notepad.logic.data.SafePageWriter;
import com.lornevan.enote.notepad.logic.model.BookModel;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.elnovex.eink.data.GraphicsNodeFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 页面操作辅助类
 */
public class PageUtils {
    private static final String TAG = "PageUtils";

    /**
     * Keys of the map that getDisorderedFiles fills and correctPageFileName reads.
     */
    public static final String BEFORE_PAGE_FILE = "before_page_file";
    public static final String AFTER_PAGE_FILE = "after_page_file";

    /**
     * 密码请求失效时间
     */
    public static final long REQUEST_PWD_INVALID_TIME = 3 * 60L;

    /**
     * 根据文件名获取页码
     *
     * @param file 文件实例
     * @return 页码
     */
    public static String getNumberByFileName(File file) {
        if (file == null)
            return null;
        String fileName = file.getName();
        // Takes the text before ".enote", trims it and splits it on single spaces; exactly two
        // parts are needed, so "0005 abc.enote" gives "0005", while a name with no space or with
        // extra spaces gives null. The name must contain ".enote", otherwise lastIndexOf returns
        // -1 and substring throws.
        String pageNumberName = fileName.substring(0, fileName.lastIndexOf(".enote")).trim();
        String[] strArray = pageNumberName.split(" ");
        if (strArray != null && strArray.length == 2)
            return strArray[0].trim();
        return null;
    }

    /**
     * 判断指定日期是否为昨天
     *
     * @param targetDate date
     * @return 1 yestoday, 2 today, 3 other
     */
    public static int isYestoday(Date targetDate, Date baseDate) {
        // Returns 1 when the target falls within the 24 hours before the start of baseDate's day,
        // 2 when it falls within the 24 hours from that start, and 3 otherwise; a null target
        // gives 3 and a null baseDate means now.
        if (targetDate == null)
            return 3;

        if (baseDate == null)
            baseDate = new Date();
        // Formatting to "yyyy-MM-dd" and parsing back cuts baseDate down to its local midnight, so
        // delta is measured from the start of that day.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String today = df.format(baseDate);
        try {
            Date today_date = df.parse(today);
            long today_time = today_date.getTime();
            long d_date = targetDate.getTime();
            long delta = today_time - d_date;
            // Examples: a target at 23:00 yesterday gives a delta of one hour, so 1; today 09:00
            // gives minus nine hours, so 2; tomorrow or two days ago falls outside both ranges, so
            // 3. A target at exactly the previous midnight gives 24 hours and still counts as
            // yesterday.
            if (delta > 0 && delta <= 24 * 60 * 60 * 1000) {
                return 1;
            }
            if (-24 * 60 * 60 * 1000 < delta && delta <= 0)
                return 2;
            return 3;
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }
    }

    /**
     * 根据页面信息获取日期
     *
     * @param pageInfo 页面信息
     * @param context  context
     * @return date || 今天 12:30 || 昨天 08:00 || month/day
     */
    public static String getPageDate(PageInfo pageInfo, Context context) {
        String result = "";
        Date pickDate = pageInfo.getPickDate();
        // A pick date, when set, always wins and is shown as "MM-dd E". Otherwise the modify date
        // is shown as a localized today or yesterday time, or as "MM-dd E" for anything older or
        // later.
        if (pickDate != null) {
            result = StringUtils.dateToString("MM-dd E", pickDate);
        } else {
            Date modifyDate = pageInfo.getModifyDate();
            int yesTodayFlag = isYestoday(modifyDate, null);
            switch (yesTodayFlag) {
                case 1:
                    String time2 = StringUtils.dateToString("HH:mm", modifyDate);
                    result = context.getString(R.string.time_format_yeaterday, time2);
                    break;
                case 2:
                    String time1 = StringUtils.dateToString("HH:mm", modifyDate);
                    result = context.getString(R.string.time_format_today, time1);
                    break;
                case 3:
                    result = StringUtils.dateToString("MM-dd E", modifyDate);
                    break;
            }
        }
        return result;
    }

    /**
     * create page info instance.
     *
     * @param pageNumber page number.
     * @return instance.
     */
    public static PageInfo createPageInfo(int pageNumber) {
        PageInfo newPage = new PageInfo();
        // Creation and modification stamps come from one clock reading, so a new page starts with
        // both equal.
        Date curTime = new Date();
        newPage.setCreateDate(curTime);
        newPage.setModifyDate(curTime);
        newPage.setPageNumber(pageNumber);
        newPage.setPageTitle("");

        return newPage;
    }

    /**
     * 创建新页面
     *
     * @param context
     */
    public static void createNewPage(Context context) {
        // Builds page 1 with an empty editable root node and a fresh name from GDef, then saves
        // it; a save failure is only printed.
        PageInfo newPage = createPageInfo(1);
        newPage.setRootNode(GraphicsNodeFactory.newEditableRootGraphicsNode());
        newPage.setPagePath(GDef.createNewPageName());
        try {
            SafePageWriter.savePage(context, newPage, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新笔记本修改日期
     *
     * @param context context
     */
    public static void updateBookInfoModifyDate(Context context) {
        // BookModel.current() must not be null; the present time is stored as text in "yyyy-MM-dd
        // HH:mm:ss" and the book info is written back.
        com.lornevan.enote.notepad.logic.model.been.BookInfo currentModel = BookModel.current();
        String modifyDate = StringUtils.dateToString("yyyy-MM-dd HH:mm:ss", new Date());
        currentModel.setModifyDate(modifyDate);
        BookInfoWriter.write(context, currentModel);
    }

    /**
     * 获取页面文件路径：最后一页之后追加，否则插入
     *
     * @param type      page count.
     * @param pageNum   page number.
     * @param sortFiles reference page file.
     * @return page file name.
     */
    public static String getPageFile(int type, int pageNum, File sortFiles) {
        // The type argument is used as the page count. With 10 pages, pageNum 10 or more appends a
        // name after sortFiles, which is expected to be the last page file, while pageNum 3
        // inserts a name between the files around page 3. Either path can return null when no name
        // can be made.
        return isLastPage(pageNum, type) ?
                getAppendPageFile(sortFiles) :
                getInsertPageFile(pageNum, type, sortFiles);
    }

    /**
     * 选择导出路径
     *
     * @param activity    Activity实例
     * @param requestCode 请求码
     */
    public static void selectExportPath(Activity activity, int requestCode) {
        // Starts the activity for this action for a result, which comes back with requestCode; if
        // none handles it, the exception is printed and nothing opens.
        Intent schooselanuchIntent = new Intent(
                "com.elnovex.filemanager.action.NAV_FMC_SAVE_FILE_UDISK");
        schooselanuchIntent.putExtra("no_follow_input", false);
        try {
            activity.startActivityForResult(schooselanuchIntent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求密码验证
     *
     * @param activity Activity实例
     */
    public static void requestPassword(Activity activity, String noteFilePath, int requestCode) {
        // Both EditActivity flags are cleared before the validation activity starts; the request
        // carries category 1 and the note file path.
        EditActivity.mRequestPwdForPermission = false;
        Intent intent = new Intent("com.elnovex.enote.action.VALIDATE");
        Bundle bundle = new Bundle();
        bundle.putInt("category", 1);
        bundle.putString("file_path", noteFilePath);
        intent.putExtras(bundle);
        // With CLEAR_TOP, an instance of the target already in the task gets the intent and the
        // activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        EditActivity.mInputPwdFinish = false;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从页面浏览网格返回到页面编辑界面
     *
     * @param activity      context.
     * @param pageNumber    page number.
     * @param itemLocations item locations.
     * @param pagePath      page path.
     */
    public static void backToPageEdit(Activity activity, int pageNumber, int[] itemLocations, String pagePath) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("browser_page", true);
        bundle.putBoolean("browser_back", true);
        bundle.putString("path", PathDef.STORAGE_PATH);
        bundle.putString("book_name", GDef.getBookName());
        bundle.putInt("page_number", pageNumber);
        bundle.putString("page_path", pagePath);
        bundle.putIntArray("item_locatioin", itemLocations);

        EditActivity.mInputPwdFinish = true;
        // Inside the meeting folder the intent also carries GDef's action, button and closing-text
        // extras, forwards the remote intent token from the launching intent when present, and
        // uses the for-result action with logicback false. Elsewhere only the plain edit action is
        // set.
        if (PathDef.STORAGE_PATH.contains(PathDef.MEETING_FOLDER)) {
            bindExtrasIntent(intent);

            if (PathDef.STORAGE_PATH.contains(PathDef.MEETING_FOLDER)) {
                PendingIntent pintent = activity.getIntent().getParcelableExtra("android.intent.extra.remote_intent_token");
                if (pintent != null) {
                    intent.putExtra("android.intent.extra.remote_intent_token", pintent);
                }
            }

            intent.setAction("lornevan.intent.action.PAGE_EDITE_FOR_RESULT");
            bundle.putBoolean("logicback", false);
        } else {
            intent.setAction("lornevan.note.intent.action.PAGE_EDITE");
        }

        // The bundle is added only after the branch so that logicback is included; putExtras
        // merges it with the extras bound earlier, and the keys of the two sets differ.
        intent.putExtras(bundle);
        File file = new File(pagePath);
        String fileParam = "application/enote";
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, fileParam);
        try {
            activity.startActivity(intent);
            // Zero transition animations make the switch to the edit screen immediate.
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动笔记本整理界面
     *
     * @param activity 当前Activity对象
     * @param path     笔记本地址
     */
    public static void startBookMaintain(Activity activity, String path) {
        // Passes the notebook path to the maintenance screen; a failed start is only printed.
        Intent intent = new Intent("com.elnovex.enote.NOTE_BOOK_MAINTAIN");
        intent.putExtra("note_book_path", path);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定点击形状、绘制形状、快捷按钮和结束语设置
     *
     * @param intent intent.
     */
    public static void bindExtrasIntent(Intent intent) {
        Bundle extrasBundle = new Bundle();
        extrasBundle.putString("button_text", GDef.getButtonText());
        extrasBundle.putParcelable("drag_drop_action", GDef.getDropAction());
        extrasBundle.putParcelable("click_action", GDef.getClickAction());
        extrasBundle.putString("todo", GDef.getTodoText());
        intent.putExtras(extrasBundle);
    }

    /**
     * 验证密码是否是一致的
     *
     * @param pageInfoMap page info map
     * @return true || false
     */
    public static boolean checkPasswordIsUnified(Map<Integer, PageInfo> pageInfoMap) {
        // True only when every page agrees with the book's password state: with no book password
        // no page file may be encrypted, and with one every page must validate against it. The
        // loop stops at the first mismatch, and an empty map gives true.
        boolean result = true;
        String bookPwd = GDef.getPassword();
        Collection<PageInfo> collections = pageInfoMap.values();

        for (PageInfo pageInfo : collections) {
            File file = new File(pageInfo.getPagePath());
            if (StringUtils.isEmpty(bookPwd)) {
                if (EncryptHelper.isEncrypted(file)) {
                    result = false;
                    break;
                }
            } else {
                if (!EncryptHelper.validate(file, bookPwd)) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 添加图片
     *
     * @param activity activity
     */
    public static void insertImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The picked image is to be cropped and written to PathDef.INSERT_IMAGE_FILE, not returned
        // as data, as "return-data" is false.
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        File file = new File(PathDef.INSERT_IMAGE_FILE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        List<ResolveInfo> resInfoList =
                activity.getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        // Each activity that can handle the pick gets write permission on the output URI, because
        // the result is written there; when none can, the method returns without starting
        // anything.
        if (resInfoList.size() != 0) {
            for (ResolveInfo resolveInfo : resInfoList) {
                final String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        try {
            activity.startActivityForResult(intent,
                    1001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求相机拍照
     *
     * @param activity activity
     * @param tmpFile  image file.
     */
    public static void requestCameraCapture(Activity activity, File tmpFile) {
        Uri uri;
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Same URI rule as above: a FileProvider content URI from Android N, a file URI
            // before. The photo goes to tmpFile and the result returns with request code 1002.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", tmpFile);
        } else {
            uri = Uri.fromFile(tmpFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("android.intent.extra.quickCapture", true);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            activity.startActivityForResult(intent,
                    1002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取插页文件
     *
     * @param pageNum   page number.
     * @param pageCount page count.
     * @param sortFiles reference page file.
     * @return page file.
     */
    private static String getInsertPageFile(int pageNum, int pageCount, File sortFiles) {
        // Asks BookFilesManager for the names on either side of pageNum; a null map gives null.
        Map<String, String> map = BookFilesManager.getPrevAndNextPageName(pageNum);
        if (map == null)
            return null;
        String preFileName = map.get("prev");
        String nextFileName = map.get("next");
        String fileDesc = null;
        // Equal neighbour names leave no number between them, so the files sharing that number are
        // renamed first. The map is then read again: null is returned if the names are missing or
        // still equal, and the recursive call happens only once they differ.
        if (preFileName.equals(nextFileName)) {
            correctPageFileName(pageNum, nextFileName, sortFiles);
            Map<String, String> corrected = BookFilesManager.getPrevAndNextPageName(pageNum);
            if (corrected == null || corrected.get("prev") == null
                    || corrected.get("prev").equals(corrected.get("next")))
                return null;
            fileDesc = getInsertPageFile(pageNum, pageCount, sortFiles);
        } else {
            // For distinct neighbours the generator makes a number from the two names, and it is
            // placed in the current book folder.
            String page = PageNumberGenerator.getInsertPageNumber(preFileName, nextFileName);
            File inserted_file = new File(GDef.getBookPath(), page);
            fileDesc = inserted_file.getPath();
        }
        return fileDesc;
    }

    /**
     * 判断当前页码是否是最后一页
     *
     * @param pageNum   page number.
     * @param pageCount page count.
     * @return true || false.
     */
    public static boolean isLastPage(int pageNum, int pageCount) {
        // A number at or above the count means append: page 5 of 5 appends, page 4 of 5 inserts.
        return pageNum >= pageCount;
    }

    /**
     * Renames the run of files whose names start with nextFileName around page pageNum, in sorted
     * order, so that each gets a new number. getDisorderedFiles stores the neighbour after the run
     * under BEFORE_PAGE_FILE and the one before it under AFTER_PAGE_FILE, and getNewPageFile hands
     * its arguments to the generator in swapped order; the two swaps cancel, so the generator
     * always receives the earlier file first.
     */
    private static void correctPageFileName(int pageNum, String nextFileName, File sortFiles) {
        File[] fileList = BookFilesManager.getSortPageFiles();
        Map<String, File> tmpMap = new HashMap<>();
        List<File> disorderedFiles = getDisorderedFiles(nextFileName, pageNum, fileList,
                tmpMap);
        File beforeFile = tmpMap.get(BEFORE_PAGE_FILE);
        File afterFile = tmpMap.get(AFTER_PAGE_FILE);
        String newPageFileName = null;
        int len = disorderedFiles.size();
        for (int i = 0; i < len; i++) {
            File sourceFile = disorderedFiles.get(i);
            newPageFileName = getNewPageFile(beforeFile, afterFile, sortFiles);
            if (newPageFileName == null) {
                return;
            }
            File targetFile = new File(newPageFileName);
            sourceFile.renameTo(targetFile);
            // Each renamed file becomes the earlier bound for the next name: the first file's name
            // is made from the earlier and later neighbours, the second from the first renamed
            // file and the later neighbour. If no name can be made, the loop stops and the
            // remaining files keep their names.
            afterFile = targetFile;
        }
    }

    /**
     * Makes a book-folder path for a new page from the numbers of two neighbour files. A neighbour
     * whose name lacks the "<number> <rest>" form gives null, and with no neighbours at all it
     * appends after sortFiles. The generator receives afterFile's number first and beforeFile's
     * second.
     */
    public static String getNewPageFile(File beforeFile, File afterFile, File sortFiles) {
        String preFileName = null;
        if (beforeFile != null) {
            preFileName = getNumberByFileName(beforeFile);
            if (preFileName == null)
                return null;
        }
        String nextFileName = null;
        if (afterFile != null) {
            nextFileName = getNumberByFileName(afterFile);
            if (nextFileName == null)
                return null;
        }
        if (beforeFile == null && afterFile == null) {
            return getAppendPageFile(sortFiles);
        } else {
            String page = PageNumberGenerator.getInsertPageNumber(nextFileName, preFileName);
            File inserted_file = new File(GDef.getBookPath(), page);
            return inserted_file.getPath();
        }
    }

    /**
     * Collects the files whose names start with startPageName, scanning forward from the 1-based
     * position start and then backward from the position before it. The first non-matching file
     * each way goes into result: the forward one under BEFORE_PAGE_FILE, the backward one under
     * AFTER_PAGE_FILE, or null when the array end is reached. start must be at least 1.
     */
    public static List<File> getDisorderedFiles(String startPageName, int start, File[] sortFiles,
                                                Map<String, File> result) {
        List<File> list = new ArrayList<>();
        int startPage = start;
        int len = sortFiles.length;

        File afterPageFile = null;
        File beforePageFile = null;

        // Example: with names "0001 a", "0002 b", "0002 c", "0003 d", start 2 and prefix "0002",
        // the forward scan takes indices 1 and 2 and stops at "0003 d"; the backward scan stops at
        // "0001 a" at once.
        for (int i = startPage - 1; i < len; i++) {
            File aFile = sortFiles[i];
            if (aFile.getName().startsWith(startPageName)) {
                list.add(aFile);
                continue;
            }

            afterPageFile = aFile;
            break;
        }

        for (int i = startPage - 2; i > -1; i--) {
            File aFile = sortFiles[i];
            if (aFile.getName().startsWith(startPageName)) {
                list.add(aFile);
                continue;
            }
            beforePageFile = aFile;
            break;
        }

        result.put(AFTER_PAGE_FILE, beforePageFile);
        result.put(BEFORE_PAGE_FILE, afterPageFile);

        // Sorting uses File's natural order, so the run is renamed in path order.
        Collections.sort(list);

        return list;
    }

    /**
     * Returns the generator's next number after the reference file's number, or null when that
     * name lacks the "<number> <rest>" form.
     */
    public static String getAppendPageFileName(File sortFile) {
        String filePageNumber = PageUtils.getNumberByFileName(sortFile);
        if (filePageNumber == null)
            return null;
        String newPageFileName = PageNumberGenerator
                .getAppendPageNumber(filePageNumber);
        return newPageFileName;
    }

    /**
     * Turns that name into a path in the current book folder; an empty or null name gives null.
     */
    public static String getAppendPageFile(File fileLastPage) {
        String newPageFileName = getAppendPageFileName(fileLastPage);
        if (StringUtils.isEmpty(newPageFileName))
            return null;
        File appendpage = new File(GDef.getBookPath(), newPageFileName);
        return appendpage.getPath();
    }

}
