/*
 * Logs to logcat and appends exception stack traces or plain messages to logs.txt at the root of
 * external storage. LogException and writeMsg both go through writeException, which writes only
 * when storage is mounted and swallows every failure; readException reads the same file back as
 * one string.
 */
package com.talrira.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;

public final class LogUtil
{
    /**
     * While true, LogException writes traces to the file instead of printing them.
     */
    private static boolean MYLOG_SWITCH = true;

    private static final  String FILE_NAME = "/logs.txt";


    public static void i(String tag, String msg) {
        // A null msg throws NullPointerException here.
        Log.i(tag, msg.toString());
    }

    public static void LogException(Exception e){
        if (MYLOG_SWITCH) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            String trace  = writer.toString();
            writeException(trace);
        }else {
            e.printStackTrace();
        }
    }

    public static void writeMsg(String msg){
        writeException(msg);
    }

    /**
     * Appends by seeking to the current file length; no newline is added, so consecutive entries
     * run together unless msg ends with one. Bytes use the platform default charset. When storage
     * is not mounted nothing is written and no error is reported.
     */
    private static  void writeException(String msg){
        try {
            //ExternalStorageState判断外部设备是否连接正常
            //MEDIA_MOUNTED表示外部设备正常
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                File sdCardDir = Environment.getExternalStorageDirectory();
                File sdCardFile = new File(sdCardDir.getCanonicalPath()+FILE_NAME);
                try (RandomAccessFile randomFile = new RandomAccessFile(sdCardFile,"rw")){
                    long fileLength = sdCardFile.length();
                    //将文件当钱指针移动到文件的最后，因为在最后面插入新的数据，而不是覆盖原始数据
                    randomFile.seek(fileLength);
                    //字符串换成字节数组在写入
                    randomFile.write(msg.getBytes());
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Line breaks are dropped when the lines are joined; returns null when storage is not mounted
     * or reading fails.
     */
    private static  String readException(){
        String msg = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                File sdCardDir = Environment.getExternalStorageDirectory();
                File sdCardFileDEF = new File(sdCardDir.getCanonicalPath()+FILE_NAME);
                try (FileInputStream fis = new FileInputStream(sdCardFileDEF)){

                    //传入流
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(fis))){
                        String sReadLine = "";
                        StringBuilder sb = new StringBuilder("");
                        while ((sReadLine = br.readLine()) != null) {
                            sb.append(sReadLine);
                        }
                        msg = sb.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }


}
