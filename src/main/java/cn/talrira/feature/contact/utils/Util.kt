package cn.talrira.feature.contact.utils

/**
 * Utility for removing current user from the input list
 */
fun without(currentUserImid: String?, inputUids: List<String>): Collection<String> {
    // Returns a new list that keeps input order and duplicates; a null id removes nothing.
    val resultList = arrayListOf<String>()
    for (contact in inputUids) {
        if (contact != currentUserImid) {
            resultList += contact
        }
    }
    return resultList
}
