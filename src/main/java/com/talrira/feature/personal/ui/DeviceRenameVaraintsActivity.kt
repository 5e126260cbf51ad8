/*
 * Concrete subclass that inherits all rename behaviour unchanged and is the class the rename
 * starter launches.
 */
package com.talrira.feature.personal.ui

class DeviceRenameVaraintsActivity: DeviceRenameActivity()
