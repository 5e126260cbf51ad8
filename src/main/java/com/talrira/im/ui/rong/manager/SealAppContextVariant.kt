/*
 * Abstract subclass of SealAppContext2Base that only forwards the Application to its constructor.
 */
package com.talrira.im.ui.rong.manager

import android.app.Application

abstract class SealAppContextVariant(context: Application) : SealAppContext2Base(context)
