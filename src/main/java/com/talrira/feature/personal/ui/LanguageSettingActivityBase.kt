/*
 * Lets the user pick the app language from four rows and applies it only when save is tapped.
 * Every selection, the stored one at start or a tap, goes through changeLanguage, which hides all
 * check arrows, shows the chosen one and records it in langType. onClickSave compares langType
 * with the starting choice in defaultType before passing it to MultiLanguageUtil. A null locale
 * means following the system.
 */
package com.talrira.feature.personal.ui

import android.os.Bundle
import android.view.View
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import com.talrira.feature.personal.R
import com.talrira.feature.personal.databinding.PersonalActivityLanguageSettingBinding
import com.talrira.im.utils.MultiLanguageUtil
import java.util.Locale

open class LanguageSettingActivityBase : VariantBaseActivity() ,
    View.OnClickListener{

    /**
     * Pending choice; null stands for the auto row.
     */
    private var langType : Locale? = null
    /**
     * initDefaultLanguageSelection replaces this starting value in onCreate, before save can be
     * tapped.
     */
    private var defaultType : Locale?= Locale.SIMPLIFIED_CHINESE //默认为中文简体

    lateinit var binding : PersonalActivityLanguageSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_language_setting)
        // Must follow setContentView, since the root is looked up by id in the layout just set.
        binding =PersonalActivityLanguageSettingBinding.bind(findViewById(R.id.personal_activity_language_setting))
        setHeadTitle(getString(R.string.emp_ids_personal_title_language))
        setTitle(getString(R.string.personal_button_back))
        setRightVisibility(View.VISIBLE)
        // Without a right button, nothing ever calls onClickSave.
        mBtnRight?.let{
            it.text = getString(R.string.btn_save)
            it.setOnClickListener{
                onClickSave()
            }
        }
        binding.langAuto.setOnClickListener(this)
        binding.langChineseSimplified.setOnClickListener(this)
        binding.langChineseTraditional.setOnClickListener(this)
        binding.langEnglish.setOnClickListener(this)
        initDefaultLanguageSelection()
    }

    fun onClickSave(){
        // Only countries are compared: "CN", "TW", an empty string for ENGLISH and null for auto,
        // so any move between two rows saves, while reselecting the same row does not.
        if(defaultType?.country != langType?.country) setLanguage(langType)
    }
    private fun initDefaultLanguageSelection() {
        val local= if(MultiLanguageUtil.isAutoBySystem(this)) null else MultiLanguageUtil.getAppLocale(this)
        // Passing false records the starting choice in defaultType as well as langType, so the
        // save button can tell whether anything changed.
        changeLanguage(local, false)
    }
    private fun allgone(){
        binding.langAutoArrow.visibility = View.GONE
        binding.langChineseSimplifiedArrow.visibility = View.GONE
        binding.langChineseTraditionalArrow.visibility = View.GONE
        binding.langEnglishArrow.visibility = View.GONE
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.lang_auto -> changeLanguage(null )
            R.id.lang_chinese_simplified -> changeLanguage(Locale.SIMPLIFIED_CHINESE )
            R.id.lang_chinese_traditional -> changeLanguage(Locale.TRADITIONAL_CHINESE )
            R.id.lang_english -> changeLanguage(Locale.ENGLISH )
        }
    }

    private fun setView(type: Locale?){
        // Null maps to "else", and ENGLISH lands there too because its country is empty; the
        // language check below tells them apart, so a stored Locale("fr","FR") shows the auto
        // arrow.
        when(type?.country ?: "else"){
            "CN" -> binding.langChineseSimplifiedArrow.visibility = View.VISIBLE
            "TW"  ->binding.langChineseTraditionalArrow.visibility = View.VISIBLE
            else ->{
                if("en" == type?.language) binding.langEnglishArrow.visibility = View.VISIBLE
                else binding.langAutoArrow.visibility = View.VISIBLE
            }
        }

    }
    private fun changeLanguage( local: Locale?, doSet : Boolean = true){
        allgone()
        setView(local)
        // langType starts as the stored choice, so saving with no tap compares it against
        // itself.
        if(doSet) langType = local
        else { defaultType = local; langType = local }
    }

    private fun setLanguage( local: Locale?){
        MultiLanguageUtil.changeAppLanguage(this, local, true, true)
    }
}
