/*
 * Filters app-store applications by name as the user types, switching between a pre-search panel,
 * a no-result panel and a sticky-header result list. On each text change, the type extra picks the
 * data source: the server app list, or installed apps plus selected repository apps loaded on a
 * coroutine into `list`. The repository path posts the typed text through `myHandler`, which then
 * filters `list`. The companion launcher passes the type, and in landscape hosts the screen in an
 * ActivityFragment through the navigation host instead of starting it directly.
 */
package com.talrira.feature.appstore.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.talrira.common.CommonContext
import com.talrira.feature.appstore.IAppstoreRequest
import com.talrira.feature.appstore.R
import com.talrira.feature.appstore.adapter.AppstoerSearchListAdapter
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.appstore.repository.ApplicationRepository
import com.talrira.feature.appstore.serverApi.AppstoreServerApi
import com.talrira.im.base.BaseActivity
import com.tonicarto.widget.stickygridheaders.StickyListHeadersListView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class AppStoreSearchActivity : BaseActivity() {
    /**
     * Candidate apps for the repository path; it is replaced by a fresh list on every text change,
     * then filled before the handler message is sent.
     */
    var list = arrayListOf<AppstoreApplicationInfo>()

    /**
     * Reacts only to what == 0. The message object carries the typed text, which is wrapped in a
     * SpannableStringBuilder because showResult takes an Editable.
     */
    internal var myHandler: Handler = object : Handler() {
        override fun handleMessage(msg: android.os.Message) {
            if (msg.what == 0) {
                val result = msg.obj.toString()
                showResult(SpannableStringBuilder(result),list)
            }
            super.handleMessage(msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.appstore_app_search_activity)
        setHeadVisibility(View.GONE)
        setTopThemeColor()
        btn_left!!.setOnClickListener{
            finish()
        }
        // The screen starts with only the pre-search panel visible, the same state showResult
        // restores for empty text.
        val layno = findViewById<View>(R.id.work_search_no_res) as LinearLayout
        layno!!.visibility = View.INVISIBLE
        val work_app_search_result = findViewById<View>(R.id.work_app_search_result) as StickyListHeadersListView
        work_app_search_result.visibility = View.INVISIBLE
        val layres = findViewById<View>(R.id.work_search_res_before) as LinearLayout
        layres!!.visibility = View.VISIBLE
        val searchText = findViewById(R.id.work_ctl_search_res_text) as EditText?
        searchText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.println(Log.ASSERT, "work", "beforecahnge")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.println(Log.ASSERT, "work", "cahnged")

            }

            override fun afterTextChanged(s: Editable?) {
                Log.println(Log.ASSERT, "work", "aftercahnged")
                val params = JSONObject()
                try {
                    params.put("timestamp", "0")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // A missing "type" extra reads as 0, the server path.
                when(intent.getIntExtra("type", 0)){
                    0 ->
                        AppstoreServerApi.getAppList(object :IAppstoreRequest{
                            override fun onSuccess(res: JSONObject?) {
                               // The response's "appstore_list" value is cast to a list and
                               // filtered against the text in s. onFail below does nothing, so the
                               // panels keep their last state.
                               showResult(s, res?.get("appstore_list") as List<AppstoreApplicationInfo>)
                            }

                            override fun onFail(path: String?) {
                            }

                        })
                    // Runs on the main dispatcher. Installed apps are added first, then only those
                    // repository entries whose type is null or "H5OL".
                    1 -> GlobalScope.launch(Dispatchers.Main) {
                        try{
                            list = arrayListOf()
                            ApplicationRepository(this@AppStoreSearchActivity).let {
                                list.addAll(it.getInstalled())
                                list.addAll(it.getAll().filter { item -> item.type == null||item.type == "H5OL" })
                            }
                            val msg = Message()
                            msg.what = 0
                            msg.obj = s.toString()
                            myHandler.sendMessage(msg)
                        }catch (e:Error){

                        }
                    }
                }

            }

        })

        val cancel = findViewById<TextView>(R.id.work_app_search_cancel)
        cancel.setOnClickListener { finish() }
    }

    /**
     * Null or empty text restores the pre-search panel. Otherwise names are matched by
     * case-sensitive substring, so "Ma" matches "Mail" but not "mail". Null entries in appList are
     * dropped before matching.
     */
    fun showResult(
        s: Editable?,
        appList:List<AppstoreApplicationInfo>) {
        val text = s.toString()
        if (s != null && s.toString() != "") {
                var findList = arrayListOf<AppstoreApplicationInfo>()
                for (applicationInfo in appList.filterNotNull()) {
                    if (applicationInfo.name.contains(text)) {
                        findList.add(applicationInfo)
                    }
                }
                // Fills in missing category fields on the matched objects themselves: id "nogroup"
                // and the localized no-group name. Because the items are mutated in place, later
                // searches over the same objects see the filled values.
                val groupMap = findList.map{
                    if(it.categoryId == null){
                        it.categoryId = "nogroup"
                    }
                    if(it.categoryName == null){
                        it.categoryName = this.getString(R.string.appstore_no_group)
                    }
                    it
                }.toList()
                // No match shows the no-result panel and hides the other two.
                if (groupMap.isEmpty()) {
                    //显示无结果页
                    val layres = findViewById<View>(R.id.work_search_res_before) as LinearLayout
                    layres!!.visibility = View.INVISIBLE
                    val work_app_search_result = findViewById<View>(R.id.work_app_search_result) as StickyListHeadersListView
                    work_app_search_result!!.visibility = View.INVISIBLE
                    val layno = findViewById<View>(R.id.work_search_no_res) as LinearLayout
                    layno!!.visibility = View.VISIBLE
                } else {
                    //显示搜索结果页
                    val layno = findViewById<View>(R.id.work_search_res_before) as LinearLayout
                    layno.visibility = View.INVISIBLE
                    val layres = findViewById<View>(R.id.work_search_no_res) as LinearLayout
                    layres.visibility = View.INVISIBLE
                    val work_app_search_result = findViewById<View>(R.id.work_app_search_result) as StickyListHeadersListView
                    work_app_search_result!!.visibility = View.VISIBLE
                    // A new adapter is built on every search from the matched items and the search
                    // text.
                    work_app_search_result!!.setAdapter(AppstoerSearchListAdapter(this, groupMap, text))
                }
        } else {
            val layno = findViewById<View>(R.id.work_search_no_res) as LinearLayout
            layno.visibility = View.INVISIBLE
            val work_app_search_result = findViewById<View>(R.id.work_app_search_result) as StickyListHeadersListView
            work_app_search_result.visibility = View.INVISIBLE
            val layres = findViewById<View>(R.id.work_search_res_before) as LinearLayout
            layres.visibility = View.VISIBLE
        }
    }

    /**
     * The theme colors are reapplied on resume as well as in onCreate.
     */
    override fun onResume() {
        super.onResume()
        setTopThemeColor()
    }

    /**
     * Only acts when theming is enabled. A white theme gives a white bar with black cancel text;
     * otherwise the bar takes the configured theme color and the cancel text keeps its color.
     */
    private fun setTopThemeColor(){
        if (CommonContext.getComonCheckApiCallback().useTheme()) {

            var bgColor = if (CommonContext.getCommonCheckApiCallback().isUseThemeWhite) {
                findViewById<TextView>(R.id.work_app_search_cancel).setTextColor(Color.parseColor("#000000"))
                Color.parseColor("#ffffff")
            } else {
                CommonContext.getComonCheckApiCallback().themeColor
            }
            findViewById<LinearLayout>(R.id.linearLayoutSearch).setBackgroundColor(bgColor)
        }
    }
    companion object{
        /**
         * type defaults to 0, which selects the server list in afterTextChanged.
         */
        fun startActivity(context: Context, type:Int = 0) {
            val intent = Intent(context, AppStoreSearchActivity::class.java)
            intent.putExtra("type",type)

            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // In landscape the intent is wrapped in an ActivityFragment and pushed onto the
            // "default" navigation host under the "more" tag. If no such host exists, nothing is
            // launched.
            if (context.checkLandscape()) {
                val fragment = ActivityFragment().apply {
                    setActivityClass(AppStoreSearchActivity::class)
                    setActivityId(AppStoreSearchActivity::class.java.name)
                    setIntent(intent)
                }
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "more")
            } else {
                context.startActivity(intent)
            }
        }
    }

}
