// Stand-in for OkGo 2.x (com.lzy.net:okgo), not served by any Maven registry: an extension the
// app's modified copy of the library carried.
package com.lzy.okgo

/** True while a request tagged [tag] is queued or running. */
fun OkGo.existTag(tag: Any): Boolean {
    val dispatcher = getOkHttpClient().dispatcher()
    return (dispatcher.queuedCalls() + dispatcher.runningCalls()).any { tag == it.request().tag() }
}
