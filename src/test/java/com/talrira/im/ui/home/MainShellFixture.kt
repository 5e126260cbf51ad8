package com.talrira.im.ui.home

import android.app.Application
import com.talrira.backend.BackendServer

/**
 * The main screen's set-up on the booted Application: the app pointed at the backend stand-in,
 * zhangsan signed in, and the build's bottom tabs. The app's own start (MyApplication2) has set up
 * everything else; use [BootedSignIn] directly in new tests.
 */
object MainShellFixture {
    /** No longer filled: requests go to [backend], whose state a test reads instead. */
    val requests = mutableListOf<String>()
    /** No longer read: seed [backend] instead. */
    val replies = mutableMapOf<String, String>()
    /** Where the app's server is (the backend stand-in's address once [start] ran). */
    var baseUrl = "http://127.0.0.1:9/"
    lateinit var backend: BackendServer

    /** [plugins] is ignored: the booted app runs the build's plugins (MyApplication.PLUGIN_NAMES). */
    fun start(app: Application, plugins: String, vararg tabs: String) {
        backend = BackendServer.start()
        baseUrl = backend.baseUrl()
        BootedSignIn.signIn(backend)
        BootedSignIn.tabs(*tabs.map { it to null }.toTypedArray())
    }
}
