/*
 * Shows a single marker on a Baidu map at a point passed in through intent extras, with a bottom
 * panel that shows infoUrl. The companion startActivity packs a JSONObject into those extras.
 * initMap reads them, converts WGS84 or GCJ02 input to Baidu coordinates, centres and zooms the
 * map, and adds the marker. Tapping the marker shows the panel; tapping the map or the close
 * button hides it. The map view's lifecycle follows the activity's onPause, onResume and
 * onDestroy.
 */
package cn.talrira.baidumap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.talrira.location.R
import cn.talrira.location.util.ConvertGPSUtil

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng

import org.json.JSONObject

class BaseMapActivity : Activity() {
    /**
     * Assigned in initMap; the lifecycle overrides dereference it with !!, so they rely on
     * onCreate having completed initMap.
     */
    private var mMapView: TextureMapView? = null
    private var mBaiduMap: BaiduMap? = null

    internal lateinit var map_back: LinearLayout
    internal lateinit var bottom_block: FrameLayout
    internal lateinit var bottom_url: TextView
    internal lateinit var bottom_close: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_map)
        // initView must come first, because initMap writes bottom_url.text and its click listeners
        // use bottom_block. Both are lateinit fields bound in initView.
        initView()
        initMap()
    }

    private fun initMap() {
        // The defaults apply only when an extra is absent. startActivity always supplies every
        // extra.
        var latitude = intent.getDoubleExtra("latitude", 39.915071) //获取纬度
        var longitude = intent.getDoubleExtra("longitude", 116.4039) //获取经度
        val name = intent.getStringExtra("name") //获取名称
        val address = intent.getStringExtra("address") //获取详细地址
        // A missing type is handled as WGS84 and converted. BD09 and any unknown value are drawn
        // as given, so bd09ll input is used as it is. For example, type "gcj02" sends the point
        // through gcj02_To_Bd09 before it is drawn.
        val type = intent.getStringExtra("type") ?: BaidDuContext.WGS84 //获取地址类型
        val infoUrl = intent.getStringExtra("infoUrl") //获取URL
        val scale = intent.getIntExtra("scale", 28) //获取显示比例

        bottom_url.text = infoUrl

        when (type) {
            BaidDuContext.GCJ02 -> {
                val  bds = ConvertGPSUtil.gcj02_To_Bd09(latitude, longitude)
                // If the conversion returns null, the original coordinates are kept and drawn
                // unconverted.
                if(bds != null){
                    latitude = bds.wgLat
                    longitude = bds.wgLon
                }
            }
            BaidDuContext.WGS84 -> {
                val  bds = ConvertGPSUtil.gps84_To_bd09(latitude, longitude)
                if(bds != null){
                    latitude = bds.wgLat
                    longitude = bds.wgLon
                }
            }
            BaidDuContext.BD09 -> {}
            else -> {}
        }
        // The zoom level comes straight from the scale extra. The status is applied after the
        // marker overlay has been added.
        val mapStatus = MapStatus.Builder()
            .target(LatLng(latitude, longitude))
            .zoom(scale.toFloat())
            .build()
        mMapView = findViewById(R.id.mTexturemap)
        mBaiduMap = mMapView!!.map

        // Marker and camera target use the same converted point, so the marker starts centred.
        val ll = LatLng(latitude, longitude)
        var bitmap = BitmapDescriptorFactory.fromResource(R.drawable.finger_location_point)
        val option = MarkerOptions().position(ll).icon(bitmap)
        val mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus)
        mBaiduMap!!.addOverlay(option)

        mBaiduMap!!.setMapStatus(mapStatusUpdate)
        mBaiduMap!!.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {

                if (bottom_block.visibility == View.GONE) {
                    bottom_block.visibility = View.VISIBLE
                }
                // Returning true consumes the click, so the map's own marker handling does not
                // run.
                return true
            }
        })

        mBaiduMap!!.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            // Any tap on the map background hides the panel. A POI tap goes to onMapPoiClick
            // instead and leaves the panel as it is.
            override fun onMapClick(latLng: LatLng) {
                if (bottom_block.visibility == View.VISIBLE) {
                    bottom_block.visibility = View.GONE
                }
            }

            override fun onMapPoiClick(mapPoi: MapPoi) {}
        })
    }

    private fun initView() {
        map_back = findViewById(R.id.map_back)
        bottom_block = findViewById(R.id.bottom_block)
        bottom_url = findViewById(R.id.bottom_url)
        bottom_close = findViewById(R.id.bottom_close)


        // The panel starts hidden and appears only after the marker is tapped.
        bottom_block.visibility = View.GONE

        map_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        bottom_url.setOnClickListener {
        }

        bottom_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (bottom_block.visibility == View.VISIBLE)
                    bottom_block.visibility = View.GONE
            }
        })
    }


    companion object {
        /**
         * All seven keys are required: getDouble, getInt and getString throw JSONException when a
         * key is missing, before any activity starts.
         */
        fun startActivity(context: Context, data: JSONObject) {
            val intent = Intent(context, BaseMapActivity::class.java)
            intent.putExtra("latitude", data.getDouble("latitude"))
            intent.putExtra("longitude", data.getDouble("longitude"))
            intent.putExtra("name", data.getString("name"))
            intent.putExtra("scale", data.getInt("scale"))
            intent.putExtra("address", data.getString("address"))
            intent.putExtra("type", data.getString("type"))
            intent.putExtra("infoUrl", data.getString("infoUrl"))
            context.startActivity(intent);
        }

    }

    override fun onPause() {
        super.onPause()
        mMapView!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView!!.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This static call turns off custom map styling for every map view, not just this one,
        // before the view is destroyed.
        MapView.setMapCustomEnable(false)
        mMapView!!.onDestroy()
    }

}
