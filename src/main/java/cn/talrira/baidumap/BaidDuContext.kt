/*
 * Holds the coordinate-system names shared by location requests and the map screen.
 */
package cn.talrira.baidumap

class BaidDuContext {
    companion object {
        val WGS84 = "wgs84"
        val GCJ02 = "gcj02"
        val BD09MC = "bd09mc"
        val BD09II = "bd09ll"
        val BD09 = "bd09"
    }
}
