// Stand-in for the pen engine's native library (libStrokes), which only the device holds: its
// stroke store and outline generator, kept here in maps keyed by handle; the 32-bit bindings,
// which the e-Ben pad chooses, share them. Robolectric binds these shadows to the app's native methods in every run (src/test/resources/robolectric.properties
// names them and instruments com.elnovex.epen).
package com.elnovex.epen

import android.graphics.Path
import android.graphics.RectF
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Points of one stroke: x,y pairs with a pressure and a time each. */
internal class PenPoints {
    val xy = ArrayList<Float>()
    val pressures = ArrayList<Float>()
    val times = ArrayList<Long>()
    var width = 1f
    val count get() = pressures.size

    fun add(x: Float, y: Float, p: Float, t: Long) {
        xy.add(x); xy.add(y); pressures.add(p); times.add(t)
    }

    fun addFrom(src: PenPoints, offset: Int, n: Int) {
        for (i in offset until minOf(offset + n, src.count)) add(src.xy[i * 2], src.xy[i * 2 + 1], src.pressures[i], src.times[i])
    }

    fun clear() {
        xy.clear(); pressures.clear(); times.clear()
    }

    fun bounds(dst: RectF) {
        dst.setEmpty()
        for (i in 0 until count) {
            if (i == 0) dst.set(xy[0], xy[1], xy[0], xy[1]) else dst.union(xy[i * 2], xy[i * 2 + 1])
        }
    }
}

internal object PenEngine {
    private var next = 1L
    val strokes = HashMap<Long, PenPoints>()
    val generators = HashMap<Long, PenPoints>()

    @Synchronized
    fun newHandle(map: HashMap<Long, PenPoints>): Long {
        val h = next++
        map[h] = PenPoints()
        return h
    }

    @Synchronized
    fun strokes(h: Long) = strokes[h] ?: PenPoints()

    @Synchronized
    fun generator(h: Long) = generators[h] ?: PenPoints()
}

/** The library is the shadows themselves: nothing to load. */
@Implements(value = Libraries::class, isInAndroidSdk = false)
class ShadowPenLibraries {
    companion object {
        @JvmStatic @Implementation
        fun loadStrokes() {}

        @JvmStatic @Implementation
        fun loadPathHelper() {}
    }
}

@Implements(value = Strokes64::class, isInAndroidSdk = false)
class ShadowPenStrokes64 {
    companion object {
        @JvmStatic @Implementation
        fun strokes_init(precision: Float): Long = PenEngine.newHandle(PenEngine.strokes)

        @JvmStatic @Implementation
        fun strokes_sub(src: Long, offset: Int, count: Int): Long {
            val h = PenEngine.newHandle(PenEngine.strokes)
            PenEngine.strokes(h).addFrom(PenEngine.strokes(src), offset, count)
            return h
        }

        @JvmStatic @Implementation
        fun strokes_finalizer(h: Long) {
            synchronized(PenEngine) { PenEngine.strokes.remove(h) }
        }

        @JvmStatic @Implementation
        fun strokes_incReserve(h: Long, size: Int) {}

        @JvmStatic @Implementation
        fun strokes_reset(h: Long) = PenEngine.strokes(h).clear()

        @JvmStatic @Implementation
        fun strokes_rewind(h: Long) = PenEngine.strokes(h).clear()

        @JvmStatic @Implementation
        fun strokes_isEmpty(h: Long): Boolean = PenEngine.strokes(h).count == 0

        @JvmStatic @Implementation
        fun strokes_getPointCount(h: Long): Int = PenEngine.strokes(h).count

        @JvmStatic @Implementation
        fun strokes_getPoints(h: Long): FloatArray = PenEngine.strokes(h).xy.toFloatArray()

        @JvmStatic @Implementation
        fun strokes_getPressures(h: Long): FloatArray = PenEngine.strokes(h).pressures.toFloatArray()

        @JvmStatic @Implementation
        fun strokes_getEventTimes(h: Long): LongArray = PenEngine.strokes(h).times.toLongArray()

        @JvmStatic @Implementation
        fun strokes_getBounds(h: Long, bounds: RectF) = PenEngine.strokes(h).bounds(bounds)

        @JvmStatic @Implementation
        fun strokes_offset(h: Long, x: Float, y: Float) {
            val d = PenEngine.strokes(h)
            for (i in 0 until d.count) {
                d.xy[i * 2] = d.xy[i * 2] + x
                d.xy[i * 2 + 1] = d.xy[i * 2 + 1] + y
            }
        }

        @JvmStatic @Implementation
        fun strokes_offset(h: Long, x: Float, y: Float, dst: Long) {
            strokes_set(dst, h)
            strokes_offset(dst, x, y)
        }

        @JvmStatic @Implementation
        fun strokes_set(h: Long, src: Long) {
            val d = PenEngine.strokes(h)
            val s = PenEngine.strokes(src)
            if (d === s) return
            d.clear()
            d.addFrom(s, 0, s.count)
        }

        @JvmStatic @Implementation
        fun strokes_merge(h: Long, src: Long, offset: Int, count: Int) =
            PenEngine.strokes(h).addFrom(PenEngine.strokes(src), offset, count)
    }
}

