/*
 * Subclasses CollectActivity with no added members, so it behaves as that activity.
 */
package com.talrira.feature.collect.ui

import com.talrira.feature.personal.ui.CollectActivity

class CollectVariantActivity : CollectActivity()
