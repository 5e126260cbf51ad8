/*
 * Debounces text edits by cancelling the pending coroutine on each change and starting one that
 * waits debouncePeriod milliseconds on the main dispatcher before passing the text to
 * onDebounceTextChange. The owner's ON_DESTROY cancels whatever is still pending.
 */
package com.talrira.feature.work.android.text

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebounceTextWatcher(lifecycle: Lifecycle, private val onDebounceTextChange: (String) -> Unit) : TextWatcher,
    LifecycleObserver {

    /**
     * 文本输入改变，到文本真正的回调的间隙默认设置为500毫秒
     */
    var debouncePeriod: Long = 500

    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var searchJob: Job? = null

    init {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroy() {
        searchJob?.cancel()
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        searchJob?.cancel()
        // Typing "a" then "ab" 200 ms apart with the 500 ms default reports only "ab", 500 ms
        // after the last edit. A null s still cancels the earlier job but reports nothing.
        searchJob = coroutineScope.launch {
            s?.let {
                delay(debouncePeriod)
                onDebounceTextChange(it.toString())
            }
        }
    }
}