@Implements(value = StrokesGenerator64::class, isInAndroidSdk = false)
class ShadowPenStrokesGenerator64 {
    companion object {
        @JvmStatic @Implementation
        fun strokesGenerator_init(width: Float, pentip: Int, scale: Float): Long =
            PenEngine.newHandle(PenEngine.generators).also { PenEngine.generator(it).width = width }

        @JvmStatic @Implementation
        fun strokesGenerator_finalizer(h: Long) {
            synchronized(PenEngine) { PenEngine.generators.remove(h) }
        }

        @JvmStatic @Implementation
        fun strokesGenerator_rewind(h: Long) = PenEngine.generator(h).clear()

        @JvmStatic @Implementation
        fun strokesGenerator_reset(h: Long) = PenEngine.generator(h).clear()

        @JvmStatic @Implementation
        fun strokesGenerator_isEmpty(h: Long): Boolean = PenEngine.generator(h).count == 0

        @JvmStatic @Implementation
        fun strokesGenerator_setWidth(h: Long, width: Float) {
            PenEngine.generator(h).width = width
        }

        @JvmStatic @Implementation
        fun strokesGenerator_setPentip(h: Long, pentip: Int) {}

        @JvmStatic @Implementation
        fun strokesGenerator_setPrecision(h: Long, scale: Float) {}

        @JvmStatic @Implementation
        fun strokesGenerator_moveTo(h: Long, x: Float, y: Float, p: Float, t: Long) {
            val g = PenEngine.generator(h)
            g.clear()
            g.add(x, y, p, t)
        }

        @JvmStatic @Implementation
        fun strokesGenerator_lineTo(h: Long, x: Float, y: Float, p: Float, t: Long) = PenEngine.generator(h).add(x, y, p, t)

        @JvmStatic @Implementation
        fun strokesGenerator_setStrokes(h: Long, src: Long) {
            val g = PenEngine.generator(h)
            val s = PenEngine.strokes(src)
            g.clear()
            g.addFrom(s, 0, s.count)
        }

        @JvmStatic @Implementation
        fun strokesGenerator_getStrokes(h: Long, dst: Long) {
            val g = PenEngine.generator(h)
            val d = PenEngine.strokes(dst)
            d.clear()
            d.addFrom(g, 0, g.count)
        }

        @JvmStatic @Implementation
        fun strokesGenerator_countVerbs(h: Long): Int = PenEngine.generator(h).count

        @JvmStatic @Implementation
        fun strokesGenerator_countPoints(h: Long): Int = PenEngine.generator(h).count

        /** The outline is the trace of a round tip of the pen's width, moved along the points. */
        @JvmStatic @Implementation
        fun strokesGenerator_getOutline(h: Long, dst: Path) {
            val g = PenEngine.generator(h)
            val r = g.width / 2
            dst.rewind()
            for (i in 0 until g.count) {
                val x = g.xy[i * 2]; val y = g.xy[i * 2 + 1]
                val px = if (i == 0) x else g.xy[i * 2 - 2]; val py = if (i == 0) y else g.xy[i * 2 - 1]
                val steps = maxOf(1, Math.ceil((Math.hypot((x - px).toDouble(), (y - py).toDouble()) / maxOf(r, 0.5f))).toInt())
                for (s in 1..steps) dst.addCircle(px + (x - px) * s / steps, py + (y - py) * s / steps, r, Path.Direction.CW)
            }
        }

        @JvmStatic @Implementation
        fun strokesGenerator_generateOutline(h: Long, src: Long) = strokesGenerator_setStrokes(h, src)

        @JvmStatic @Implementation
        fun strokesGenerator_getVerbs(h: Long): ByteArray = ByteArray(PenEngine.generator(h).count)

        @JvmStatic @Implementation
        fun strokesGenerator_getPoints(h: Long): FloatArray = PenEngine.generator(h).xy.toFloatArray()

        @JvmStatic @Implementation
        fun strokesGenerator_generate(h: Long, x: FloatArray, y: FloatArray?, t: LongArray?) {
            val g = PenEngine.generator(h)
            g.clear()
            for (i in x.indices) g.add(x[i], y?.getOrNull(i) ?: 0f, 1f, t?.getOrNull(i) ?: 0L)
        }

        @JvmStatic @Implementation
        fun strokesGenerator_getDirty(h: Long, dst: RectF) = PenEngine.generator(h).bounds(dst)
    }
}

