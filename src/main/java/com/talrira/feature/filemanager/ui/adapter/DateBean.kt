package com.talrira.feature.filemanager.ui.adapter

import com.talrira.feature.filemanager.dao.bean.FileBean

/**
 * A date group header of "my files" (within a week, a week ago, ...) with the files it holds.
 * The id is the group's position among the non-empty groups.
 */
class DateBean(
    var id: Int? = null,
    var name: String? = null,
    var files: MutableList<FileBean>? = mutableListOf()
)
