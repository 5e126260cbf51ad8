// Stand-in for the pen engine's native library (libStrokes, libPathHelper): the device's stroke
// store and outline generator, here kept in Java maps keyed by handle. Robolectric binds these to
// the app's native methods in tests that list them in @Config(shadows) with the
// com.elnovex.epen package instrumented.
package com.elnovex.epen;

import android.graphics.Path;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

public final class PenEngineShadows {

    private PenEngineShadows() {}

    /** Points of one stroke: x,y pairs with a pressure and time each. */
    static final class Data {
        float[] xy = new float[0];
        float[] pressures = new float[0];
        long[] times = new long[0];
        int count;

        void add(float x, float y, float p, long t) {
            if (count == pressures.length) {
                int n = Math.max(16, count * 2);
                xy = java.util.Arrays.copyOf(xy, n * 2);
                pressures = java.util.Arrays.copyOf(pressures, n);
                times = java.util.Arrays.copyOf(times, n);
            }
            xy[count * 2] = x;
            xy[count * 2 + 1] = y;
            pressures[count] = p;
            times[count] = t;
            count++;
        }

        void addFrom(Data src, int offset, int n) {
            for (int i = offset; i < offset + n && i < src.count; i++) {
                add(src.xy[i * 2], src.xy[i * 2 + 1], src.pressures[i], src.times[i]);
            }
        }

        void clear() {
            count = 0;
        }
    }

    static final class Generator {
        final Data data = new Data();
        float width;
    }

    private static long nextHandle = 1;
    static final Map<Long, Data> strokes = new HashMap<>();
    static final Map<Long, Generator> generators = new HashMap<>();

    static synchronized long newStrokes() {
        long h = nextHandle++;
        strokes.put(h, new Data());
        return h;
    }

    static synchronized Data strokes(long h) {
        Data d = strokes.get(h);
        return d != null ? d : new Data();
    }

    static synchronized Generator generator(long h) {
        Generator g = generators.get(h);
        return g != null ? g : new Generator();
    }

    /** The libraries are the shadows themselves: nothing to load. */
    @Implements(value = Libraries.class, isInAndroidSdk = false)
    public static class LibrariesShadow {
        @Implementation
        protected static void loadStrokes() {}

        @Implementation
        protected static void loadPathHelper() {}
    }

    @Implements(value = Strokes64.class, isInAndroidSdk = false)
    public static class Strokes64Shadow {
        @Implementation
        protected static long strokes_init(float precision) {
            return newStrokes();
        }

        @Implementation
        protected static long strokes_sub(long src, int offset, int count) {
            long h = newStrokes();
            strokes(h).addFrom(strokes(src), offset, count);
            return h;
        }

        @Implementation
        protected static void strokes_finalizer(long h) {
            synchronized (PenEngineShadows.class) {
                strokes.remove(h);
            }
        }

        @Implementation
        protected static void strokes_incReserve(long h, int size) {}

        @Implementation
        protected static void strokes_reset(long h) {
            strokes(h).clear();
        }

        @Implementation
        protected static void strokes_rewind(long h) {
            strokes(h).clear();
        }

        @Implementation
        protected static boolean strokes_isEmpty(long h) {
            return strokes(h).count == 0;
        }

        @Implementation
        protected static int strokes_getPointCount(long h) {
            return strokes(h).count;
        }

        @Implementation
        protected static float[] strokes_getPoints(long h) {
            Data d = strokes(h);
            return java.util.Arrays.copyOf(d.xy, d.count * 2);
        }

        @Implementation
        protected static float[] strokes_getPressures(long h) {
            Data d = strokes(h);
            return java.util.Arrays.copyOf(d.pressures, d.count);
        }

        @Implementation
        protected static long[] strokes_getEventTimes(long h) {
            Data d = strokes(h);
            return java.util.Arrays.copyOf(d.times, d.count);
        }

        @Implementation
        protected static void strokes_getBounds(long h, RectF bounds) {
            Data d = strokes(h);
            bounds.setEmpty();
            for (int i = 0; i < d.count; i++) {
                if (i == 0) {
                    bounds.set(d.xy[0], d.xy[1], d.xy[0], d.xy[1]);
                } else {
                    bounds.union(d.xy[i * 2], d.xy[i * 2 + 1]);
                }
            }
        }

        @Implementation
        protected static void strokes_offset(long h, float x, float y) {
            Data d = strokes(h);
            for (int i = 0; i < d.count; i++) {
                d.xy[i * 2] += x;
                d.xy[i * 2 + 1] += y;
            }
        }

