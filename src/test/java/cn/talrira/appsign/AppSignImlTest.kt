/*
 * signNumOf writes a 4096-byte temp file with the given text placed inside its last kilobyte,
 * points the application's sourceDir at it, and returns what AppSignIml reads from that package. A
 * tail with the record marker yields a dashed record number; any other tail yields the unfiled
 * text.
 */
package cn.talrira.appsign

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppSignImlTest {
    private fun signNumOf(tail: String): String {
        val apk = File.createTempFile("app", ".apk")
        val bytes = ByteArray(4096)
        // Offset 4096 - 1024 = 3072, so the text starts one kilobyte before the end and all other
        // bytes are zero.
        tail.toByteArray().copyInto(bytes, 4096 - 1024)
        apk.writeBytes(bytes)
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.sourceDir = apk.path
        return AppSignIml().getAppSignNum(app)
    }

    @Test
    fun sign03_readsRecordNumberFromPackageTail() {
        // The 17 digits after the marker come back grouped 4-7-6, as 1234-5678901-234567.
        assertEquals("1234-5678901-234567", signNumOf("fri2020ydjwqmbaxt12345678901234567" + "0".repeat(17)))
    }

    @Test
    fun sign03_packageWithoutRecordIsUnfiled() {
        assertEquals("应用未备案", signNumOf("not-a-record-marker-at-all-" + "0".repeat(24)))
    }
}
