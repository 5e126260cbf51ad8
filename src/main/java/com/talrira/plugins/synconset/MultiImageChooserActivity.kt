/*
 * Lists the paths of all media-store images, newest first, in a multiple-choice ListView. A cap
 * read from the starting intent limits how many can be checked. Pressing back collects the checked
 * paths by list position and returns them as the result before finishing. Positions line up with
 * `paths` because the adapter shows exactly that list.
 */
package com.talrira.plugins.synconset

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ArrayAdapter
import android.widget.ListView

/**
 * Picks several images from the device's media store. The checked paths go back in the
 * "MULTIPLEFILENAMES" extra when the user leaves the screen; nothing checked means cancelled.
 */
class MultiImageChooserActivity : Activity() {
    companion object {
        const val MAX_IMAGES_KEY = "MAX_IMAGES"
        const val MULTIPLE_FILENAMES = "MULTIPLEFILENAMES"
    }

    private lateinit var listView: ListView
    private val paths = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sorting by DATE_ADDED descending puts the newest images at the top.
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                // Null paths are skipped, so list positions always index `paths` directly.
                cursor.getString(0)?.let { paths.add(it) }
            }
        }
        listView = ListView(this)
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, paths)
        // Without the extra, the cap is Int.MAX_VALUE, which means no limit.
        val max = intent.getIntExtra(MAX_IMAGES_KEY, Int.MAX_VALUE)
        // The tap has already checked the item when this runs. With max 3, a fourth check makes
        // the count 4 > 3, and that same item is unchecked again.
        listView.setOnItemClickListener { _, _, position, _ ->
            if (listView.checkedItemCount > max) listView.setItemChecked(position, false)
        }
        setContentView(listView)
    }

    override fun onBackPressed() {
        // The sparse array can hold false entries for items that were checked and then unchecked,
        // so each value is tested.
        val checked = listView.checkedItemPositions
        val selected = ArrayList<String>()
        for (i in 0 until checked.size()) {
            if (checked.valueAt(i)) selected.add(paths[checked.keyAt(i)])
        }
        if (selected.isEmpty()) {
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent().putStringArrayListExtra(MULTIPLE_FILENAMES, selected))
        }
        finish()
    }
}
