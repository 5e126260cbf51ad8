/*
 * Searches a BLE advertisement byte array for the iBeacon prefix at a few start offsets. When the
 * prefix is found, it reads the UUID, major, minor and transmit power at fixed distances from that
 * offset into a new iBeacon.
 */
package com.talrira.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Reads an iBeacon advertisement (manufacturer data with the 0x02 0x15 iBeacon prefix) from a BLE
 * scan record.
 */
public class iBeaconClass {

    public static class iBeacon {
        public String name;
        public int major;
        public int minor;
        public String uuid;
        public String bluetoothAddress;
        public int txPower;
        public int rssi;
    }

    /** Returns null when the scan record carries no iBeacon frame. */
    public static iBeacon fromScanData(BluetoothDevice device, int rssi, byte[] scanData) {
        if (scanData == null) {
            return null;
        }
        int startByte = 2;
        boolean patternFound = false;
        // Start offsets 2 to 5 are tried; the check startByte + 24 < length keeps the last field
        // read, at startByte + 24, inside the array.
        while (startByte <= 5 && startByte + 24 < scanData.length) {
            if (((int) scanData[startByte + 2] & 0xff) == 0x02 && ((int) scanData[startByte + 3] & 0xff) == 0x15) {
                patternFound = true;
                break;
            }
            startByte++;
        }
        if (!patternFound) {
            return null;
        }
        iBeacon beacon = new iBeacon();
        // Big-endian 16-bit value, e.g. bytes 0x01 0x02 give 1 * 256 + 2 = 258.
        beacon.major = (scanData[startByte + 20] & 0xff) * 0x100 + (scanData[startByte + 21] & 0xff);
        beacon.minor = (scanData[startByte + 22] & 0xff) * 0x100 + (scanData[startByte + 23] & 0xff);
        // Stored as the signed byte, so values above 0x7f come out negative.
        beacon.txPower = scanData[startByte + 24];
        beacon.rssi = rssi;
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // The 16 UUID bytes follow the prefix. They are written as 32 lowercase hex digits,
            // then split 8-4-4-4-12 with dashes.
            hex.append(String.format("%02x", scanData[startByte + 4 + i] & 0xff));
        }
        String h = hex.toString();
        beacon.uuid = h.substring(0, 8) + "-" + h.substring(8, 12) + "-" + h.substring(12, 16) + "-"
                + h.substring(16, 20) + "-" + h.substring(20, 32);
        if (device != null) {
            beacon.bluetoothAddress = device.getAddress();
            beacon.name = device.getName();
        }
        return beacon;
    }
}
