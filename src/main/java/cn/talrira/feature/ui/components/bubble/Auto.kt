package cn.talrira.feature.ui.components.bubble

/**
 * Which sides the bubble may be placed on when chosen automatically.
 */
enum class Auto {
	AROUND,        //自动选择上下左右中心
	UP_AND_DOWN, //自动选择上下中心
	LEFT_AND_RIGHT //自动选择左右中心
}
