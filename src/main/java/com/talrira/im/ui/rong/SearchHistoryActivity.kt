/*
 * Opens the search-history screen for a conversation and picks the launch path by orientation. In
 * landscape it is hosted as a fragment in the "default" navigation host; otherwise it starts as an
 * ordinary activity. Both paths pass the same three extras.
 */
package com.talrira.im.ui.rong

import android.content.Context
import android.content.Intent

import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import io.rong.imlib.model.Conversation

fun startSearchHistoryActivity(
    context: Context,
    imid: String?,
    conversationType: Conversation.ConversationType,
    title: String
) {
    if (context.checkLandscape()) {
        // If no host is registered as "default", the safe call skips the start and nothing opens.
        NavigationHostManager.getNavigationHost("default")?.startFragment(ActivityFragment().apply {
            setActivityClass(SearchHistoryActivity::class)
            setActivityId(SearchHistoryActivity::class.java.name)
            setIntent(null)
            // Extras are added when the host builds the intent, because setIntent(null) supplies
            // none up front. In both branches conversationType is sent as its enum name string.
            setOnCreateIntent { intent ->
                intent.putExtra("imid", imid)
                intent.putExtra("conversationType", conversationType.name)
                intent.putExtra("title", title)
            }
        })
    } else {
        context.startActivity(Intent(context, SearchHistoryActivity::class.java).apply {
            putExtra("imid", imid)
            putExtra("conversationType", conversationType.name)
            putExtra("title", title)
        })
    }
}
