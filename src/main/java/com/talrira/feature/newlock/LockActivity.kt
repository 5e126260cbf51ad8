/*
 * Lock screen activity that adds nothing to LockActivityVariant and inherits all of its behaviour.
 */
package com.talrira.feature.newlock

import cn.talrira.feature.newlock.LockActivityVariant

class LockActivity: LockActivityVariant()
