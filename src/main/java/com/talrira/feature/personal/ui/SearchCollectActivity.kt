/*
 * Provides a keyword search over a list of AllCollectParam entries passed in through the intent
 * extra "test". initView keeps that full list, connects the RecyclerView to the inner adapter and
 * sends every text change in editEt to search. search rebuilds mcollectParamList from the full
 * list and then notifies the adapter. The adapter reads mcollectParamList directly, so the list
 * and the notify call must always change together. The companion start method packs the list under
 * the same "test" key and opens SearchCollectVariantActivity.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.collect.R
import cn.talrira.feature.collect.databinding.ActivitySearchCollectBinding
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.business.BusinessContext
import com.talrira.feature.collect.ui.SearchCollectVariantActivity
import com.talrira.im.base.BaseActivity
import com.talrira.im.utils.AllCollectParam
import com.google.common.collect.Collections2

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Open so a subclass can swap the layout through setLayout or override initView and search, but
 * that layout must still contain collect_activity_search_collect for the binding.
 */
open class SearchCollectActivity : BaseActivity(), View.OnClickListener {
    private val myAdapter = RecyclerAdapter()
    /**
     * The full, unfiltered source list; it stays null when the intent has no "test" extra.
     */
    var allcollectParamList: List<AllCollectParam>? =null
    /**
     * The current search hits. It is cleared and refilled in place, so the adapter always reads
     * the same list instance.
     */
    val mcollectParamList= arrayListOf<AllCollectParam>()
    private lateinit var binding: ActivitySearchCollectBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setLayout must run before initView, because the binding looks up its root view in
        // content that is already inflated.
        setContentView(setLayout())
        initView()
    }



    open fun initView() {
        binding = ActivitySearchCollectBinding.bind(findViewById(R.id.collect_activity_search_collect))
        binding.cancle.setOnClickListener(this)
        binding.delete.setOnClickListener(this)
        setHeadVisibility(View.GONE)
        //取到新的消息集合的数据
        allcollectParamList = (intent.getSerializableExtra("test") as List<AllCollectParam>?)
        binding.recyclerview.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@SearchCollectActivity)
            itemAnimator = DefaultItemAnimator()
            adapter = myAdapter
        }
        binding.editEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Reads the whole current text rather than only the changed part, so each
                // keystroke reruns the full filter.
                search(binding.editEt.text.toString())
            }

            override fun afterTextChanged(editable: Editable) {}
        })

    }



    open fun setLayout(): Int = R.layout.activity_search_collect

    //搜索框的点击事件
    override fun onClick(v: View?) {

        when (v!!.id) {
            R.id.cancle -> finish()
            R.id.delete -> {
                // Clearing the text and then searching the empty string empties the results and
                // hides this delete button.
                binding.editEt.setText(null)
                search(binding.editEt.text.toString())
            }
        }
    }
    open fun search(keyword:String){
        // An empty keyword shows nothing rather than the whole list. A non-empty keyword shows the
        // delete button and only the matching entries.
        if (TextUtils.isEmpty(keyword)){
            //清空搜索结果
            mcollectParamList?.clear()
            myAdapter.notifyDataSetChanged()
            //隐藏删除(小差号)
            binding.delete.visibility= View.GONE
        }else{
            binding.delete.visibility= View.VISIBLE

            //根据关键字查找
            mcollectParamList?.clear()
            // Guava's Collections2.filter returns a lazy view over allcollectParamList, and addAll
            // copies the matches into mcollectParamList. AllCollectParam.predicateByKeyword
            // decides what counts as a match.
            Collections2.filter(allcollectParamList!!,AllCollectParam.predicateByKeyword(keyword))?.let { mcollectParamList?.addAll(it) }
            myAdapter.notifyDataSetChanged()

        }
    }

    inner class RecyclerAdapter() :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return ContentViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.rc_item_collect, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // position indexes the filtered list, so it must stay in step with getItemCount.
            val param = mcollectParamList[position]

            val holder = holder as ContentViewHolder
            holder.let {
                it.tvName.text = param.title
                it.tvTime.text = getTodayDateTime(param.timestamp)
                it.ll.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // The listener captures param on each bind, so a recycled row opens its
                        // current entry's address and title.
                        BusinessContext.getWebView()!!.openWebView(this@SearchCollectActivity, param.address, param.title)
                    }
                })

            }


        }

        override fun getItemCount(): Int = mcollectParamList.size

    }

    inner class ContentViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById<View>(R.id.title) as TextView
        val tvTime: TextView = itemView.findViewById<View>(R.id.time) as TextView
        val ll: LinearLayout = itemView.findViewById<View>(R.id.ll) as LinearLayout
    }
    companion object{
        /**
         * Formats epoch milliseconds as year-month-day hour:minute in the default locale and time
         * zone, building a new formatter on every call.
         */
        fun getTodayDateTime(milSecond: Long): String {
            val date = Date(milSecond)
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            return format.format(date)
        }
        fun start(context: Context,collectParamList:List<AllCollectParam>?) {
            val intent = Intent(context, SearchCollectVariantActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("test",collectParamList as Serializable?)
            intent.putExtras(bundle)
            // When checkLandscape is true, the activity is wrapped in an ActivityFragment and
            // started on the "default" navigation host with "more". If that host is null, nothing
            // starts. Otherwise it launches as a normal activity.
            if (context.checkLandscape()) {
                val hostManager = NavigationHostManager.getNavigationHost("default")
                ActivityFragment().apply {
                    setActivityClass(SearchCollectVariantActivity::class)
                    setActivityId(SearchCollectVariantActivity::class.java.name)
                    setIntent(intent)
                }.run {
                    hostManager?.startFragment(this,"more")
                }
            }

            else context.startActivity(intent)

        }
    }
}
