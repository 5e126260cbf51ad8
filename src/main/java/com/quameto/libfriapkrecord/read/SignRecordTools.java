/*
 * Reads a filing number out of an APK file and returns it as three dash-joined parts, or a fixed
 * default text when none is found. readNumbers opens the file, takes a ByteBuffer from the result
 * of a_2.a(channel) and looks up two integer keys in the map built from that buffer. If either key
 * is present, it reads 51 bytes at a fixed distance before the end of that buffer. Otherwise
 * getSingInfo loads the whole file and reads 51 bytes starting 1024 bytes before its end. In both
 * paths the bytes must start with a fixed 17-character marker, and the characters after it form
 * the number.
 */
package com.quameto.libfriapkrecord.read;

import a.a.a.a.a_2;
import a.a.a.a.c;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Map;

/**
 * 应用签名信息读取工具
 */
public class SignRecordTools {
    /**
     * 读取apk安装包的备案号
     */
    public static String readNumbers(String path) {
        FileChannel channel = null;
        RandomAccessFile randomAccessFile = null;
        ByteBuffer buffer = null;
        // 1: no known signing block entry, 2 / 3: entry found in the signing block
        int type = 1;
        try {
            File file = new File(path);
            randomAccessFile = new RandomAccessFile(file, "r");
            channel = randomAccessFile.getChannel();
            Map<Integer, ByteBuffer> result = null;
            buffer = (ByteBuffer) a_2.a(channel).a;
            if (buffer != null) {
                result = a_2.a(buffer);
            }
            if (result != null) {
                // Key -262969152 is checked first, so a map holding both keys gives type 3; types
                // 2 and 3 then follow the same branch.
                if (result.get(-262969152) != null) {
                    type = 3;
                } else if (result.get(1896449818) != null) {
                    type = 2;
                }
            }
        } catch (Exception e) {
            // Any failure while opening or reading leaves type at 1, which sends the lookup to the
            // whole-file scan below.
            e.printStackTrace();
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Returned unchanged whenever no marker is matched.
        String numbers = "应用未备案";
        if (type == 1) {
            try {
                // getSingInfo catches its own exceptions, so this branch returns either a parsed
                // number or the default.
                numbers = getSingInfo(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return numbers;
        } else {
            try {
                RandomAccessFile accessFile = null;
                // The first channel was closed in the finally above, so the file is opened again
                // and the buffer is fetched afresh.
                channel = null;
                try {
                    accessFile = new RandomAccessFile(path, "r");
                    channel = accessFile.getChannel();
                    ByteBuffer signBlock = (ByteBuffer) a_2.a(channel).a;
                    if (signBlock != null) {
                        int capacity = signBlock.capacity();
                        if (capacity > 4096) {
                            // Example: a capacity of 10000 gives position 10000 - 4096 - 24 =
                            // 5880, so bytes 5880 to 5930 are read.
                            int position = capacity - 4096 - 24;
                            byte[] bytes = new byte[51];
                            signBlock.position(position);
                            signBlock.get(bytes);
                            // Bytes are decoded with the platform default charset, so the
                            // substring indexes below count decoded characters, not bytes.
                            String s = new String(bytes);
                            // Characters 0 to 16 must equal the marker ignoring case; characters
                            // 17-20, 21-27 and 28-33 become a 4-7-6 result such as
                            // ABCD-EFGHIJK-LMNOPQ.
                            if ("fri2020ydjwqmbaxt".equalsIgnoreCase(s.substring(0, 17))) {
                                numbers = s.substring(17, 21)
                                        + "-" + s.substring(21, 28)
                                        + "-" + s.substring(28, 34);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (channel != null) {
                        try {
                            channel.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (accessFile != null) {
                        try {
                            accessFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (c e) {
                e.printStackTrace();
            }
            return numbers;
        }
    }

    /**
     * 获取签名信息
     *
     * @param path apk地址
     */
    private static String getSingInfo(String path) {
        String numbers = "应用未备案";
        try {
            RandomAccessFile accessFile = null;
            ByteBuffer byteBuffer = null;
            try {
                accessFile = new RandomAccessFile(path, "r");
                long len = accessFile.length();
                // The length equals size only when it fits in an int; a file over
                // Integer.MAX_VALUE bytes fails the check and is closed without being read.
                int size = (int) (len & 0xFFFFFFFF);
                if (len <= size) {
                    byte[] buffer = new byte[size];
                    accessFile.readFully(buffer);
                    byteBuffer = ByteBuffer.wrap(buffer);
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    accessFile.close();
                    accessFile = null;
                } else {
                    accessFile.close();
                    accessFile = null;
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != byteBuffer) {
                ByteBuffer byteBuffer1 = byteBuffer.slice();
                byteBuffer1.order(ByteOrder.LITTLE_ENDIAN);
                int size = 1024;
                // Example: a 20000-byte file gives position 18976 and reads bytes 18976 to 19026.
                // A file under 1024 bytes makes the position negative, the position call throws,
                // and the outer catch returns the default.
                int position = byteBuffer1.capacity() - size;
                byteBuffer1.position(position);
                byte[] bytes = new byte[51];
                byteBuffer1.get(bytes);
                String s = new String(bytes);
                if ("fri2020ydjwqmbaxt".equalsIgnoreCase(s.substring(0, 17))) {
                    numbers = s.substring(17, 21) + "-"
                            + s.substring(21, 28) + "-"
                            + s.substring(28, 34);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return numbers;
    }

}
