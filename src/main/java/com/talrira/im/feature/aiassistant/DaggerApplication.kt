/*
 * Open application subclass that inherits all of its behavior unchanged from DCloudApplication.
 */
package com.talrira.im.feature.aiassistant

import io.dcloud.application.DCloudApplication

open class DaggerApplication : DCloudApplication()
