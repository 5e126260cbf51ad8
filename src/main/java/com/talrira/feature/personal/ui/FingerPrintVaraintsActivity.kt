/*
 * Concrete subclass of FingerPrintActivity that adds no behaviour of its own.
 */
package com.talrira.feature.personal.ui

class FingerPrintVaraintsActivity : FingerPrintActivity() {
}
