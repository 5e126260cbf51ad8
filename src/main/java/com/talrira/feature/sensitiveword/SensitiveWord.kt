/*
 * Process-wide SHIELD and REPLACE sensitive word lists, which the fetch code clears and refills in
 * place.
 */
package com.talrira.feature.sensitiveword

object SensitiveWord {
    // SHIELD SensitiveWord
    var sensitive_SHIELD_list: List<SensitiveWordInfo> = mutableListOf()

    // REPLACE SensitiveWord
    var sensitive_REPLACE_list:List<SensitiveWordInfo> = mutableListOf()

}
