/*
 * A search box that reports its text to a listener when the keyboard's search key is pressed. The
 * init block inflates the layout into this view, finds the text field and attaches an
 * editor-action listener. On a search action that listener passes the current text to the
 * ISearchListener and then hides the soft keyboard.
 */
package cn.talrira.io.rong.imkit.widget.provider

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.talrira.talrira_rong.R

internal class FileSearchView
constructor(
    context: Context,
    hint: String?,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    listener: ISearchListener? = null
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.rc_file_searchview, this).findViewById<EditText>(R.id.search)
        // A non-null hint is placed in the field as its text, so the user starts with it already
        // typed.
        hint?.let {
            view.setText(it)
        }
        view.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            // Returns true only for the search action, which marks it as handled; any other action
            // returns false and falls through to default handling.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) = if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                listener?.result(view.text?.toString())
                hideKeyboard(this@FileSearchView)
                true
            } else {
                false
            }
        })
    }

    // Uses the window token of the view passed in, with no flags, to ask the input method manager
    // to close the keyboard.
    private fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            view.windowToken,
            0
        )
    }
}
