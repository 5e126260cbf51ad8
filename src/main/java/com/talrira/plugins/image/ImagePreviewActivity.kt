/*
 * Shows a full-screen, swipeable gallery of images from a list of URLs, with a row of dots marking
 * the current page. A caller starts it through startImagePreviewActivity, which puts the URLs, the
 * selected URL and any cookies into the intent. onCreate reads those extras and builds one
 * PhotoView and one dot per URL. It then hands the views to the pager adapter. currentId is shared
 * by the dot setup and the page listener, and getData must set it before addTips runs. Tapping a
 * photo closes the screen.
 */
package com.talrira.plugins.image

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import cn.talrira.business.imagepreview.displayImageWithCookie
import cn.talrira.io.rong.photoview.PhotoView
import cn.talrira.io.rong.photoview.PhotoViewAttacher
import com.talrira.feature.plugins.R

class ImagePreviewActivity : AppCompatActivity() {
    private var currentUrl: String? = null
    private var urls: List<String>? = null
    private var cookies: String? = null
    private var currentId: Int = 0
    private var viewpager: ViewPager? = null
    private var tipsBox: LinearLayout? = null
    /**
     * Holds one dot per URL, at the same index as imageViewList. addTips fills it in.
     */
    private var tips: Array<ImageView?>? = null
    private val imageViewList: MutableList<PhotoView> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features and flags are set before setContentView, because requestWindowFeature
        // must run before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE) //去掉标题栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN) //去掉系统状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //将状态栏染成透明色
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview_activity_image_preview)
        supportActionBar?.hide()
        viewpager = findViewById<View>(R.id.image_viewpager) as ViewPager?
        tipsBox = findViewById<View>(R.id.tips_box) as LinearLayout?
        getData()
        // The order matters here. getData fills urls and currentId, addImageView and addTips
        // dereference urls, and addTips uses currentId to choose the white dot.
        addImageView()
        addTips()
        viewpager?.adapter = ImagePreviewPagerAdapter(imageViewList)
        viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
            override fun onPageSelected(index: Int) {
                // The old dot is greyed before currentId changes, so only the selected page's dot
                // stays white. For example, moving from page 0 to page 2 greys dot 0 and whitens
                // dot 2.
                tips!![currentId]!!.setBackgroundResource(R.drawable.gray_point) //选中某一页时候设置白点
                currentId = index
                tips!![index]!!.setBackgroundResource(R.drawable.white_point)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Opens on the page of currentUrl. When currentId is 0, the first image shows.
        viewpager?.currentItem = currentId
    }

    private fun addImageView() {
        // urls!! throws if the intent carried no URLS extra.
        for (i in urls!!.indices) {
            val photoView = PhotoView(this)
            photoView.setOnPhotoTapListener(object : PhotoViewAttacher.OnPhotoTapListener {
                override fun onOutsidePhotoTap() {
                }

                override fun onPhotoTap(view: View?, x: Float, y: Float) {
                    // A tap on the photo itself closes the preview. Taps outside the photo do
                    // nothing.
                    onBackPressed()
                }
            })
            photoView.displayImageWithCookie(this, urls!![i], cookies, R.drawable.defult, R.drawable.error_icon)
            imageViewList.add(photoView)
        }
    }

    private fun setCurrentId() {
        // indexOf gives -1 when currentUrl is null or not in the list, and max turns that into the
        // first page. A currentUrl equal to urls[2] gives 2.
        currentId = Math.max(urls!!.indexOf(currentUrl), 0)
    }

    private fun addTips() {
        tips = arrayOfNulls(urls!!.size)
        for (index in tips!!.indices) {
            val point = ImageView(this)
            // These sizes are raw pixels: a 10 by 10 dot with 5 pixels on each side.
            val lp = LinearLayout.LayoutParams(10, 10)
            lp.leftMargin = 5
            lp.rightMargin = 5
            point.layoutParams = lp
            tips!![index] = point

            //当前页的小圆点是白色的 其余是灰色的
            if (index == currentId) point.setBackgroundResource(R.drawable.white_point) else point.setBackgroundResource(R.drawable.gray_point)
            tipsBox!!.addView(point, lp)
        }
    }

    /**
     * Reads the three extras into fields and derives currentId from them. cookies stays null when
     * the caller passed none.
     */
    fun getData(): Unit? {
        currentUrl = intent.getStringExtra(CURRENT_URL)
        urls = intent.getStringArrayListExtra(URLS)
        cookies = intent.getStringExtra(COOKIES)
        setCurrentId()
        return Unit
    }

    companion object {
        private const val COOKIES = "COOKIES"
        private const val CURRENT_URL = "CURRENT_URL"
        private const val URLS = "URLS"

        /*

    * 从Activity启动图片浏览

    * currentUrl ：当前选中图片的地址；

    * urls：图片地址数组；

    * */
        @JvmStatic
        fun startImagePreviewActivity(context: Context,
            currentUrl: String?,
            urls: ArrayList<String>?
        ) {
            context.startActivity(Intent(context, ImagePreviewActivity::class.java).apply {
                putExtra(CURRENT_URL, currentUrl)
                putStringArrayListExtra(URLS, urls)
            })
        }

        /*

    * 从Activity启动图片浏览

    * currentUrl ：当前选中图片的地址；

    * urls：图片地址数组；

    * cookies：加载图片时携带的cookie，为空时不传；
     */
        @JvmStatic
        fun startImagePreviewActivity(context: Context,
            currentUrl: String?,
            urls: ArrayList<String>?,
            cookies: String
        ) {
            context.startActivity(Intent(context, ImagePreviewActivity::class.java).apply {
                putExtra(CURRENT_URL, currentUrl)
                putStringArrayListExtra(URLS, urls)
                // An empty cookie string is not stored, so the activity then sees null cookies,
                // the same as with the two-argument overload.
                if (cookies.isNotEmpty()) {
                    putExtra(COOKIES, cookies)
                }
            })
        }
    }
}
