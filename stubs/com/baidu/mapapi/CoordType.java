// Stand-in for the Baidu Map SDK class com.baidu.mapapi.CoordType (not served; native map rendering is
// not part of this build, so the map keeps its state but draws no tiles).
package com.baidu.mapapi;

public enum CoordType {
    GCJ02,
    BD09LL
}