@Implements(value = Strokes32::class, isInAndroidSdk = false)
class ShadowPenStrokes32 {
    companion object {
        @JvmStatic @Implementation fun strokes_init(precision: Float): Int = ShadowPenStrokes64.Companion.strokes_init(precision).toInt()
        @JvmStatic @Implementation fun strokes_sub(strokes: Int, offset: Int, count: Int): Int = ShadowPenStrokes64.Companion.strokes_sub(strokes.toLong(), offset, count).toInt()
        @JvmStatic @Implementation fun strokes_finalizer(strokes: Int) = ShadowPenStrokes64.Companion.strokes_finalizer(strokes.toLong())
        @JvmStatic @Implementation fun strokes_incReserve(strokes: Int, size: Int) = ShadowPenStrokes64.Companion.strokes_incReserve(strokes.toLong(), size)
        @JvmStatic @Implementation fun strokes_reset(strokes: Int) = ShadowPenStrokes64.Companion.strokes_reset(strokes.toLong())
        @JvmStatic @Implementation fun strokes_rewind(strokes: Int) = ShadowPenStrokes64.Companion.strokes_rewind(strokes.toLong())
        @JvmStatic @Implementation fun strokes_isEmpty(strokes: Int): Boolean = ShadowPenStrokes64.Companion.strokes_isEmpty(strokes.toLong())
        @JvmStatic @Implementation fun strokes_getPointCount(strokes: Int): Int = ShadowPenStrokes64.Companion.strokes_getPointCount(strokes.toLong()).toInt()
        @JvmStatic @Implementation fun strokes_getPoints(strokes: Int): FloatArray = ShadowPenStrokes64.Companion.strokes_getPoints(strokes.toLong())
        @JvmStatic @Implementation fun strokes_getPressures(strokes: Int): FloatArray = ShadowPenStrokes64.Companion.strokes_getPressures(strokes.toLong())
        @JvmStatic @Implementation fun strokes_getEventTimes(strokes: Int): LongArray = ShadowPenStrokes64.Companion.strokes_getEventTimes(strokes.toLong())
        @JvmStatic @Implementation fun strokes_getBounds(strokes: Int, bounds: RectF) = ShadowPenStrokes64.Companion.strokes_getBounds(strokes.toLong(), bounds)
        @JvmStatic @Implementation fun strokes_offset(strokes: Int, x: Float, y: Float) = ShadowPenStrokes64.Companion.strokes_offset(strokes.toLong(), x, y)
        @JvmStatic @Implementation fun strokes_offset(strokes: Int, x: Float, y: Float, dst: Int) = ShadowPenStrokes64.Companion.strokes_offset(strokes.toLong(), x, y, dst.toLong())
        @JvmStatic @Implementation fun strokes_set(strokes: Int, src: Int) = ShadowPenStrokes64.Companion.strokes_set(strokes.toLong(), src.toLong())
        @JvmStatic @Implementation fun strokes_merge(strokes: Int, src: Int, offset: Int, count: Int) = ShadowPenStrokes64.Companion.strokes_merge(strokes.toLong(), src.toLong(), offset, count)
    }
}

