/*
 * Open, empty subclass inheriting all CustomCaptureActivityBase behaviour unchanged.
 */
package com.talrira.plugins.scancode.zxing.activity

open class CustomCaptureActivityVariant : CustomCaptureActivityBase()
