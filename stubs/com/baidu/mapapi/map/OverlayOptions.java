// Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.OverlayOptions (not served; native map rendering is
// not part of this build, so the map keeps its state but draws no tiles).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay(BaiduMap map);
}
