/*
 * Module-internal event object carrying a mutable online flag for verification.
 */
package com.talrira.business.deviceverify

internal class VerifyKeyEvent(var isOnline: Boolean)
