/*
 * Device list subclass that adds nothing; startDeviceManagementActivity launches the base class.
 */
package com.talrira.feature.personal.ui

class DeviceManagementVariantsActivity : DeviceManagementActivity() {
    
}
