/*
 * Extensions that take the leading slice of a group's members for display and report whether more
 * members lie beyond that slice.
 */
package com.talrira.im.model

import java.util.Comparator

fun Group?.getUserSubList(max: Int): List<User> {
    if (this == null) return arrayListOf()
    var count = max
    val ownerId = cid
    val users = this.users
    // The owner reserves two slots, an ordinary member one, and a manager none, so max 10 yields
    // up to 8, 9 or 10 members.
    if (this.isOwner) // 群主
        count -= 2
    else if (!isManage) // 普通群员
        count -= 1
    // The slice is a view of the group's users list, so the in-place sort below reorders that list
    // as well.
    val sub = users.subList(0, kotlin.math.min(users.size, count))
    // 与 cid 相同的成员排在前面（就地排序）
    sub.sortWith(Comparator { o1, _ -> if (o1.imid == ownerId) -1 else 0 })
    return sub
}

fun Group?.hasMoreMembers(max: Int): Boolean {
    if (this == null) return false
    return this.users.size > getUserSubList(max).size
}