@Implements(value = StrokesGenerator32::class, isInAndroidSdk = false)
class ShadowPenStrokesGenerator32 {
    companion object {
        @JvmStatic @Implementation fun strokesGenerator_init(width: Float, pentip: Int, precision: Float): Int = ShadowPenStrokesGenerator64.Companion.strokesGenerator_init(width, pentip, precision).toInt()
        @JvmStatic @Implementation fun strokesGenerator_finalizer(generater: Int) = ShadowPenStrokesGenerator64.Companion.strokesGenerator_finalizer(generater.toLong())
        @JvmStatic @Implementation fun strokesGenerator_reset(generater: Int) = ShadowPenStrokesGenerator64.Companion.strokesGenerator_reset(generater.toLong())
        @JvmStatic @Implementation fun strokesGenerator_rewind(generater: Int) = ShadowPenStrokesGenerator64.Companion.strokesGenerator_rewind(generater.toLong())
        @JvmStatic @Implementation fun strokesGenerator_isEmpty(generater: Int): Boolean = ShadowPenStrokesGenerator64.Companion.strokesGenerator_isEmpty(generater.toLong())
        @JvmStatic @Implementation fun strokesGenerator_setWidth(generater: Int, width: Float) = ShadowPenStrokesGenerator64.Companion.strokesGenerator_setWidth(generater.toLong(), width)
        @JvmStatic @Implementation fun strokesGenerator_setPentip(generater: Int, pentip: Int) = ShadowPenStrokesGenerator64.Companion.strokesGenerator_setPentip(generater.toLong(), pentip)
        @JvmStatic @Implementation fun strokesGenerator_setPrecision(generater: Int, precision: Float) = ShadowPenStrokesGenerator64.Companion.strokesGenerator_setPrecision(generater.toLong(), precision)
        @JvmStatic @Implementation fun strokesGenerator_moveTo(generater: Int, x: Float, y: Float, p: Float, t: Long) = ShadowPenStrokesGenerator64.Companion.strokesGenerator_moveTo(generater.toLong(), x, y, p, t)
        @JvmStatic @Implementation fun strokesGenerator_lineTo(generater: Int, x: Float, y: Float, p: Float, t: Long) = ShadowPenStrokesGenerator64.Companion.strokesGenerator_lineTo(generater.toLong(), x, y, p, t)
        @JvmStatic @Implementation fun strokesGenerator_setStrokes(generater: Int, strokes: Int) = ShadowPenStrokesGenerator64.Companion.strokesGenerator_setStrokes(generater.toLong(), strokes.toLong())
        @JvmStatic @Implementation fun strokesGenerator_getStrokes(generater: Int, strokes: Int) = ShadowPenStrokesGenerator64.Companion.strokesGenerator_getStrokes(generater.toLong(), strokes.toLong())
        @JvmStatic @Implementation fun strokesGenerator_countVerbs(generater: Int): Int = ShadowPenStrokesGenerator64.Companion.strokesGenerator_countVerbs(generater.toLong()).toInt()
        @JvmStatic @Implementation fun strokesGenerator_countPoints(generater: Int): Int = ShadowPenStrokesGenerator64.Companion.strokesGenerator_countPoints(generater.toLong()).toInt()
        @JvmStatic @Implementation fun strokesGenerator_getVerbs(generater: Int): ByteArray = ShadowPenStrokesGenerator64.Companion.strokesGenerator_getVerbs(generater.toLong())
        @JvmStatic @Implementation fun strokesGenerator_getPoints(generater: Int): FloatArray = ShadowPenStrokesGenerator64.Companion.strokesGenerator_getPoints(generater.toLong())
        @JvmStatic @Implementation fun strokesGenerator_getDirty(generater: Int, dirty: RectF) = ShadowPenStrokesGenerator64.Companion.strokesGenerator_getDirty(generater.toLong(), dirty)
        @JvmStatic @Implementation fun strokesGenerator_getOutline(generater: Int, out: Path) = ShadowPenStrokesGenerator64.Companion.strokesGenerator_getOutline(generater.toLong(), out)
        @JvmStatic @Implementation fun strokesGenerator_generateOutline(generater: Int, strokes: Int) = ShadowPenStrokesGenerator64.Companion.strokesGenerator_generateOutline(generater.toLong(), strokes.toLong())
        @JvmStatic @Implementation fun strokesGenerator_generate(generater: Int, points: FloatArray, pressures: FloatArray?, event_times: LongArray?) = ShadowPenStrokesGenerator64.Companion.strokesGenerator_generate(generater.toLong(), points, pressures, event_times)
    }
}
