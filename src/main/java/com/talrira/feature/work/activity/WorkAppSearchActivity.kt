/*
 * Concrete search screen that attaches the base class's keyword watcher to the input field, closes
 * on cancel, and shows the cancel text in black when the useThemeWhite build flag is set.
 */
package com.talrira.feature.work.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import cn.talrira.util.BuildConfigUtil

import com.talrira.feature.work.R

class WorkAppSearchActivity : WorkAppSearchBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<EditText>(R.id.work_ctl_search_res_text)?.addTextChangedListener(textWatcher())
        findViewById<TextView>(R.id.work_app_search_cancel)?.setOnClickListener {
            finish() }
        if (BuildConfigUtil.getBoolean("useThemeWhite", false)) {
            findViewById<TextView>(R.id.work_app_search_cancel)?.setTextColor(Color.parseColor("#000000"))
        }
    }
}
