package com.talrira.feature.personal.ui

/**
 * 个人信息页面
 */
class PersonalVariantsActivity : PersonalActivity() {
}
