// Stand-in for io.rong.imkit.RongExtension of RongCloud IMKit 4.x: the conversation input bar (text
// field + plugin board). Plain: an EditText, a send button, and a "+" button that opens and closes the
// board: one entry per plugin of the registered modules (its title and picture), a tap runs the plugin.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {
    private Fragment mFragment;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private final List<IPluginModule> mPluginModules = new ArrayList<>();
    private ViewGroup mExtensionBar;
    private ViewGroup mEditTextLayout;
    private ViewGroup mPluginBoard;
    private EditText mEditText;
    private IExtensionClickListener mExtensionClickListener;
    private boolean pluginBoardShown;

    public RongExtension(Context context) {
        super(context);
        initView();
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        mExtensionBar = new LinearLayout(getContext());
        mEditTextLayout = new LinearLayout(getContext());
        mEditText = new EditText(getContext());
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                RongMentionManager.getInstance().onTextChanged(mConversationType, mTargetId, mEditText, s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The send toggle, the voice toggle (unused here) and the bar's container carry the ids an
        // extension subclass looks up in the bar.
        mExtensionBar.setId(R.id.rc_container_layout);
        FrameLayout send = new FrameLayout(getContext());
        send.setId(R.id.rc_send_toggle);
        Button sendText = new Button(getContext());
        sendText.setText(android.R.string.ok);
        sendText.setClickable(false);
        sendText.setFocusable(false);
        send.addView(sendText);
        ImageView voice = new ImageView(getContext());
        voice.setId(R.id.rc_voice_toggle);
        voice.setVisibility(GONE);
        send.setOnClickListener(v -> {
            if (mExtensionClickListener != null) mExtensionClickListener.onSendToggleClick(v, mEditText.getText().toString());
            mEditText.setText("");
        });
        Button plus = new Button(getContext());
        plus.setText("+");
        plus.setOnClickListener(v -> {
            if (pluginBoardShown) hidePluginBoard(); else showPluginBoard();
        });
        mEditTextLayout.addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mExtensionBar.addView(mEditTextLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mExtensionBar.addView(send);
        mExtensionBar.addView(plus);
        mExtensionBar.addView(voice);
        addView(mExtensionBar);
        mPluginBoard = new LinearLayout(getContext());
        ((LinearLayout) mPluginBoard).setOrientation(VERTICAL);
        mPluginBoard.setVisibility(GONE);
        addView(mPluginBoard);
    }

    public void setFragment(Fragment fragment) { mFragment = fragment; }

    public Fragment getFragment() { return mFragment; }

    public void setConversation(Conversation.ConversationType conversationType, String targetId) {
        mConversationType = conversationType;
        mTargetId = targetId;
        mPluginModules.clear();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> list = module.getPluginModules(conversationType);
            if (list != null) mPluginModules.addAll(list);
            module.onAttachedToExtension(this);
        }
    }

    public Conversation.ConversationType getConversationType() { return mConversationType; }

    public String getTargetId() { return mTargetId; }

    public EditText getInputEditText() { return mEditText; }

    public void setExtensionClickListener(IExtensionClickListener listener) { mExtensionClickListener = listener; }

    public List<IPluginModule> getPluginModules() { return mPluginModules; }

    public void addPlugin(IPluginModule plugin) { if (plugin != null && !mPluginModules.contains(plugin)) mPluginModules.add(plugin); }

    public void removePlugin(IPluginModule plugin) { mPluginModules.remove(plugin); }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        int position = mPluginModules.indexOf(plugin);
        // Here a plugin not on the bar throws and a null fragment starts nothing; the kit's bar
        // checks only the 0..255 range, so an unknown plugin gets a code of requestCode alone.
        if (position < 0) throw new IllegalArgumentException("plugin is not on this extension");
        if (requestCode < 0 || requestCode > 255) throw new IllegalArgumentException("requestCode must be 0..255");
        int code = ((position + 1) << 8) + (requestCode & 0xff);
        if (mFragment != null) mFragment.startActivityForResult(intent, code);
    }

    public void requestPermissionForPluginResult(String[] permissions, int requestCode, IPluginModule plugin) {
        int position = mPluginModules.indexOf(plugin);
        // Here a code above 255 is cut to its low 8 bits (300 gives 44), and an unknown plugin or
        // a null fragment asks nothing; the kit's bar throws IllegalArgumentException for a code
        // above 255.
        if (mFragment != null && position >= 0) mFragment.requestPermissions(permissions, ((position + 1) << 8) + (requestCode & 0xff));
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int position = (requestCode >> 8) - 1;
        if (position >= 0 && position < mPluginModules.size()) {
            mPluginModules.get(position).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    /** Pictures a plugin picked: handed to the conversation screen, which sends them. */
    public void onImageResult(java.util.LinkedHashMap<String, Integer> selectedMedias, boolean origin) {
        if (mExtensionClickListener != null) mExtensionClickListener.onImageResult(selectedMedias, origin);
    }

    public boolean isExtensionExpanded() { return pluginBoardShown; }

    public void collapseExtension() { hidePluginBoard(); }

    /**
     * Empty here, as this bar has no emoticon board; the kit's bar hides its emoticon board.
     */
    private void hideEmoticonBoard() { }

    private void hidePluginBoard() {
        pluginBoardShown = false;
        mPluginBoard.setVisibility(GONE);
    }

    private void showPluginBoard() {
        mPluginBoard.removeAllViews();
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (IPluginModule plugin : mPluginModules) {
            Button entry = new Button(getContext());
            entry.setText(plugin.obtainTitle(getContext()));
            Drawable picture = plugin.obtainDrawable(getContext());
            if (picture != null) {
                picture.setBounds(0, 0, size, size);
                entry.setCompoundDrawables(picture, null, null, null);
            }
            entry.setOnClickListener(v -> plugin.onClick(mFragment, this));
            mPluginBoard.addView(entry, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        pluginBoardShown = true;
        mPluginBoard.setVisibility(VISIBLE);
    }

    /**
     * Only focuses the field here; the kit's bar also shows the soft keyboard through
     * InputMethodManager.
     */
    private void showInputKeyBoard() { mEditText.requestFocus(); }

    public void onDestroy() {
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) module.onDetachedFromExtension();
        mExtensionClickListener = null;
    }
}
