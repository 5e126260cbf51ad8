/*
 * Concrete detail screen that startDeviceDetailActivity launches, inheriting everything unchanged.
 */
package com.talrira.feature.personal.ui

class DeviceDetailVariantsActivity : DeviceDetailActivity() {

}
