/*
 * Converts between Android graphics objects, plain Java values and the tagged Value objects, each
 * of which carries a numeric type code. Every reader checks that code and falls back to a caller
 * default or null on a missing or mismatched value instead of throwing. Writers map null input to
 * null, except the int, float and Boolean overloads. Bitmaps travel as PNG bytes. When stored
 * bytes cannot be decoded, toBitmap substitutes a placeholder image from resources, which needs a
 * context to have been put on PenUtils.mcontext beforehand.
 */
package com.elnovex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.elnovex.dom.ByteArrayValue;
import com.elnovex.dom.CharArrayValue;
import com.elnovex.dom.FloatArrayValue;
import com.elnovex.dom.FloatValue;
import com.elnovex.dom.IntArrayValue;
import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.epen.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class ValueUtils {

    // Value type codes: 1 int, 3 float, 6 byte array, 7 char array, 9 int array, 11 float array
    public static boolean toBoolean(Value value, boolean defaultValue) {
        boolean b = defaultValue;
        if (value != null && value.getType() == 1) {
            b = value.getInt() != 0;
        }
        return b;
    }

    public static Value toValue(Boolean b) {
        // Unboxes b, so a null Boolean throws NullPointerException; true is stored as 1 and false
        // as 0, the form toBoolean reads back.
        return new IntValue(b ? 1 : 0);
    }

    public static Value toValue(int i) {
        return new IntValue(i);
    }

    public static Value toValue(float f) {
        return new FloatValue(f);
    }

    public static Value toValue(RectF rect) {
        if (rect == null) {
            return null;
        }
        return new FloatArrayValue(new float[] {
            rect.left, rect.top, rect.right, rect.bottom
        });
    }

    public static Value toValue(Matrix m) {
        if (m == null) {
            return null;
        }
        // Android matrices hold nine values in row-major order, and toTransform reads the same
        // layout back.
        float[] a = new float[9];
        m.getValues(a);
        return new FloatArrayValue(a);
    }

    public static int toInt(Value value, int defaultValue) {
        return value != null && value.getType() == 1 ? value.getInt()
                : defaultValue;
    }

    public static float toFloat(Value value, float defaultValue) {
        return value != null && value.getType() == 3 ? value.getFloat()
                : defaultValue;
    }

    public static Matrix toTransform(Value value) {
        if (value == null || value.getType() != 11) {
            return null;
        }
        final Matrix matrix = new Matrix();
        float[] a = value.getFloatArray();
        // With a missing or shorter array the new Matrix stays identity, so a type-11 value always
        // yields a usable transform rather than null.
        if (a != null && a.length >= 9) {
            matrix.setValues(a);
        }
        return matrix;
    }

    public static RectF toRectF(Value value) {
        if (value == null || value.getType() != 11) {
            return null;
        }
        final RectF rect = new RectF();
        float[] a = value.getFloatArray();
        // With fewer than four floats the rectangle stays all zeros; the order left, top, right,
        // bottom matches toValue(RectF).
        if (a != null && a.length >= 4) {
            rect.set(a[0],a[1],a[2],a[3]);
        }
        return rect;
    }

    public static Paint.Style toPaintStyle(Value value, Paint.Style defaultValue) {
        Paint.Style[] values = Paint.Style.values();
        // Defaulting to values.length puts a missing or non-int value out of range so defaultValue
        // comes back; with Paint.Style's three constants, index 1 maps to STROKE while -1 or 3
        // give the default.
        int index = toInt(value, values.length);
        if (index < values.length && index >= 0)
            return values[index];
        return defaultValue;
    }

    public static Bitmap toBitmap(Value value) {
        if (value == null || value.getType() != 6)
            return null;
        byte[] bytes = value.getByteArray();
        if(bytes==null||bytes.length==0){
            return null;
        }
        Bitmap bitmap = null;
        bitmap = byteConvertToBitmap(bytes);
        // Null here means decoding failed, for example on corrupt bytes, so the placeholder is
        // returned instead; the result is null only if no context has been set.
        if(bitmap==null){
            bitmap = replaceDefaultBitmap();
        }
        return bitmap;
    }

    public static Bitmap byteConvertToBitmap(byte[] bytes) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();  
        options.inSampleSize = 1;  
        InputStream is = new ByteArrayInputStream(bytes);  
        SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, options));  
        Bitmap bitmap = softRef.get();
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }  
        return bitmap;  
    }
    
    public static Bitmap replaceDefaultBitmap() {
        // Depends on PenUtils.mcontext having been assigned elsewhere; until then this returns
        // null.
        Context context = PenUtils.mcontext;
        if(context == null)
            return null;
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.image_save_fail, null);
    }

    public static Value toValue(Bitmap bitmap) {
        if(bitmap == null || bitmap.isRecycled())
            return null;
        // PNG is lossless, so the quality argument 80 does not change the bytes; toBitmap decodes
        // them back.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //通过位图转换为byte[]
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
        return new ByteArrayValue(baos.toByteArray());
    }

    public static Value toValue(String text){
        return text == null ? null : new CharArrayValue(text.toCharArray());
    }

    public static String toString(Value value){
        if(value == null || value.getType() != 7)
            return null;
        char[] cs = value.getCharArray();
        // A type-7 value with no char array yields an empty string, while null is kept for a
        // missing or non-text value.
        return cs == null ? "" : new String(value.getCharArray());
    }

    public static int[] toIntArray(Value value){
        if(value == null || value.getType() != 9)
            return null;
        return value.getIntArray();
    }

    public static Value toValue(int[] ints){
        return ints == null ? null : new IntArrayValue(ints);
    }

    public static Value toValue(byte[] bytes){
        return bytes == null ? null : new ByteArrayValue(bytes);
    }

    public static byte[] toBytes(Value value){
        if(value == null || value.getType() != 6)
            return null;
        return value.getByteArray();
    }

    public static Value toValue(float[] floats){
        return floats == null ? null : new FloatArrayValue(floats);
    }

}
