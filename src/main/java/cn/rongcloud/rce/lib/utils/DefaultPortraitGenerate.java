package cn.rongcloud.rce.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import cn.talrira.facebook.react.bridge.UiThreadUtil;
import cn.rongcloud.rce.lib.model.StaffInfo;

import io.rong.common.FileUtils;
import io.rong.imageloader.utils.StorageUtils;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;

/**
 * 用户头像生成类
 *
 */
public class DefaultPortraitGenerate {

    /**
     * Written only by init; generateDefaultAvatar, generateDefaultAvatarBitmap and saveBitmap all
     * build their files inside this directory.
     */
    private static String SAVED_ADDRESS;

    /**
     * Prefix on every path returned, turning the file path into a URI string.
     */
    private static final String SCHEMA = "file://";

    // GB2312 区位码中各拼音首字母的起始区位码
    private static final int[] li_SecPosValue = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * Holds 23 letters for 24 boundaries: letter i covers codes from li_SecPosValue[i] up to but
     * not including li_SecPosValue[i + 1].
     */
    private static final String[] lc_FirstLetter = {"a", "b", "c", "d", "e", "f", "g", "h", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "w", "x", "y", "z"};
    /**
     * Read only by generateRandomCharacter.
     */
    private static final Random random = new Random();

    /**
     * Uses the "image" cache path when FileUtils gives one, otherwise the app's own cache
     * directory under "<package>/cache/image/".
     */
    public static void init(Context context) {
        String avatarPath = FileUtils.getCachePath(context, "image");
        File dir = TextUtils.isEmpty(avatarPath) ? StorageUtils.getOwnCacheDirectory(context, context.getPackageName() + "/cache/image/") : new File(avatarPath);
        SAVED_ADDRESS = dir.getAbsolutePath();
    }

