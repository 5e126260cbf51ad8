/*
 * Screen for previewing and saving the app theme. onCreate sets up the header buttons, loads the
 * saved theme name, then builds a bottom menu with one ThemeBean per host colour and marks the
 * saved one. Tapping a menu entry swaps the banner to that theme's two drawables and moves the
 * selection. The right button saves the selection through ThemeContext, announces it on EventBus
 * and closes the screen. selectedStyle is the state that the menu, banner and save steps read or
 * write.
 */
package com.talrira.feature.theme.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import cn.talrira.business.theme.com.youth.banner.useThemeGlideImageLoader

import com.talrira.business.BusinessContext
import com.talrira.business.theme.ThemeChangedEvent
import com.talrira.feature.theme.R
import com.talrira.feature.theme.ThemeContext
import com.talrira.feature.theme.adapter.ThemeAdapter
import com.talrira.feature.theme.bean.ThemeBean
import com.talrira.feature.theme.databinding.ThemeTabMainBinding
import com.talrira.im.base.BaseActivity
import com.youth.banner.Transformer

import org.greenrobot.eventbus.EventBus

class ThemeActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ThemeTabMainBinding

    /**
     * Name of the theme being previewed, null until initData runs, and the value that
     * saveThemeStatus persists.
     */
    private var selectedStyle:String?=null
    /**
     * Drawable ids for the banner, cleared and refilled by changeThemeBanner on each preview.
     */
    private var imageList: ArrayList<Int> = ArrayList()
    /**
     * Menu entries built from the host's colour list, and each adapter position indexes straight
     * into it.
     */
    private val colorList = mutableListOf<ThemeBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ThemeTabMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initListener()
        // initData must run before initThemeMenu, which marks the entry whose name equals the
        // loaded selectedStyle.
        initData()
        initThemeMenu()
    }

    private fun initData() {
        selectedStyle = ThemeContext.getThemeName()
    }

    private fun initListener() {

        binding.themeBottomMenu.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?, view: View?, position: Int,
                id: Long
            ) {

                // The tapped position maps directly into colorList because every adapter set on
                // the menu is built from it.
                selectedStyle = colorList[position].name
                changeTheme(view!!.context, selectedStyle!!)
                changeMenu(position)
            }

        })

        btn_right?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                saveThemeStatus()
            }

        })
    }

    private fun initView() {
        btn_right?.text = getString(R.string.theme_button_save)
        setRightVisibility(View.VISIBLE)
        setHeadTitle(getString(R.string.theme_title))
        btn_left?.text = getString(R.string.theme_button_back)
    }

    /**
     * 初始化菜单
     */
    private fun initThemeMenu() {
        // A null colour list from the host becomes empty, so neither the menu nor the banner is
        // built.
        val colors = ThemeContext.instance?.themeColor.run {
            this?: listOf<String>()
        }
        var menuChecked = false
        if(colors.isNotEmpty()){
            colors.forEach {
                val bean = ThemeBean()
                // Passes the text after the first hyphen to getColor, so "x-blue" gives "blue".
                // Without a hyphen, indexOf is -1 and the whole string is used.
                bean.setColor(ThemeContext.instance?.getColor(it.substring(it.indexOf("-") + 1))!!)
                bean.name = ThemeContext.instance?.getThemeColorName(it)
                bean.selected = false
                if (selectedStyle.equals(bean.name)) {
                    bean.selected = true
                    menuChecked = true
                }
                colorList.add(bean)
            }
            // If the saved name matched no entry, the first colour's theme is previewed instead,
            // though no menu entry is marked.
            selectedStyle = if(menuChecked) selectedStyle else ThemeContext.instance?.getThemeColorName(colors[0])
            val adapter = ThemeAdapter(this, colorList)
            binding.themeBottomMenu.adapter = adapter
            changeTheme(this, selectedStyle!!)
        }
    }

    private fun changeTheme(context: Context, imageName: String) {
        changeThemeBanner(context, imageName)
        binding.themeBanner.setBannerStyle(1)
        binding.themeBanner.setIndicatorGravity(7)
        binding.themeBanner.useThemeGlideImageLoader()
        binding.themeBanner.setImages(imageList)
        binding.themeBanner.setBannerAnimation(Transformer.DepthPage)
        binding.themeBanner.isAutoPlay(true)
        binding.themeBanner.setDelayTime(5000)
        binding.themeBanner.setIndicatorGravity(6)
        binding.themeBanner.start()
    }

    private fun changeMenu(postion: Int) {
        for (theme in colorList) {
            theme.selected = false
        }
        // Only the tapped entry stays selected, and a fresh adapter is set so the menu redraws
        // with the new marks.
        colorList[postion].selected = true
        val adapter = ThemeAdapter(this, colorList)
        binding.themeBottomMenu.adapter = adapter
    }

    private fun getImageByName(context: Context, imageName: String): Int {
        // Looks up a drawable by name in the app's package, and Android returns 0 when no such
        // resource exists.
        return resources.getIdentifier(imageName, "drawable", context.packageName)
    }

    private fun changeThemeBanner(context: Context, themeType: String) {
        imageList.clear()
        // Each theme previews two images named after it, so theme "blue" uses blue_01 and blue_02.
        imageList.add(getImageByName(context, "${themeType}_01"))
        imageList.add(getImageByName(context,"${themeType}_02"))
    }

    private fun saveThemeStatus() {
        // Falls back to the business-layer default name when nothing was selected.
        val themeName = selectedStyle?:BusinessContext.theme.getDefaultThemeColorName()
        ThemeContext.saveTheme(themeName)
        EventBus.getDefault().post(ThemeChangedEvent(themeName))
        onResume()
        finish()
    }
    //android.view.View$OnClickListener
    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_right ->{
                saveThemeStatus()
            }
        }
    }

}
