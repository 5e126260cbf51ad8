/*
 * Shows the profile of one subscribe service, identified by the id passed in the arguments, and
 * lets the user subscribe, unsubscribe, pin it, share it as a contact card, open its chat and
 * browse its pushed messages. Background coroutines fetch the profile from
 * SubscribeServiceProfileRepository and the message list from SubscribeServiceApi, then switch to
 * the UI thread to write into the inherited viewModel's data, subscribe and messages values.
 * Observers registered in onActivityCreated turn those values into views, so view updates flow
 * through the view model rather than being set directly by the loaders. mCid must be read in
 * onAttach and repository built in onActivityCreated before any loader or subscribe action runs.
 */
package cn.talrira.im.rong.subscribeservice.ui.subscribeservicedetail

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talrira.business.rong.subscribeservice.showSubscribeServiceIcon
import cn.talrira.facebook.react.bridge.runOnUiThread
import cn.talrira.feature.rong.subscribeservice.ui.subscribeservicedetail.SubscribeServiceDetailFragmentVariant
import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceApi
import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceMessage
import cn.talrira.im.rong.subscribeservice.repository.SubscribeServiceProfileRefreshedEvent
import cn.talrira.im.rong.subscribeservice.repository.SubscribeServiceProfileRepository
import cn.talrira.io.rong.contactcard.sendContactCardMessage
import cn.talrira.io.rong.imkit.model.ConversationUpdateEvent
import cn.talrira.io.rong.imkit.setConversationToTopAsync

