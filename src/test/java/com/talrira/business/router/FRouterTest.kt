/*
 * Checks that FRouter takes a route name once through the Java-class form and once through the
 * Kotlin-class form, keeps the Java class in routes, and throws on any further registration of
 * that name.
 */
package com.talrira.business.router

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FRouterTest {
    class PageActivity : Activity()

    @Test
    fun app08_nameIsRegisteredOncePerMap() {
        FRouter.register("app08/page", PageActivity::class.java)
        FRouter.register("app08/page", PageActivity::class)
        assertEquals(PageActivity::class.java, FRouter.routes["app08/page"])
        /**
         * The name is already in the Java-class map from the first call, so registering it there
         * again must throw.
         */
        assertThrows(Exception::class.java) { FRouter.register("app08/page", PageActivity::class.java) }
    }
}