    /**
     * 异步获取默认头像地址，结果在 UI 线程回调
     *
     * @param name     名字
     * @param id       userId
     * @param callback 结果回调
     */
    @SuppressWarnings("unused")
    public static void generateDefaultAvatarAsync(final String name, final String id, final PortraitResultCallback callback) {
        // The avatar is generated on the calling thread, so this call blocks until the file
        // exists; only the callback is posted to the UI thread.
        final String portraitUri = generateDefaultAvatar(name, id);
        UiThreadUtil.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onPortraitUriOnUiThread(portraitUri);
            }
        });
    }

    /**
     * 获取默认头像地址
     *
     * @param name 名字
     * @param id   userId
     * @return 头像地址
     */
    @SuppressWarnings("unused")
    public static String generateDefaultAvatar(String name, String id) {
        String allFirstLetter = getAllFirstLetter(name);
        // The cache file name combines the name's initials, the id and the name's hash, so a
        // renamed user gets a new file while the old one stays on disk.
        String filePath = allFirstLetter + "_" + id + "_" + (name == null ? 0 : name.hashCode());
        // A file whose key already exists is returned as is, so the same name and id are drawn
        // only once.
        File f = new File(SAVED_ADDRESS, filePath);
        if (f.exists()) {
            return SCHEMA + f.getPath();
        } else {
            // generateDefaultAvatarBitmap checks the same key first, but that file was just found
            // missing, so this draws a fresh bitmap.
            Bitmap bitmap = generateDefaultAvatarBitmap(name, id);
            String avatar = saveBitmap(bitmap, filePath);
            // Only the path leaves this method, so the bitmap is recycled once saveBitmap has
            // written it.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return avatar;
        }
    }

    /**
     * 获取默认头像 Bitmap
     *
     * @param name 名字
     * @param id   userId
     * @return 头像Bitmap
     */
    @SuppressWarnings("unused")
    public static Bitmap generateDefaultAvatarBitmap(String name, String id) {
        // The key matches the one in generateDefaultAvatar, so a JPEG saved there is decoded here
        // instead of being redrawn.
        String allFirstLetter = getAllFirstLetter(name);
        String filePath = allFirstLetter + "_" + id + "_" + (name == null ? 0 : name.hashCode());
        File f = new File(SAVED_ADDRESS, filePath);
        if (f.exists()) {
            return BitmapFactory.decodeFile(f.getAbsolutePath());
        }

        // Picks the letter: an all-CJK name such as "张三" gives its last character "三", "bob" gives
        // "B", and a null or empty name falls back to "A".
        String letter = null;
        if (!TextUtils.isEmpty(name)) {
            if (isChinese(name)) {
                letter = String.valueOf(name.charAt(name.length() - 1));
            } else {
                letter = String.valueOf(name.charAt(0));
                if (letter.matches("[a-zA-Z]")) {
                    letter = letter.toUpperCase();
                }
            }
        }
        if (letter == null) {
            letter = "A";
        }
        // The background colour depends only on the id, so a renamed user keeps the same colour.
        String colorRGB = getColorRGB(id);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        int TEXTSIZE = 220;
        paint.setTextSize(TEXTSIZE);
        // 设置抗锯齿
        paint.setAntiAlias(true);
        // The canvas is 480 px square and the text is 220 px, so the letter's horizontal centre
        // lands on 240.
        int size = 480;
        Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.parseColor(colorRGB));
        Rect textBound = new Rect();
        paint.getTextBounds(letter, 0, letter.length(), textBound);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textWidth = paint.measureText(letter);
        int WIDTH = size;
        int CANVAS_WIDTH = WIDTH / 2;
        int CANVAS_HEIGHT = WIDTH / 2;
        // x starts half the measured text width left of the centre; y drops half the ascent below
        // the centre, then moves up by a fixed 25 px.
        int x = (int) (CANVAS_WIDTH - textWidth / 2);
        int y = (int) (CANVAS_HEIGHT + Math.abs(fontMetrics.ascent) / 2 - 25);
        canvas.drawText(letter, x, y, paint);
        return bm;
    }

    /**
     * 获取默认头像
     *
     * @param user 用户信息
     * @return 头像地址
     */
    @SuppressWarnings("unused")
    public static String generateDefaultAvatar(UserInfo user) {
        if (user == null) {
            return null;
        }

        return DefaultPortraitGenerate.generateDefaultAvatar(user.getName(), user.getUserId());
    }

    /**
     * 获取默认头像
     *
     * @param user 用户信息
     * @return 头像地址
     */
    @SuppressWarnings("unused")
    public static String generateDefaultAvatar(StaffInfo user) {
        if (user == null) {
            return null;
        }

        // Preference order: portraitUrl, then portraitBigUrl, and only when both are empty a
        // generated avatar.
        if (!TextUtils.isEmpty(user.getPortraitUrl())) {
            return user.getPortraitUrl();
        }

        if (!TextUtils.isEmpty(user.getPortraitBigUrl())) {
            return user.getPortraitBigUrl();
        }

        return DefaultPortraitGenerate.generateDefaultAvatar(user.getName(), user.getUserId());
    }

    /**
     * Creates the directory only while external storage is mounted.
     */
    private static void createDir(String directory) {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(directory);
            if (!dir.exists()) {// 判断文件目录是否存在
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
        }
    }

    private static String saveBitmap(Bitmap bitmap, String bitName) {
        File file = new File(SAVED_ADDRESS, bitName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return SCHEMA + file.getPath();
    }

    /**
     * Example: id "u7" ends in '7', getAscii gives 55, 55 % 6 = 1, so the colour is "#74CFDE"; an
     * empty id gets the first colour.
     */
    private static String getColorRGB(String id) {
        String[] color = {"#3A91F3", "#74CFDE", "#F14E7D", "#5585A5", "#F9CB4F", "#F56B2F"};
        if (TextUtils.isEmpty(id))
            return color[0];

        int index = getAscii(id.charAt(id.length() - 1));
        // getAscii can return a negative value, so Math.abs keeps the index within 0 to 5.
        return color[Math.abs(index % 6)];
    }

    /**
     * Uses the platform default charset: a one-byte character returns its signed byte, two bytes
     * are combined into one int, and three or more bytes (a CJK character in UTF-8, for example)
     * return 0.
     */
    private static int getAscii(char cn) {
        byte[] bytes = String.valueOf(cn).getBytes();
        if (bytes.length == 1) {
            return bytes[0];
        } else if (bytes.length == 2) {
            int highDigit = bytes[0] + 256;
            int lowDigit = bytes[1] + 256;
            return highDigit * 256 + lowDigit - 65536;
        } else {
            return 0;
        }
    }

    /**
     * @param v 给Viewhier添加缓存,获取Bitmap对象
     * @return Bitmap
     */
    public static Bitmap takeScreenShot(View v) {
        // 设置是否可以进行绘图缓存
        v.setDrawingCacheEnabled(true);
        // 如果绘图缓存无法，强制构建绘图缓存
        v.buildDrawingCache();
        // 返回这个缓存视图
        return v.getDrawingCache();
    }

    /**
     * 获取汉字串拼音首字母，英文字符不变
     *
     * @param chinese 汉字串
     * @return 汉语拼音首字母
     */
    public static String getAllFirstLetter(String chinese) {
        // A null or blank string returns ""; otherwise each character adds its own result from
        // getFirstLetter to the output.
        if (chinese == null || chinese.trim().length() == 0) {
            return "";
        }
        String pinyin = "";
        for (int i = 0; i < chinese.length(); i++) {
            pinyin += getFirstLetter(chinese.substring(i, i + 1));
        }
        return pinyin;
    }

    /**
     * 获取一个汉字的拼音首字母。 GB码两个字节分别减去160，转换成10进制码组合就可以得到区位码
     *
     * @param chinese 汉字
     * @return 拼音
     */
    private static String getFirstLetter(String chinese) {
        if (chinese == null || chinese.trim().length() == 0) {
            return "";
        }
        // Re-reads the GB2312 bytes as ISO8859-1, so each byte becomes one char: a GB2312
        // character gives two chars, an ASCII one gives one char and is returned unchanged.
        chinese = conversionStr(chinese, "GB2312", "ISO8859-1");

        if (chinese.length() > 1) // 判断是不是汉字
        {
            int li_SectorCode = (int) chinese.charAt(0); // 汉字区码
            int li_PositionCode = (int) chinese.charAt(1); // 汉字位码
            li_SectorCode = li_SectorCode - 160;
            li_PositionCode = li_PositionCode - 160;
            // Example: bytes 0xB0 and 0xA1 give 176 - 160 = 16 and 161 - 160 = 1, so the code is
            // 16 * 100 + 1 = 1601, which falls in the first range and yields "a".
            int li_SecPosCode = li_SectorCode * 100 + li_PositionCode; // 汉字区位码
            if (li_SecPosCode > 1600 && li_SecPosCode < 5590) {
                // Checks i and i + 1, so the last range, 5249 up to 5590, maps to "z"; codes of
                // 5590 or more skip this loop entirely.
                for (int i = 0; i < 23; i++) {
                    if (li_SecPosCode >= li_SecPosValue[i] && li_SecPosCode < li_SecPosValue[i + 1]) {
                        chinese = lc_FirstLetter[i];
                        break;
                    }
                }
            } else // 非汉字字符,如图形符号或ASCII码
            {
                // Codes outside 1601 to 5589 are decoded back to the original character and the
                // first char is kept.
                chinese = conversionStr(chinese, "ISO8859-1", "GB2312");
                chinese = chinese.substring(0, 1);
            }
        }

        return chinese;
    }

    /**
     * 字符串编码转换
     *
     * @param str         要转换编码的字符串
     * @param charsetName 原来的编码
     * @param toCharset   转换后的编码
     * @return 经过编码转换后的字符串
     */
    private static String conversionStr(String str, String charsetName, String toCharset) {
        try {
            // When a charset is unsupported, the exception is printed and the input string comes
            // back unchanged.
            str = new String(str.getBytes(charsetName), toCharset);
        } catch (UnsupportedEncodingException e) {
            System.out.println("字符串编码转换异常：" + e.getMessage());
        }
        return str;
    }

    /**
     * 随机生成一个从A到Z的字符
     *
     * @return 从A到Z的字符之中的一个
     */
    private static String generateRandomCharacter() {
        String stringWord = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        char charWord = stringWord.charAt(random.nextInt(26));
        return String.valueOf(charWord);
    }

    /**
     * Returns true for an empty string, since the loop finds no character to reject.
     */
    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (!isChinese(c)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isChinese(char c) {
        // Accepts only the range 0x4E00 to 0x9FA5, so full-width punctuation and Latin letters
        // count as not Chinese.
        return c >= 0x4e00 && c <= 0x9fa5;// 根据字节码判断
    }

    public interface PortraitResultCallback {
        void onPortraitUriOnUiThread(String portraitUri);
    }

}
