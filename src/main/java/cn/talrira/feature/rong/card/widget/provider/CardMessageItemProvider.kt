/*
 * Renders chat messages that carry a card task id. newView inflates an item and stores a
 * ViewHolder in its tag. bindView then loads the card through CardRepository on a main-thread
 * coroutine, turns its JSON "elements" into a view with MyJsonRender, and places it in the
 * holder's container. The holder records the bound task id and the last rendered JSON, so recycled
 * views are cleared when they switch tasks and late or unchanged results are skipped. A click
 * loads the same card and opens its "card_link" in a web view activity.
 */
package cn.talrira.feature.rong.card.widget.provider

import android.content.Context
import android.content.ContextWrapper
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.talrira.feature.rong.card.message.CardMessageContent
import cn.talrira.feature.rong.card.repository.CardRepository
import cn.talrira.feature.rong.imports.MyJsonRender
import cn.talrira.feature.rong.imports.MyWebView
import com.talrira.talrira_rong.R
import io.rong.imkit.RongContext
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.utilities.RongUtils
import io.rong.imkit.widget.provider.IContainerItemProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

@ProviderTag(
    messageContent = CardMessageContent::class,
    showPortrait = false,
    centerInHorizontal = true
)
class CardMessageItemProvider : IContainerItemProvider.MessageProvider<CardMessageContent>() {

    override fun bindView(view: View, position: Int,
                          content: CardMessageContent,
                          message: UIMessage) {

        val context = view.context
        val holder = view.tag as ViewHolder
        val parent = holder.container

        if (parent != null) {

            // A view reused for another task drops its old content and resets json, so the new
            // card renders even if its JSON matches the previous one.
            if (holder.boundTaskId != content.taskId) {
                parent.removeAllViews()
                holder.json = null
            }
            // This is set before the launch so the check after the lookup can tell whether the
            // view was rebound while get was suspended.
            holder.boundTaskId = content.taskId

            content.taskId?.let { id ->
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        val repository = CardRepository(context)
                        val card = repository.get(id)
                        // re-render only when the card content has changed
                        if (card != null && holder.boundTaskId == id && holder.json != card.value) {
                            // A null value parses as an empty object, and a missing "elements" key
                            // renders an empty object.
                            val root = JSONObject(card.value ?: "{}").optJSONObject("elements") ?: JSONObject()
                            val cardView = MyJsonRender.render(
                                context,
                                root,
                                object : MyJsonRender.OnButtonClickListener {
                                    override fun onButtonClick(json: JSONObject) {
                                    }
                                }
                            )
                            cardView.layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            // Clearing again here leaves exactly one card view, even if another
                            // lookup for this view already added one.
                            parent.removeAllViews()
                            parent.addView(cardView)
                            // Remembering the value lets a later bind with identical JSON skip
                            // rendering.
                            holder.json = card.value
                        }
                    } catch (ex: Exception) {
                        // A lookup or parse failure is only logged, and the container keeps
                        // whatever it already held.
                        Log.e(TAG, "bindView:" + ex.message, ex)
                    }
                }
            }
        }
    }


    override fun getContentSummary(data: CardMessageContent?): Spannable {
        val context: ContextWrapper = RongContext.getInstance()

        // The summary is the same fixed text for every card, whatever the message holds.
        return SpannableString(context.resources.getString(R.string.rc_card_message_content_text))
    }

    override fun newView(context: Context, group: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.rc_item_card_message, null)
        // The width is the screen width minus 32dp, converted to pixels by RongUtils.dip2px.
        view.layoutParams = ViewGroup.LayoutParams(
            RongUtils.getScreenWidth() - RongUtils.dip2px(32F), ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val holder = ViewHolder()
        holder.container = view.findViewById(R.id.rong_card_container)
        // bindView gets the holder back from this tag with an unchecked cast.
        view.tag = holder
        return view
    }

    override fun onItemClick(view: View?, position: Int, content: CardMessageContent?, message: UIMessage?) {


        if (view == null) {
            return
        }
        val context = view.context

        if (context != null && content != null) {
            val taskId = content.taskId
            if (taskId != null) {

                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        val repository = CardRepository(context)
                        val card = repository.get(taskId)
                        if (card != null) {
                            // optString returns an empty string for a missing key, so a card
                            // without card_link still opens the web view.
                            val root = JSONObject(card.value ?: "{}")
                            val url = root.optString("card_link") ?: ""
                            MyWebView.startCordovaWebViewActivity(context, url, null)
                        }
                    } catch (ex: Exception) {
                        Log.e(TAG, "bindView:" + ex.message, ex)
                    }
                }
            }
        }
    }


    /**
     * This is per-item state stored in the view tag, and it lives as long as the recycled view
     * does.
     */
    class ViewHolder {
        var container: ViewGroup? = null
        var json: String? = null
        /**
         * It is compared with content.taskId through equals, and it starts as null, so the first
         * bind always clears the container.
         */
        var boundTaskId: Any? = null
    }

    companion object {
        private const val TAG = "CardMessageItemProvider"
    }
}
