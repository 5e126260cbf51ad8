/*
 * Counts clicks per string tag in companion-level maps that every caller shares, and reports when
 * a tag's count reaches its limit. Every click overload ends in the two-argument click, which adds
 * one to the count. The three-argument form can then drop the count so counting starts over.
 * beyondLimit reads the count without changing it, and clearClickTimes resets it by hand.
 */
package com.talrira.util

// 同一个view点击事件拦截工具
open class ClickTimesUtil {

    companion object {
        private var cachedClickActions = HashMap<String, Int>()
        private var cachedClickLimits = HashMap<String, Int>()

        private const val DEFAULT_CLICK_LIMIT = 7

        /**
         * 每个视图都可以定制自己的最大次数限制
         * @param viewTag String
         * @param clickLimit Int
         * @param clearWhenTouchLimit Boolean
         * @return Boolean
         */
        fun click(
            viewTag: String,
            clickLimit: Int,
            clearWhenTouchLimit: Boolean,
        ): Boolean {
            var onLimit = click(viewTag, clickLimit)
            if (onLimit) {
                if (clearWhenTouchLimit) {
                    cachedClickActions.remove(viewTag)
                }
            }
            return onLimit
        }

        /**
         * Uses the limit of seven and resets on reaching it, so the 7th and 14th clicks return
         * true.
         */
        fun click(viewTag: String): Boolean {
            return click(viewTag, DEFAULT_CLICK_LIMIT, true)
        }

        fun click(viewTag: String, clearWhenTouchLimit: Boolean): Boolean {
            return click(viewTag, DEFAULT_CLICK_LIMIT, clearWhenTouchLimit)
        }

        fun clearClickTimes(viewTag: String) {
            cachedClickActions.remove(viewTag)
        }

        fun beyondLimit(viewTag: String, clickLimit: Int): Boolean {
            if (cachedClickActions.containsKey(viewTag)) {
                val clickTimes = cachedClickActions[viewTag]!!
                return (clickTimes >= clickLimit)
            } else {
                return false
            }
        }

        fun beyondLimit(viewTag: String): Boolean {
            return beyondLimit(viewTag, DEFAULT_CLICK_LIMIT)
        }

        fun click(viewTag: String, clickLimit: Int): Boolean {
            cachedClickLimits[viewTag] = clickLimit
            if (null != cachedClickActions[viewTag]) {
                cachedClickActions[viewTag] = cachedClickActions[viewTag]!! + 1
            } else {
                cachedClickActions[viewTag] = 1
            }
            // With limit 3, calls one and two return false and the third returns true. Without a
            // reset, every later call also returns true. A limit of 1 or less makes the first call
            // true.
            if (cachedClickActions[viewTag]!! < clickLimit) {
                return false
            }

            return true
        }
    }
}
