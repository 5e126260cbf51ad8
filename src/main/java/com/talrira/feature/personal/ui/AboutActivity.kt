/*
 * Concrete about screen that takes all of its behaviour from AboutBaseActivity.
 */
package com.talrira.feature.personal.ui

class AboutActivity : AboutBaseActivity() {
}
