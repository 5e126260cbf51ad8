/*
 * Empty subclass that startResetPasswordActivity launches, inheriting all reset-password
 * behaviour.
 */
package com.talrira.feature.personal.ui

class ResetPasswordVariantActivity : ResetPasswordActivity() {
}
