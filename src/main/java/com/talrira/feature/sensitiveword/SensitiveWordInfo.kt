package com.talrira.feature.sensitiveword

import java.io.Serializable

/**
 * One sensitive word kept in memory (SensitiveWord lists): SHIELD words block a message,
 * REPLACE words are swapped for replaceWord.
 */
class SensitiveWordInfo : Serializable {
    var id: String? = null
    var type: String? = null
    var word: String? = null
    var replaceWord: String? = null
}
