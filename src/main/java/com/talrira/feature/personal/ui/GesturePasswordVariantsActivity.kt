/*
 * Subclass that keeps every GesturePasswordActivity behaviour unchanged.
 */
package com.talrira.feature.personal.ui

class GesturePasswordVariantsActivity : GesturePasswordActivity()
