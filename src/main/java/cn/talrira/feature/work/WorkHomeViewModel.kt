/*
 * Exposes work-home data as LiveData. refresh reads the stored result from WorkRealmUtils into the
 * app list and, optionally, the banner list, and initNewsList fetches news from the server into
 * mNewsList. Values are published with postValue, which can be called from a background thread.
 */
package cn.talrira.feature.work

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talrira.feature.work.IWorkRequest
import com.talrira.feature.work.bean.ViewPagerInfo
import com.talrira.feature.work.bean.WorkApplicationInfo
import com.talrira.feature.work.bean.WorkNewsInfo
import com.talrira.feature.work.serverApi.WorkServerApi
import com.talrira.realm.WorkRealmUtils
import org.json.JSONException
import org.json.JSONObject

class WorkHomeViewModel : ViewModel() {
     val res = MutableLiveData<JSONObject>()
    val workAppList = MutableLiveData<List<WorkApplicationInfo>>()
    val bannerList = MutableLiveData<List<ViewPagerInfo>>()
    val mNewsList = MutableLiveData<List<WorkNewsInfo>>()
    /**
     * Banners are republished only when refreshBanner is true; the app list is posted on every
     * call.
     */
    fun refresh(refreshBanner:Boolean=false){
        val res = WorkRealmUtils.dealResult()
        // Any failure reading or casting the stored entry yields an empty list, so observers still
        // receive a value.
        val workAppObj =try {
            res["workAppList"] as List<WorkApplicationInfo>
        }catch (e:Exception){
            emptyList()
        }
        workAppList.postValue(workAppObj)
        if(refreshBanner){
            val bannerObj = try {
                res["bannerList"] as List<ViewPagerInfo>
            }catch (e:Exception){
                emptyList()
            }
            bannerList.postValue(bannerObj)
        }


    }

    fun initNewsList() {
        WorkServerApi.getNewsList(object : IWorkRequest {
            override fun onSuccess(res: JSONObject?) {
                val news = try {
                    res!!["data"] as List<WorkNewsInfo>
                } catch (e: JSONException) {
                    e.printStackTrace()
                    emptyList<WorkNewsInfo>()
                }
             mNewsList.postValue(news)
            }

            // On failure only a debug log is written, and mNewsList keeps its previous value.
            override fun onFail(msg: String?) {
                Log.d("newserro", msg.toString())
            }
        })
    }
}
