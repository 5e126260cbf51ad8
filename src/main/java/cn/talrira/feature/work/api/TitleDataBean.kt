package cn.talrira.feature.work.api

/**
 * The whole envelope of the home page title list: code, message and the titles in data.
 */
data class TitleDataBean(
    val code: Int,
    val msg: String?,
    val data: List<TitleData>?,
) {
    data class TitleData(
        val id: String?,
        val name: String?,
    )
}
