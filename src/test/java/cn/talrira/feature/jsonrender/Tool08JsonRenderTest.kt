/*
 * Renders a JSON layout into views with JsonRender and walks the resulting tree. views() flattens
 * it depth first with each parent before its children, so the collected texts follow the JSON
 * order. The button's click passes its own JSON object to the listener. A component type the
 * renderer does not handle makes render throw.
 */
package cn.talrira.feature.jsonrender

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class Tool08JsonRenderTest {

    /**
     * Pre-order: the view itself, then each child's subtree in index order.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    @Test
    fun tool08_serverLayoutShowsItsTextAndReportsTheButtonPressed() {
        // A column div whose "childrens" list holds a text and then a button; the button's
        // "action" is what the listener should receive.
        val layout = JSONObject("""{"div":{"style":{"flex-direction":"column","padding":"8"},"childrens":[
            {"text":{"text":"Approve leave for Bob?","style":{"color":"#333333"}}},
            {"button":{"text":"Approve","action":"approve"}}]}}""")
        var pressed: JSONObject? = null
        val view = JsonRender.render(RuntimeEnvironment.getApplication(), layout, object : JsonRender.OnButtonClickListener {
            override fun onButtonClick(json: JSONObject) { pressed = json }
        })

        val texts = views(view).filterIsInstance<TextView>().map { it.text.toString() }
        assertEquals(listOf("Approve leave for Bob?", "Approve"), texts)
        // The button is the only view expected to have a click listener, so the first one found is
        // pressed.
        views(view).first { it.hasOnClickListeners() }.performClick()
        assertEquals("approve", pressed!!.getString("action"))
    }

    @Test
    fun tool08_unknownComponentIsRefused() {
        // "video" is not a component the renderer knows, so render has to throw instead of
        // returning a view.
        assertThrows(Exception::class.java) {
            JsonRender.render(RuntimeEnvironment.getApplication(), JSONObject("""{"video":{}}"""),
                object : JsonRender.OnButtonClickListener { override fun onButtonClick(json: JSONObject) {} })
        }
    }
}
