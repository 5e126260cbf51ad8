/*
 * Mutable holder for one latitude/longitude pair as doubles, with plain getters and setters and no
 * range checks on either value.
 */
package cn.talrira.location.util;

/**
 * One latitude/longitude pair in whichever coordinate system the converter produced it for.
 */
public class Gps {

    private double wgLat;
    private double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public void setWgLat(double wgLat) {
        this.wgLat = wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    public void setWgLon(double wgLon) {
        this.wgLon = wgLon;
    }

    @Override
    public String toString() {
        // Latitude comes first, joined by a comma with no space, so 31.2 and 121.5 give
        // "31.2,121.5".
        return wgLat + "," + wgLon;
    }
}
