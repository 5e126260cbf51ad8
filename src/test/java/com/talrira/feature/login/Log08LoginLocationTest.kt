/*
 * Gives the app location permission and a GPS fix, signs in, and waits for the backend to record a
 * login location under the new session token, then checks its coordinates.
 */
package com.talrira.feature.login

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.talrira.im.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log08LoginLocationTest {

    @Test
    fun log08_loginWithLocationPermissionRecordsWhereTheUserSignedIn() {
        val backend = LoginTestEnv.start()
        val app = RuntimeEnvironment.getApplication()
        // Grants fine and coarse location before sign-in, so the login is able to read the
        // location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix is stamped with the current time rather than left at zero.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9042; longitude = 116.4074; time = System.currentTimeMillis()
        })

        LoginTestEnv.signIn("zhangsan", "Passw0rd!")
        val token = AppUtils.getTokenInfo().userToken
        // Polls the backend until it holds a location for this session's token.
        LoginTestEnv.waitFor { backend.loginLocation(token) != null }

        val where = backend.loginLocation(token)
        assertNotNull(where)
        // A delta of 0.05 accepts the stored 39.9042 and 116.4074 against 39.9 and 116.4, which
        // differ by 0.0042 and 0.0074.
        assertEquals(39.9, where!!.get("latitude").asDouble, 0.05)
        assertEquals(116.4, where.get("longitude").asDouble, 0.05)
        backend.close()
    }
}
