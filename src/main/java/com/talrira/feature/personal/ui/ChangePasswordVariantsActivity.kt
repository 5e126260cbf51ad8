/*
 * Subclass of ChangePasswordActivity that adds nothing and reuses its screen unchanged.
 */
package com.talrira.feature.personal.ui

class ChangePasswordVariantsActivity : ChangePasswordActivity()
