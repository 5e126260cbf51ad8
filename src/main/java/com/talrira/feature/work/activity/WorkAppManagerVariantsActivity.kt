/*
 * Activity with no members of its own; all behavior comes from
 * Hilt_WorkAppManagerVariantsActivity.
 */
package com.talrira.feature.work.activity

class WorkAppManagerVariantsActivity: Hilt_WorkAppManagerVariantsActivity()
