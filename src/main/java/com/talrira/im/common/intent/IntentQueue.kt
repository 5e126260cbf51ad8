/*
 * Holds one process-wide ArrayDeque of Intents that every caller of getDefault shares and mutates.
 */
package com.talrira.im.common.intent

import android.content.Intent
import java.util.ArrayDeque

class IntentQueue {

    companion object {
        private val default_ = ArrayDeque<Intent>()

        fun getDefault():ArrayDeque<Intent>{
            return default_
        }
    }

}