import com.talrira.business.BusinessContext
import com.talrira.business.contact.IContactChooseCallback
import com.talrira.business.contact.IContactProvider
import com.talrira.feature.actionsheet.ActionSheetDialog
import com.talrira.im.api.PublicSignInfoData
import com.talrira.im.utils.ToastUtils2
import com.talrira.talrira_rong.R

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscribeServiceDetailFragment : SubscribeServiceDetailFragmentVariant(),
    ActionSheetDialog.MenuListener {

    companion object {
        /**
         * Stores the id under the "mCid" key, which onAttach reads back; onAttach falls back to an
         * empty string when the key is absent.
         */
        fun newInstance(mCid: String): SubscribeServiceDetailFragment {
            val fragment = SubscribeServiceDetailFragment()
            val bundle = Bundle()
            bundle.putString("mCid", mCid)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Every API, repository and chat call keys on this id, so touching it before onAttach throws
     * an uninitialized-property error.
     */
    private lateinit var mCid: String

    /**
     * Dispatches on the row's label text, comparing it with the same string resources
     * onActivityCreated used to build the menu; a label matching neither does nothing.
     */
    override fun onItemSelected(position: Int, item: String?) {
        if (item == getString(R.string.rc_subscribe_service_detail_action_top)) {
            doTop()
        } else
            if (item == getString(R.string.rc_subscribe_service_detail_action_share)) {
                doShare()
            }
    }

    override fun doShare() {
        // Opens the contact picker; its callback sends one contact card describing this service to
        // each picked user and then closes the picker activity.
        context?.let {
            BusinessContext.contact.startSelect(it, null, 0, 500, 0, false, true, null, null, object :
                IContactChooseCallback {
                override fun onSuccess(
                    activity: Activity,
                    imids: ArrayList<String>,
                    users: ArrayList<IContactProvider.UserInfo>
                ) {
                    // If the profile has not loaded yet, no card is sent but the picker still
                    // closes; a Uri.parse failure falls back to a null portrait so the card is
                    // still sent.
                    viewModel.data.value?.let {
                        val uri = try {
                            Uri.parse(it.icon)
                        } catch (e: Exception) {
                            null
                        }
                        // Users without an imid are skipped, which is what keeps the imid!! below
                        // from throwing.
                        users.filter {
                                user -> user.imid != null
                        }.forEach {
                            user ->
                            RongIM.getInstance().sendContactCardMessage(
                                targetId = user.imid!!,
                                conversationType = Conversation.ConversationType.PRIVATE,
                                userInfo = UserInfo(it.mCid, it.name, uri),
                                comment = ""
                            )
                        }
                    }
                    activity.finish()
                }
            })
        }
    }

    override fun doTop() {
        // Pins the conversation off the main thread; the success toast is posted to the UI thread
        // and skipped when the fragment has no context, and any failure is only logged.
        GlobalScope.launch {
            try {
                RongIM.getInstance()
                    .setConversationToTopAsync(
                        type = Conversation.ConversationType.APP_PUBLIC_SERVICE,
                        targetId = mCid,
                        isTop = true
                    )
                context?.let {
                    it.runOnUiThread {
                        ToastUtils2(it).toastCenterSuccess(getString(R.string.rc_public_service_pin_success))
                    }
                }
            } catch (e: Exception) {
                Log.e("SubscribeService", e.message, e)
            }
        }
    }

    /**
     * Cancelling the menu needs no work here.
     */
    override fun onCancel() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.rc_subscribe_service_detail_fragment, container, false)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Reads the service id before the view exists so the loaders started in onActivityCreated
        // can use it; a missing argument yields an empty id.
        mCid = arguments?.getString("mCid") ?: ""
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // doUpdateData, doSubscribe, doUnsubscribe and onEvent all use repository, so none of them
        // may run before this assignment.
        repository = SubscribeServiceProfileRepository(activity!!)

        // Subscribed shows the unsubscribe block and hides the subscribe button, and the reverse
        // otherwise; a null value counts as not subscribed. The show-more row depends on this
        // flag, so it is recomputed here.
        viewModel.subscribe.observe(this) {
            requireView().findViewById<TextView>(R.id.rc_button_subscribe).visibility =
                if (it == true) View.GONE else View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.rc_linearlayout_unsubscribe).visibility =
                if (it == true) View.VISIBLE else View.GONE

            bindShowMore()
        }

        // Fills name, description, id line and icon from the profile; null fields render as empty
        // text, and a null profile leaves the previously shown values in place.
        viewModel.data.observe(this) {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.name)?.apply {
                    text = it.name ?: ""
                }

                requireView().findViewById<TextView>(R.id.rc_textview_description)?.apply {
                    text = it.description ?: ""
                }

                requireView().findViewById<TextView>(R.id.rc_textview_id)?.apply {
                    text = "${getString(R.string.rc_text_subscribe)}: ${it.mCid ?: ""}"
                }

                this.context?.let {
                    ctx ->
                    requireView().findViewById<ImageView?>(R.id.rc_imageview_icon)?.apply {
                        this.showSubscribeServiceIcon(ctx, it.icon)
                    }
                }
            }
        }

        // Re-evaluates the show-more row on each message list change, since it needs both a
        // subscription and at least one message.
        viewModel.messages.observe(this) {
            bindShowMore()
        }

        // The chat title prefers the profile name, then its id, then an empty string when no
        // profile is loaded.
        requireView().findViewById<TextView>(R.id.rc_button_enter_subscribe).setOnClickListener {
            context?.let { ctx ->
                BusinessContext.im?.startPublicServiceChat(
                    context = ctx,
                    type = "subscribe",
                    imid = mCid,
                    title = viewModel.data.value?.name ?: viewModel.data.value?.mCid ?: ""
                )
            }
        }
        requireView().findViewById<TextView>(R.id.rc_textview_all).setOnClickListener {
            doEnterSubscribeService()
        }
        requireView().findViewById<TextView>(R.id.rc_button_subscribe).setOnClickListener {
            doSubscribe()
        }

        requireView().findViewById<TextView>(R.id.rc_button_unsubscribe).setOnClickListener {
            showUnsubscribeMenu()
        }

        // Starts the profile load; results arrive through viewModel.data and viewModel.subscribe
        // and reach the views via the observers above.
        doUpdateData()

        // Tapping a message opens its url in the web view; messages with a null or empty url are
        // ignored.
        val adapter = SubscribeServiceMessageListAdapter {
            if (!it.url.isNullOrEmpty()) {
                context?.let { context1 ->
                    BusinessContext.webView?.openWebView(context1, it.url, "")
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rc_top_message).let {
            it.layoutManager =
                LinearLayoutManager(context).apply {
                    orientation =
                        LinearLayoutManager.VERTICAL
                }
        }

        requireView().findViewById<RecyclerView>(R.id.rc_top_message).let {
            it.adapter = adapter
        }

        // A second observer on messages feeds the list; null becomes an empty list, and the whole
        // list is redrawn on every change.
        viewModel.messages.observe(this, Observer { items ->
            adapter.items = items ?: emptyList<SubscribeServiceMessage>()
            adapter.notifyDataSetChanged()
        })
        doUpdateTopMessages()

        // Built once with pin and share rows whose labels onItemSelected matches against, then
        // handed to the inherited menuView.
        val dialog = ActionSheetDialog(context)
        dialog.setMenuListener(this)
        dialog.setCancelText(getString(R.string.rc_button_cancel))
        dialog.addMenuItem(getString(R.string.rc_subscribe_service_detail_action_top))
        dialog.addMenuItem(getString(R.string.rc_subscribe_service_detail_action_share))
        menuView = dialog
    }

    private fun bindShowMore() {
        // Example: subscribed with three messages gives VISIBLE; not subscribed, or subscribed
        // with a null or empty list, gives GONE.
        val visibility =
            if (viewModel.subscribe.value == true && (viewModel.messages.value?.size ?: 0) > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        requireView().findViewById<TextView>(R.id.rc_textview_all).visibility = visibility
        requireView().findViewById<ImageView>(R.id.rc_imageview_all).visibility = visibility
    }

    /**
     * Reloads the profile on the main thread whenever a profile refresh event is posted to
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeServiceProfileRefreshedEvent) {
        doUpdateData()
    }

    private fun doUpdateData() {
        // The activity check happens only at launch; bindData checks context again before touching
        // the view model.
        GlobalScope.launch {
            if (activity != null) {
                val data = repository.get(mCid)
                bindData(data)
            }
        }
    }

    private fun doEnterSubscribeService() {
        // Appends the service id as the channelId query parameter to the push history endpoint and
        // opens that page in the web view.
        val url =
            "${BusinessContext.api?.getApiUrl("i/push/history")}?" +
                "channelId=$mCid"
        context?.let { ctx ->
            BusinessContext.webView?.openWebView(ctx, url, "")
        }
    }

    private fun doSubscribe() {
        // Order matters: the server subscribe must succeed before the flag flips, the repository
        // refreshes, the chat opens and the conversation update event is posted; any exception
        // skips the remaining steps and is only logged.
        GlobalScope.launch {
            try {
                SubscribeServiceApi.subscribe(mCid)
                context?.let {
                    it.runOnUiThread {
                        viewModel.subscribe.value = true
                    }
                }
                repository.refresh(mCid)
                context?.let { ctx ->
                    BusinessContext.im?.startPublicServiceChat(
                        context = ctx,
                        type = "subscribe",
                        imid = mCid,
                        title = viewModel.data.value?.name ?: viewModel.data.value?.mCid ?: ""
                    )
                }
                EventBus.getDefault()
                    .post(
                        ConversationUpdateEvent(
                            targetId = mCid,
                            conversationType = Conversation.ConversationType.APP_PUBLIC_SERVICE
                        )
                    )
            } catch (e: Exception) {
                Log.e("SubscribeService", e.message, e)
            }
        }
    }

    override fun doUnsubscribe() {
        // The server unsubscribe runs first; cleanup is not awaited, so the flag flip, repository
        // refresh and activity finish proceed while unpinning and removal may still be running,
        // and cleanup errors are logged inside their own coroutine.
        GlobalScope.launch {
            try {
                SubscribeServiceApi.unsubscribe(mCid)
                // Unpin and remove the conversation in the background
                GlobalScope.async {
                    try {
                        RongIM.getInstance().setConversationToTopAsync(
                            type = Conversation.ConversationType.APP_PUBLIC_SERVICE,
                            targetId = mCid,
                            isTop = false
                        )
                        BusinessContext.im?.removeConversationAsync("subscribe", mCid)
                    } catch (e: Exception) {
                        Log.e("SubscribeService", e.message ?: "unknown error", e)
                    }
                }
                context?.let {
                    it.runOnUiThread {
                        viewModel.subscribe.value = false
                    }
                }
                repository.refresh(mCid)
                activity?.finish()
            } catch (e: Exception) {
                Log.e("SubscribeService", e.message, e)
            }
        }
    }

    private fun doUpdateTopMessages() {
        GlobalScope.launch {
            try {
                // A failure is only logged, so the list keeps whatever it showed before.
                val messages = SubscribeServiceApi.getSubscribeServiceMessageList(mCid)
                bindTopMessages(messages)
            } catch (e: Exception) {
                Log.e("SubscribeService", e.message, e)
            }
        }
    }

    /**
     * Assigned in onActivityCreated from the host activity; see the ordering rule noted there.
     */
    private lateinit var repository: SubscribeServiceProfileRepository

    /**
     * LiveData values must be set on the main thread, hence the hop; the list is dropped when the
     * fragment has no context.
     */
    private fun bindTopMessages(messages: ArrayList<SubscribeServiceMessage>) {
        context?.let {
            it.runOnUiThread {
                viewModel.messages.value = messages
            }
        }
    }

    /**
     * A null profile leaves the subscribe flag unchanged but still sets data to null, which the
     * data observer then ignores.
     */
    private fun bindData(data: PublicSignInfoData?) {
        context?.let {
            it.runOnUiThread {
                if (data != null) {
                    viewModel.subscribe.value = data.subscribe
                }
                viewModel.data.value = data
            }
        }
    }
}
