/*
 * Subclasses SearchCollectActivity with no added members, so it behaves as that activity.
 */
package com.talrira.feature.collect.ui

import com.talrira.feature.personal.ui.SearchCollectActivity

class SearchCollectVariantActivity : SearchCollectActivity()
