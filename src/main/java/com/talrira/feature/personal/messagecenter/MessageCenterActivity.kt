package com.talrira.feature.personal.messagecenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.talrira.business.personal.showMessageCenterIcon
import com.talrira.business.BusinessContext
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.PublicServiceContactParam
import com.talrira.feature.personal.messagecenter.db.PersonalRealm
import com.talrira.feature.personal.messagecenter.subscribeservice.api.SubscribeServiceSubscribeEvent
import com.talrira.feature.personal.messagecenter.subscribeservice.api.SubscribeServiceUnsubscribeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

@Suppress("unused", "CovariantEquals")
class MessageCenterActivity : MessageCenterActivityVariant() {

    private val userIndexableList = ArrayList<PublicServiceContactParam>()

    private val myAdapter = RecyclerAdapter()

    companion object {
        @JvmStatic
        fun start(activity: Activity){
            activity.startActivity(Intent().apply {
                setClass(activity, MessageCenterActivity::class.java)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeadTitle(getString(R.string.personal_message_center))
        setTitle(getString(R.string.personal_button_back), false)
        LinearLayoutManager(this).orientation = LinearLayoutManager.VERTICAL
        binding.recyclerview.setAdapter(myAdapter)
        binding.recyclerview.setOnItemClickListener { _, _, position, _ ->
            val publicServiceContactParam: PublicServiceContactParam =
                userIndexableList.get(position)
            val url = "${BusinessContext.api?.getApiUrl("i/push/history")}?channelId=${publicServiceContactParam.mCid}"
            PersonalRealm.instance.init(application)
            PersonalRealm.instance.getRealm()!!.executeTransaction {
                val messageCenterParam =
                    it.where(MessageCenterParam::class.java)
                        .equalTo(MessageCenterParam::mCid.name, publicServiceContactParam.mCid).findFirst()
                if (messageCenterParam != null) {
                    messageCenterParam.read = true
                    it.insertOrUpdate(messageCenterParam)
                }
            }
            BusinessContext.webView?.openWebView(this, url,"")
        }
        viewModel.userIndexableList.observe(this) {
            userIndexableList.clear()
            userIndexableList.addAll(it)
            myAdapter.notifyDataSetChanged()
        }
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.filterByKeyword(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeServiceSubscribeEvent) {
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.filterByKeyword(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeServiceUnsubscribeEvent) {
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.filterByKeyword(false)
        }
    }

    /**
     * Section of a service: 0 subscribe, 1 public, 2 anything else
     */
    fun getHeaderId(item: PublicServiceContactParam): Long {
        return when (item.type) {
            "subscribe" -> 0L
            "public" -> 1L
            else -> 2L
        }
    }

    inner class RecyclerAdapter : BaseAdapter(), StickyListHeadersAdapter {

        override fun getHeaderId(position: Int): Long {
            val publicServiceContactParam: PublicServiceContactParam = getItem(position)
            return this@MessageCenterActivity.getHeaderId(publicServiceContactParam)
        }

        override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View =
                convertView ?: layoutInflater.inflate(
                    R.layout.personal_layout_public_service_list_section_view,
                    parent,
                    false
                ).apply { tag = HeaderViewHolder(this) }
            val viewHolder: HeaderViewHolder =
                (view.tag as? HeaderViewHolder) ?: HeaderViewHolder(view)
            viewHolder.name?.let {
                it.text = when (getHeaderId(position)) {
                    0L -> getString(R.string.personal_service_type_subscribe)
                    1L -> getString(R.string.personal_service_type_service)
                    else -> ""
                }
            }
            return view
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View =
                convertView ?: LayoutInflater.from(this@MessageCenterActivity)
                    .inflate(R.layout.personal_public_service_list_item, parent, false).apply {
                        tag = ContentViewHolder(this)
                    }
            onBindViewHolder((view.tag as? ContentViewHolder) ?: ContentViewHolder(view), position)
            return view
        }

        override fun getItem(position: Int): PublicServiceContactParam {
            return this@MessageCenterActivity.userIndexableList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return this@MessageCenterActivity.userIndexableList.size
        }

        private fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
            val param: PublicServiceContactParam = getItem(position)
            holder.name.let { it.text = param.name }
            holder.description.let {
                it.text = param.description ?: ""
            }
            holder.icon.showMessageCenterIcon(this@MessageCenterActivity,param.icon,R.drawable.defultpor)
            holder.boundMsgInfo?.removeAllChangeListeners()
            holder.boundMsgInfo = null
            holder.redDot.visibility = View.GONE
            val realm = PersonalRealm.instance.getRealm()
            val msgInfo = realm?.where(MessageCenterParam::class.java)
                ?.equalTo(MessageCenterParam::mCid.name, param.mCid)
                ?.equalTo(MessageCenterParam::read.name, false)?.findFirst()
            holder.boundMsgInfo = msgInfo
            msgInfo?.addChangeListener<MessageCenterParam> { result ->
                this@MessageCenterActivity.runOnUiThread {
                    holder.redDot.visibility = when (result?.read ?: true) {
                        true -> View.GONE
                        false -> View.VISIBLE
                    }
                }
            }
            msgInfo?.let {
                this@MessageCenterActivity.runOnUiThread {
                    holder.redDot.visibility = when (it.read) {
                        true -> View.GONE
                        false -> View.VISIBLE
                    }
                }
            }
        }
    }

    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val description: TextView = itemView.findViewById(R.id.description)
        val redDot: View = itemView.findViewById(R.id.personal_messagecenter_item_reddot)
        var boundMsgInfo: MessageCenterParam? = null
    }


}