        @Implementation
        protected static void strokes_offset(long h, float x, float y, long dst) {
            strokes_set(dst, h);
            strokes_offset(dst, x, y);
        }

        @Implementation
        protected static void strokes_set(long h, long src) {
            Data d = strokes(h);
            d.clear();
            d.addFrom(strokes(src), 0, strokes(src).count);
        }

        @Implementation
        protected static void strokes_merge(long h, long src, int offset, int count) {
            strokes(h).addFrom(strokes(src), offset, count);
        }
    }

    @Implements(value = StrokesGenerator64.class, isInAndroidSdk = false)
    public static class StrokesGenerator64Shadow {
        @Implementation
        protected static long strokesGenerator_init(float width, int pentip, float scale) {
            synchronized (PenEngineShadows.class) {
                long h = nextHandle++;
                Generator g = new Generator();
                g.width = width;
                generators.put(h, g);
                return h;
            }
        }

        @Implementation
        protected static void strokesGenerator_finalizer(long h) {
            synchronized (PenEngineShadows.class) {
                generators.remove(h);
            }
        }

        @Implementation
        protected static void strokesGenerator_rewind(long h) {
            generator(h).data.clear();
        }

        @Implementation
        protected static void strokesGenerator_reset(long h) {
            generator(h).data.clear();
        }

        @Implementation
        protected static boolean strokesGenerator_isEmpty(long h) {
            return generator(h).data.count == 0;
        }

        @Implementation
        protected static void strokesGenerator_setWidth(long h, float width) {
            generator(h).width = width;
        }

        @Implementation
        protected static void strokesGenerator_setPentip(long h, int pentip) {}

        @Implementation
        protected static void strokesGenerator_setPrecision(long h, float scale) {}

        @Implementation
        protected static void strokesGenerator_moveTo(long h, float x, float y, float p, long t) {
            Generator g = generator(h);
            g.data.clear();
            g.data.add(x, y, p, t);
        }

        @Implementation
        protected static void strokesGenerator_lineTo(long h, float x, float y, float p, long t) {
            generator(h).data.add(x, y, p, t);
        }

        @Implementation
        protected static void strokesGenerator_setStrokes(long h, long src) {
            Data d = generator(h).data;
            d.clear();
            d.addFrom(strokes(src), 0, strokes(src).count);
        }

        @Implementation
        protected static void strokesGenerator_getStrokes(long h, long dst) {
            Data d = strokes(dst);
            d.clear();
            d.addFrom(generator(h).data, 0, generator(h).data.count);
        }

        @Implementation
        protected static int strokesGenerator_countVerbs(long h) {
            return generator(h).data.count;
        }

        @Implementation
        protected static int strokesGenerator_countPoints(long h) {
            return generator(h).data.count;
        }

        /** The outline is the polyline through the points. */
        @Implementation
        protected static void strokesGenerator_getOutline(long h, Path dst) {
            Data d = generator(h).data;
            dst.rewind();
            for (int i = 0; i < d.count; i++) {
                if (i == 0) {
                    dst.moveTo(d.xy[0], d.xy[1]);
                } else {
                    dst.lineTo(d.xy[i * 2], d.xy[i * 2 + 1]);
                }
            }
        }

        @Implementation
        protected static void strokesGenerator_generateOutline(long h, long src) {
            strokesGenerator_setStrokes(h, src);
        }

        @Implementation
        protected static byte[] strokesGenerator_getVerbs(long h) {
            return new byte[generator(h).data.count];
        }

        @Implementation
        protected static float[] strokesGenerator_getPoints(long h) {
            Data d = generator(h).data;
            return java.util.Arrays.copyOf(d.xy, d.count * 2);
        }

        @Implementation
        protected static void strokesGenerator_generate(long h, float[] x, float[] y, long[] t) {
            Data d = generator(h).data;
            d.clear();
            for (int i = 0; i < x.length; i++) {
                d.add(x[i], y != null && i < y.length ? y[i] : 0f, 1f, t != null && i < t.length ? t[i] : 0L);
            }
        }

        @Implementation
        protected static void strokesGenerator_getDirty(long h, RectF dst) {
            Data d = generator(h).data;
            dst.setEmpty();
            for (int i = 0; i < d.count; i++) {
                if (i == 0) {
                    dst.set(d.xy[0], d.xy[1], d.xy[0], d.xy[1]);
                } else {
                    dst.union(d.xy[i * 2], d.xy[i * 2 + 1]);
                }
            }
        }
    }
}
