package cn.talrira.watermarkview.event

import android.app.Activity

/**
 *@desc: 更改水印文本内容
 */
data class WaterMarkChangeTextEvent(val activity: Activity, val content: String)
