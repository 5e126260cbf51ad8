/*
 * Concrete subclass of FindBackPasswordActivity, launched by both of its companion start methods.
 */
package com.talrira.feature.personal.ui

class FindBackPasswordVariantActivity : FindBackPasswordActivity()
