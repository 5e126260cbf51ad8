package com.elnovex.utils.latest

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Note10AsyncServiceTest {

    @Test
    fun note10_tasksQueuedByTheNoteStackRunOnePerServiceStartInOrder() {
        val app = RuntimeEnvironment.getApplication()
        val done = mutableListOf<String>()

        val executor = AsyncService.getExecutor(app)
        executor.execute { done.add("save page") }
        AsyncService.enqueue(app, Runnable { done.add("save thumb") })

        // Each task starts the service once (beside the services the boot started); the system
        // hands every start to onHandleIntent.
        val starts = generateSequence { shadowOf(app).nextStartedService }
            .filter { it.component?.className == AsyncService::class.java.name }.toList()
        assertEquals(2, starts.size)

        val service = Robolectric.buildService(AsyncService::class.java, starts[0]).create().get()
        service.onHandleIntent(starts[0])
        assertEquals(listOf("save page"), done)
        service.onHandleIntent(starts[1])
        assertEquals(listOf("save page", "save thumb"), done)

        // A start with nothing left in the queue runs nothing.
        service.onHandleIntent(starts[1])
        assertEquals(2, done.size)
        assertNull(shadowOf(app).nextStartedService)
    }
}
