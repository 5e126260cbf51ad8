/*
 * Tests location support through the web page and the app's location provider, with the device
 * position supplied by Robolectric's LocationManager shadow. deviceAt grants location permissions
 * and sets a fresh GPS last-known fix. The page tests sign in, send emp.getLocation or
 * emp.openLocation and read the reply or the started map screen. The provider test calls
 * LocationProviderImpl directly with a callback. A new backend is started for each test instance
 * and closed after it.
 */
package cn.talrira.location

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import cn.talrira.baidumap.BaseMapActivity
import com.baidu.mapapi.map.TextureMapView
import com.talrira.business.location.LocationCallback
import com.talrira.business.location.LocationData
import com.talrira.testenv.WebPage
import com.talrira.testenv.WebPage.reply
import com.talrira.testenv.WebPage.send
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.junit.After
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.backend.BackendServer

/** WEB-21 emp.getLocation / emp.openLocation, TOOL-05 the app's location provider, TOOL-06 the map screen. */
@RunWith(RobolectricTestRunner::class)
class Web21LocationTest {
    /**
     * JUnit creates a new instance for every test, so each test gets its own server.
     */
    private val backend = BackendServer.start()

    @After fun stop() = backend.close()

    /** The device's GPS fix (what the Baidu SDK stand-in reads). */
    private fun deviceAt(lat: Double, lon: Double) {
        val app = RuntimeEnvironment.getApplication()
        // Both fine and coarse permissions are granted, so the lookup is not blocked by missing
        // grants.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // The GPS provider must be enabled as well as holding a last-known location for the fix to
        // be read.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, android.location.Location(LocationManager.GPS_PROVIDER).apply {
            // The fix is stamped with the current time, so it does not look old when read.
            latitude = lat; longitude = lon; time = System.currentTimeMillis()
        })
    }

    @Test
    fun web21_getLocationAnswersThePageWithTheDevicePosition() {
        deviceAt(31.2304, 121.4737)
        BootedSignIn.signIn(backend)
        val page = WebPage.open()
        page.send("emp.getLocation", JSONObject("""{"type":"wgs84"}"""))
        // Idling the main looper runs the location callbacks, so the reply exists when it is read.
        ShadowLooper.idleMainLooper()
        val data = page.reply()!!.getJSONObject("data")
        val wgs84 = data.getJSONObject("wgs84")
        // The wgs84 block is checked to 1e-4, which is tighter than the top-level latitude below.
        assertEquals(31.2304, wgs84.getDouble("latitude"), 1e-4)
        assertEquals(121.4737, wgs84.getDouble("longitude"), 1e-4)
        // The top-level latitude is checked only to 1e-3.
        assertEquals(31.2304, data.getDouble("latitude"), 1e-3)
    }

    @Test
    fun web21_noPositionOnTheDeviceIsAnErrorForThePage() {
        // Permissions are granted but no fix is set, so the lookup has no position to give.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        BootedSignIn.signIn(backend)
        val page = WebPage.open()
        page.send("emp.getLocation", JSONObject())
        ShadowLooper.idleMainLooper()
        // data.msg holds a JSON string, which is parsed again to reach the inner msg.
        assertEquals("locate fail", JSONObject(page.reply()!!.getJSONObject("data").getString("msg")).getString("msg"))
    }

    @Test
    fun tool05_locationProviderGivesTheCallerTheCurrentPosition() {
        deviceAt(39.9087, 116.3975)
        // The callback stores its result here. It stays null if the callback never fires.
        var located: LocationData? = null
        LocationProviderImpl().getLocation(RuntimeEnvironment.getApplication(), object : LocationCallback {
            override fun onLocate(locationData: LocationData?) { located = locationData }
        })
        ShadowLooper.idleMainLooper()
        // Baidu coordinates lie a few hundred metres off the GPS ones.
        assertEquals(39.9087, located!!.latitude, 0.01)
        // Longitude is allowed a wider margin (0.02) than latitude (0.01).
        assertEquals(116.3975, located!!.longitude, 0.02)
    }

    @Test
    fun tool06_openLocationShowsThePointOnTheMap() {
        BootedSignIn.signIn(backend)
        val page = WebPage.open()
        // The type, bd09, marks the coordinates, and scale is the requested zoom.
        page.send("emp.openLocation", JSONObject()
            .put("latitude", 39.915).put("longitude", 116.404).put("name", "Office").put("scale", 16)
            .put("address", "1 Main St").put("type", "bd09").put("infoUrl", "https://intranet.example/office"))
        // The page starts the map screen, which is built from that intent.
        val started = shadowOf(page).nextStartedActivity
        val map = Robolectric.buildActivity(BaseMapActivity::class.java, started).setup().get()

        val baiduMap = map.findViewById<TextureMapView>(R.id.mTexturemap).map
        // The map centres on the given point with only floating-point tolerance.
        assertEquals(39.915, baiduMap.mapStatus.target.latitude, 1e-9)
        assertEquals(116.404, baiduMap.mapStatus.target.longitude, 1e-9)
        // The scale of 16 becomes the map zoom.
        assertEquals(16f, baiduMap.mapStatus.zoom)
        // Exactly one overlay is drawn on the map.
        assertEquals(1, baiduMap.overlays.size)
        // infoUrl is shown as text in the bottom bar.
        assertEquals("https://intranet.example/office", map.findViewById<TextView>(R.id.bottom_url).text.toString())
        // bottom_block is removed from layout.
        assertEquals(View.GONE, map.findViewById<View>(R.id.bottom_block).visibility)
    }
}
