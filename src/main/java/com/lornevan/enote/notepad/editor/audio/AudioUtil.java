/*
 * Static helpers for the audio-note recorder. They check external storage and wired headset state,
 * build a new .amr recording path for the current page under the book's hidden recorder folder,
 * join two AMR recordings into one file, read a recording's duration through MediaPlayer, count
 * and delete recordings, and format lengths for display. No mutable state is shared apart from the
 * two public FileFilter fields, which scanFilesNum uses to find .amr files and subfolders.
 * mergeFilesInAmrNB relies on the private getTempFilePath and modifiyFilePath to write a temporary
 * copy and then rename it over the first file.
 */
package com.lornevan.enote.notepad.editor.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Time;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.logic.model.PageModel;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.utils.ShowLogUtils;
import com.lornevan.enote.notepad.utils.StringUtils;
import com.elnovex.utils.latest.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioUtil {
    public static final String EXTRA_KEY_PATH = "extra_key_path";
    public static final String EXTRA_AUDIO_TYPE = "extra_audio_type";

    // 录音控制的一些action
    public static final String ACTION_AUDIO_STOP = "elnovex.actions.ACTION_AUDIO_STOP";
    public static final String ACTION_AUDIO_PAUSE = "elnovex.actions.ACTION_AUDIO_PAUSE";
    public static final String ACTION_AUDIO_DOING_STATE = "elnovex.actions.ACTION_DOING_STATE";
    public static final String ACTION_AUDIO_STOP_STATE = "elnovex.actions.ACTION_STOP_STATE";
    public static final String ACTION_AUDIO_RESTART = "elnovex.actions.ACTION_AUDIO_RESTART";

    /**
     * Hidden folder name that createRecordPath creates under the book path; each page gets its own
     * subfolder inside it.
     */
    public static final String RECORDDIR = ".recorder";
    /**
     * Extension given to new recordings and the only suffix audioFileFilter accepts, matched
     * case-sensitively.
     */
    public static final String FILE_EXTENSION_AMR = ".amr";

    /**
     * sdcard是否经挂载读可用
     * @return
     */
    public static boolean isSDcardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取sdcard的可用空间（MB）
     *
     * @return
     */
    public static long getSDCardAvailSizeMB() {
        // Starts at 0, so an unmounted card reports 0 MB rather than the -1 that getAvailSizeMB
        // uses for that case.
        long size = 0;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            size = getAvailSizeMB(sdcardDir.getPath());
        }
        return size;
    }

    public static boolean isUsingHeadset(Context content) {
        boolean usingHeadset = false;
        AudioManager audioManager = (AudioManager) content.getSystemService(Context.AUDIO_SERVICE);
        // Only the wired headset state is read, so other headset types do not make this return
        // true.
        usingHeadset = audioManager.isWiredHeadsetOn();// 判断是否连接了有线耳机
        return usingHeadset;
    }

    /**
     * 针对amr格式的文件进行合并，将两个文件首尾相连，合并结果保存在第一个文件的路径下
     * @param file1
     * @param file2
     * @return
     */
    public static String mergeFilesInAmrNB(File file1, File file2){
        // Null for either input gives null. A missing second file leaves the first untouched and
        // returns its path, or null if the first is missing too.
        if(file1 == null || file2 == null){
            return null;
        }else if(!file2.exists()){ //第二个文件不存在时不合成，返回第一个存在的文件路径
            if(file1.exists()){
                return file1.getAbsolutePath();
            }else{
                return null;
            }
        }else{
            FileInputStream fileInputStream = null;
            // The merged data goes to the first file's path plus "_temp", so neither source is
            // overwritten while it is still being read.
            String tempFilePath = getTempFilePath(file1.getAbsolutePath());
            FileOutputStream mFileOutputStream = null;
            String targetOutput = null;
            try {
                mFileOutputStream = new FileOutputStream(tempFilePath);
                File[] files = {file1, file2};
                for (int i = 0; i < files.length; i++) {
                    fileInputStream = new FileInputStream(files[i]);
                    byte[] b = new byte[2048];
                    int length;
                    // Only the first buffer read from the second file is trimmed, so exactly 6
                    // bytes are skipped once; a 2048-byte first read writes bytes 6 to 2047, which
                    // is 2042 bytes.
                    if (i != 0) {
                        // 跳过第二个文件的6字节amr文件头
                        boolean first = true;
                        while ((length = fileInputStream.read(b)) != -1) {
                            if (first) {
                                length -= 6;
                                mFileOutputStream.write(b, 6, length);
                            } else {
                                mFileOutputStream.write(b, 0, length);
                            }
                            first = false;
                        }
                    } else {
                        while ((length = fileInputStream.read(b)) != -1) {
                            mFileOutputStream.write(b, 0, length);
                        }
                    }
                    fileInputStream.close();
                }
                // The output must be closed before the rename so that every byte is flushed to the
                // temp file.
                mFileOutputStream.close();
                File sourceTempFile = new File(tempFilePath);
                // targetOutput is set only after both copies complete, so an IOException earlier
                // in the copy leaves the result null.
                targetOutput = file1.getAbsolutePath();
                // Both sources are removed before the rename; if renameTo then fails, the result
                // is null and the merged audio remains only at the _temp path.
                file1.delete(); //删除一个
                file2.delete();//删除两个
                if (!modifiyFilePath(sourceTempFile, targetOutput)) {
                    targetOutput = null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if (mFileOutputStream != null) {
                    try {
                        mFileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            return targetOutput;
        }

    }
    /**
     * Returns null for an empty path, otherwise the path with "_temp" appended, so /x/a.amr
     * becomes /x/a.amr_temp.
     */
    private static String getTempFilePath(String targetOutput) {
        if (TextUtils.isEmpty(targetOutput)) {
            return null;
        } else {
            return targetOutput + "_temp";
        }
    }
    /**
     * Returns true only when the file exists and File.renameTo succeeds; a null file or a failed
     * rename gives false.
     */
    private static boolean modifiyFilePath(File file, String targetPath) {
        if (file != null && file.exists()){
            File renameFile = new File(targetPath);
            if (file.renameTo(renameFile)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取sdcard某个路径的可用空间（MB）
     *
     * @param path
     * @return -1表示sdcard未挂载
     */
    private static long getAvailSizeMB(String path) {
        // -1 means the card is not mounted, while a path that StatFs rejects gives 0 instead.
        long size = -1;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            StatFs statfs = null;
            try {
                statfs = new StatFs(path);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (statfs == null) {
                return 0;
            }
            long blockSize = statfs.getBlockSize();
            long availableBlocks = statfs.getAvailableBlocks();
            // Integer division truncates: 1,000,000 free blocks of 4096 bytes are 4,096,000,000
            // bytes, then 4,000,000 KB, then 3906 MB.
            size = availableBlocks * blockSize / 1024 / 1024;// 单位为MB
        }
        return size;
    }

    /**
     * 获取 某个音频录音文件的时长 毫秒
     *
     * @param filePath
     * @return 如果路径为空、文件不存在或读取时长出错，返回0
     */
    public static long getFileDuration(final String filePath) {
        long duration = 0;
        File file = new File(filePath);
        if (!TextUtils.isEmpty(filePath) && file.exists()) {
            if (file.length() < 10) {// 小于10字节的文件认为无效
                return duration;
            }
            // A throwaway player is prepared synchronously just to read the duration. Any failure
            // is logged and leaves 0, and reset plus release in finally free the player on every
            // path.
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(filePath);
                mp.prepare();
                duration = mp.getDuration();
            } catch (Throwable t) {
                Log.w("AudioUtils", "service " + filePath, t);
            } finally {
                mp.reset();
                mp.release();
            }
        }
        return duration;

    }

    /**
     * 作用:清空录音文件夹里面的所有录音文件
     */
    public static void clearAuduiFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        File audioPath = new File(path);
        File[] files = audioPath.listFiles();
        if (files == null || files.length < 1) {
            return;
        }
        // Only regular files directly inside the folder are deleted. Subfolders and their contents
        // stay, and a folder that listFiles cannot read is skipped by the null check above.
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * length is in seconds: 125 gives min 2 and second 5, so 2'5"; 120 gives 2'; 45 gives 45"; 0
     * gives 0'.
     */
    public static String getAudioLength(final int length) {
        StringBuffer buffer = new StringBuffer();
        int second = length % 60;
        int min = length / 60;

        if (second == 0) {
            buffer.append(min).append("'");
        } else if (min < 1) {// second%60!=0
            buffer.append(second).append("\"");
        } else {
            buffer.append(min).append("'").append(second).append("\"");
        }
        return buffer.toString();
    }

    /**
     * Matches by name only, so a directory whose name ends in .amr is accepted too.
     */
    public static FileFilter audioFileFilter = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            return pathname.getName().endsWith(FILE_EXTENSION_AMR);
        }
    };
    public static FileFilter audioDirFilter = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            return pathname.isDirectory();
        }
    };

    /**
     * Counts the .amr files in path. Only when a folder holds none does it descend into its
     * subfolders and sum their counts, so subfolders of a folder that already has recordings are
     * not counted; a root with no .amr files and page folders holding 3 and 2 gives 5.
     */
    public static int scanFilesNum(final String path) {
        int count = 0;
        if (path == null) {
            return count;
        }
        File currentDir = new File(path);
        File[] files = currentDir.listFiles(audioFileFilter);
        // listFiles returns null when path is not a readable directory, so such paths count as 0.
        if (files == null) {
            return 0;
        } else if (files.length == 0) {
            File[] dirs = currentDir.listFiles(audioDirFilter);
            if (dirs == null) {
                return 0;
            } else if (dirs.length == 0) {
                return 0;
            } else {
                int subFileCount = 0;
                for (File childDir : dirs) {
                    subFileCount += scanFilesNum(childDir.getPath());
                }
                count = subFileCount;

            }
        } else {
            count = files.length;
        }
        return count;
    }

    /**
     * Keeps the text between the last '/' and the last '.', trimmed, so /book/pages/page3.xml
     * gives page3; if either character is absent, the path is returned unchanged.
     */
    public static String getPathWithOnlyName(final String path) {
        String rlt = path;
        int start = path.lastIndexOf("/");
        int end = path.lastIndexOf(".");
        if (start != -1 && end != -1) {
            rlt = path.substring(start + 1, end).trim();
        }
        return rlt;
    }

    /**
     * 创建录音文件并返回对应的路径
     *
     * @return 路径
     */
    public static final String createRecordPath() {
        // 创建根目录
        File rFile = new File(GDef.getBookPath(), RECORDDIR);// files/bookName/.recorder
        if (!rFile.exists()) {
            rFile.mkdirs();
        }
        // The page folder is named after the current page's file name through getPathWithOnlyName,
        // which keeps each page's recordings apart.
        PageInfo pageInfo = PageModel.curentPageInfo();
        // 创建此页所有的录音文件为此文件
        File tempFolder = new File(rFile, getPathWithOnlyName(pageInfo.getPagePath()));// files/bookName/.recorder/第几页
        if (!tempFolder.exists()) {
            boolean b = tempFolder.mkdirs();
            ShowLogUtils.showLog("createRecordPath b",b);
        }
        // 创建录音文件,以年月日时分秒命名此文件
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        int month = t.month;
        int day = t.monthDay;
        int minute = t.minute;
        int hour = t.hour;
        int sec = t.second;

        // Time.month counts from 0, so month + 1 gives 1 to 12, and %02d pads each later field to
        // two digits so that names sort in time order.
        String string = String.format("%4d%02d%02d%02d%02d%02d", year, month + 1, day, hour, minute, sec);

        File newFile = new File(tempFolder, string.concat(FILE_EXTENSION_AMR));// files/bookName/.recorder/第几页/年月日时分秒.amr

        Log.w("new path", newFile.getPath());
        ShowLogUtils.showLog("zzz newf.getAbsolutePath()",newFile.getAbsolutePath());
        // Only the path is returned; the .amr file itself is not created here.
        return newFile.getAbsolutePath();
    }
}
