// Stand-in for io.rong.common.ParcelUtils of RongCloud IMLib 4.x: null-safe Parcel helpers (a presence flag precedes each value).
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParcelUtils {
    public static final int EXIST_SEPARATOR = 1;
    public static final int NON_SEPARATOR = 0;

    public static void writeToParcel(Parcel out, String obj) {
        if (obj != null) { out.writeInt(EXIST_SEPARATOR); out.writeString(obj); } else out.writeInt(NON_SEPARATOR);
    }

    public static void writeToParcel(Parcel out, Long obj) {
        if (obj != null) { out.writeInt(EXIST_SEPARATOR); out.writeLong(obj); } else out.writeInt(NON_SEPARATOR);
    }

    public static void writeToParcel(Parcel out, Integer obj) {
        if (obj != null) { out.writeInt(EXIST_SEPARATOR); out.writeInt(obj); } else out.writeInt(NON_SEPARATOR);
    }

    public static void writeToParcel(Parcel out, Float obj) {
        if (obj != null) { out.writeInt(EXIST_SEPARATOR); out.writeFloat(obj); } else out.writeInt(NON_SEPARATOR);
    }

    public static void writeToParcel(Parcel out, Double obj) {
        if (obj != null) { out.writeInt(EXIST_SEPARATOR); out.writeDouble(obj); } else out.writeInt(NON_SEPARATOR);
    }

    public static void writeToParcel(Parcel out, Map obj) {
        if (obj != null) { out.writeInt(EXIST_SEPARATOR); out.writeMap(obj); } else out.writeInt(NON_SEPARATOR);
    }

    public static <T extends Parcelable> void writeToParcel(Parcel out, T model) {
        if (model != null) { out.writeInt(EXIST_SEPARATOR); out.writeParcelable(model, 0); } else out.writeInt(NON_SEPARATOR);
    }

    public static <T extends List<?>> void writeToParcel(Parcel out, T model) {
        if (model != null) { out.writeInt(EXIST_SEPARATOR); out.writeList(model); } else out.writeInt(NON_SEPARATOR);
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == EXIST_SEPARATOR ? in.readString() : null;
    }

    public static Integer readIntFromParcel(Parcel in) {
        return in.readInt() == EXIST_SEPARATOR ? in.readInt() : null;
    }

    public static Long readLongFromParcel(Parcel in) {
        return in.readInt() == EXIST_SEPARATOR ? in.readLong() : null;
    }

    public static Float readFloatFromParcel(Parcel in) {
        return in.readInt() == EXIST_SEPARATOR ? in.readFloat() : null;
    }

    public static Double readDoubleFromParcel(Parcel in) {
        return in.readInt() == EXIST_SEPARATOR ? in.readDouble() : null;
    }

    public static HashMap readMapFromParcel(Parcel in) {
        if (in.readInt() != EXIST_SEPARATOR) return null;
        HashMap map = new HashMap();
        in.readMap(map, ParcelUtils.class.getClassLoader());
        return map;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        return in.readInt() == EXIST_SEPARATOR ? (T) in.readParcelable(cls.getClassLoader()) : null;
    }

    public static <T> List<T> readListFromParcel(Parcel in, Class<T> cls) {
        if (in.readInt() != EXIST_SEPARATOR) return null;
        List<T> list = new ArrayList<>();
        in.readList(list, cls.getClassLoader());
        return list;
    }
}
