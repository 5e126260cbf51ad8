/*
 * Extracts every entry of a zip archive under a target directory and reports success as a boolean
 * instead of throwing. upZipFileDir walks the archive's entries in order, passes each name through
 * ZipUtil2Kt.validateEntryName, creates a directory for directory entries and, for file entries,
 * asks getRealFileName for the output File, which creates its parent folders, before copying the
 * bytes. Every failure prints a stack trace, closes what is open through closeQuietly and returns
 * false; entries written before the failure stay on disk.
 */
package com.talrira.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {


    // 将zip文件解压到指定的目录
    public static boolean upZipFileDir(File zipName,String path){
        // 创建zip文件
        ZipFile zipFile = null;
        try {
            // If the archive cannot be opened nothing has been extracted yet and false is returned
            // with nothing to close.
            zipFile = new ZipFile(zipName);
        } catch (IOException e) {
            e.printStackTrace();
            return  false;
        }
        // 得到枚举集合
        Enumeration<? extends ZipEntry> enumeration = zipFile.entries();

        // 开辟数组，并分配大小
        byte[] data = new byte[1024];
        ZipEntry entry;
        // 遍历所有条目
        while (enumeration.hasMoreElements()) {
            entry = enumeration.nextElement();
            // 如果是目录文件
            if(entry.isDirectory()){
                // 获取全名称
                String fileName;
                try {
                    // The validated name replaces the raw entry name from here on; if
                    // validateEntryName throws, the archive is closed and extraction stops with
                    // false.
                    fileName = ZipUtil2Kt.validateEntryName(entry.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                    closeQuietly(zipFile);
                    return false;
                }
                // 获取 正确路径
                File rightPath1 = new File(path,fileName);
                String rightPath2 = rightPath1.getPath();
                rightPath2.trim();
                // 构建目录新
                File dir = new File(rightPath2);
                // 创建文件目录
                dir.mkdir();
            }else {
                // 如果是文件
                // 得到条目名字
                String dirName;
                try {
                    dirName = ZipUtil2Kt.validateEntryName(entry.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                    closeQuietly(zipFile);
                    return false;
                }
                // 得到文件的目录和文件
                File temp = ZipUtil.getRealFileName(path,dirName);
                FileOutputStream fos;

                // 将文件保存
                try {
                    // The stream creates or truncates the file; its parent folders already exist
                    // because getRealFileName created them.
                    fos = new FileOutputStream(temp);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    closeQuietly(zipFile);
                    return false;
                }
                // 打开缓存输出流
                BufferedOutputStream out = new BufferedOutputStream(fos);
                // 打开输入流
                BufferedInputStream in = null;

                // The output stream is already open at this point, so a failure to open the
                // entry's input closes it before closing the archive.
                try {
                    in = new BufferedInputStream(zipFile.getInputStream(entry));
                } catch (IOException e) {
                    e.printStackTrace();
                    closeQuietly(out);
                    closeQuietly(zipFile);
                    return false;
                }
                int count;
                // 写入文件流
                try {
                    // read returns up to 1024 bytes into the shared buffer and -1 at the end of
                    // the entry; only count bytes are written, so a 2500-byte entry is copied as
                    // 1024, 1024 and 452.
                    while((count = in.read(data,0,1024)) != -1){
                        out.write(data,0,count);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    closeQuietly(in);
                    closeQuietly(out);
                    closeQuietly(zipFile);
                    return false;
                }
                // 关闭流，获得生成新的文件
                try {
                    // Closing out flushes the bytes still buffered in it to the file; if either
                    // close throws, out is closed again quietly and the archive is closed before
                    // returning false.
                    in.close();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    closeQuietly(out);
                    closeQuietly(zipFile);
                    return false;
                }
            }
        }

        try {
            // Reached only when every entry was written; early returns close the archive themselves.
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A failure to close the archive is reported as false even though all entries are
            // already on disk.
            return false;
        }
        return true;

    }

    /**
     * Closes c and only prints an IOException, so cleanup on an error path never replaces the
     * original failure; null is ignored.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 得到真正具体文件的路径
    public static File getRealFileName(String baseDir, String absFileName) {
        // Splits on "/" only; for "a/b/c.txt" with baseDir "/out" the loop builds /out/a/b,
        // creates it with mkdirs and returns /out/a/b/c.txt, while a plain "c.txt" maps to
        // /out/c.txt.
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        // 如果 baseDir 路径不存在，则生成该目录
        if (!ret.exists()) {
            // mkdir creates only the last level of baseDir; the inner folders of the entry are
            // created with mkdirs below.
            ret.mkdir();
        }
        if (dirs.length > 1) {
            // 生成到最后一个文件全名中间的的所有目录
            for (int i = 0; i < dirs.length - 1; i++) {
                String dir = dirs[i];
                ret = new File(ret, dir);
            }
            if (!ret.exists()) {
                ret.mkdirs();
            }
            // 最后目录下的文件
            String fileName = dirs[dirs.length - 1];
            ret = new File(ret, fileName);
        } else {
            // 直接在存放的地方
            ret = new File(ret, absFileName);
        }
        // Only directories are created here; the returned file itself does not exist until the
        // caller opens a stream on it.
        return ret;
    }



}
