/*
 * This is the concrete subclass that the launcher starts, and it adds no behaviour.
 */
package com.talrira.feature.personal.ui

class SetPersonalDetailVariantsActivity : SetPersonalDetailActivity()
