/*
 * Builds a menu that appears at the bottom of an activity, in one of two modes: fixed buttons from
 * the layout, filled through the setAction and setNothing calls, or dynamic buttons queued by
 * addAction and addTips and added to a list container at show time. show hides each fixed button
 * that has neither text nor listener, then opens the popup at bottom centre. Opening and closing
 * each start a thread that steps the shared alpha field and posts it to mHandler, which dims or
 * restores the activity window. A token counter, changed under the instance lock, stops an older
 * fade once a newer one starts.
 */
package com.talrira.im.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talrira.im.common.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 从底部出现的菜单
 */
public class DownUpPopupWindow extends PopupWindow {

	private Activity activity;

	public DownUpPopupWindow(Activity activity, View contentView, int width, int height, boolean focusable) {
		// A null contentView falls back to the default menu layout, so init can always look up the
		// button ids in getContentView().
		super(contentView == null ? LayoutInflater.from(activity).inflate(R.layout.down_up_popupwindow, null) : contentView, width, height, focusable);
        this.activity = activity;
		mContext = activity;
		init(getContentView(),false);
	}

	public DownUpPopupWindow(Activity activity, View contentView, int width, int height, boolean focusable,boolean isDynamic) {
		super(contentView == null ? LayoutInflater.from(activity).inflate(R.layout.down_up_popupwindow, null) : contentView, width, height, focusable);
		this.activity = activity;
		mContext = activity;
		init(getContentView(),isDynamic);
		// Only this constructor sets the bottom slide animation and lets the caller choose dynamic
		// mode.
		setAnimationStyle(R.style.AnimBottom);
	}

    private Button btnAction0, btnAction1, btnAction2, btnAction3, btnAction4, btnAction5, btnNothing;
    private Context mContext;
	
	/**
	 * Current window alpha, moved between 1 and 0.5 by the fade threads in steps of 0.01.
	 */
	public float alpha = 1;
    
    private Boolean mIsDynamic = false;

    private List<Button> mButtons;

    private LinearLayout mListContainer;

	/**
	 * Fixed buttons are looked up in both modes; the button list and container exist only when
	 * isDynamic is true, so mButtons stays null otherwise.
	 */
	private void init(View v,boolean isDynamic) {

		mIsDynamic = isDynamic;

		btnAction0 = (Button) v.findViewById(R.id.btn_action0);
		btnAction1 = (Button) v.findViewById(R.id.btn_action1);
		btnAction2 = (Button) v.findViewById(R.id.btn_action2);
		btnAction3 = (Button) v.findViewById(R.id.btn_action3);
		btnAction4 = (Button) v.findViewById(R.id.btn_action4);
		btnAction5 = (Button) v.findViewById(R.id.btn_action5);
		btnNothing = (Button) v.findViewById(R.id.choose_nothing);


		// Created with no Looper argument, so it is bound to the constructing thread's looper and
		// backgroundAlpha runs there rather than on the fade threads.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					float a = (Float) msg.obj;
					backgroundAlpha(a);
				}
			}
		};

        if (isDynamic) {

            mButtons = new ArrayList<Button>();
            mListContainer = (LinearLayout) v.findViewById(R.id.listContainer);
        }

	}


    public Button addButton(String text, View.OnClickListener onClick, Boolean isGapLaye, int layoutId, Boolean enabled) {

        // The root of layoutId must be a Button, or the cast fails.
        Button button = (Button) LayoutInflater.from(mContext).inflate(layoutId, null );
        button.setOnClickListener(onClick);

        // isGapLaye and enabled are Boolean objects, so passing null throws on unboxing.
        if (isGapLaye) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, giving a 10 px gap above the button.
            layoutParams.setMargins(0, 10, 0, 0);
            button.setLayoutParams(layoutParams);
        }

        button.setText(text);
        button.setEnabled(enabled);

        // When not dynamic, the button is still built and returned but is never placed by show.
        if (mButtons != null) {

            mButtons.add(button);
        }

        return button;
    }

    /**
     * Drops every queued button whose text equals actionName; returns at once when not dynamic or
     * nothing is queued.
     */
    public DownUpPopupWindow removeAction(String actionName) {
	
		if (mButtons == null || mButtons.isEmpty()) {
			
			return this;
		}
		
		Iterator<Button> iterator = mButtons.iterator();
		while (iterator.hasNext()) {
			
			if (iterator.next().getText().equals(actionName)) {
				
				iterator.remove();
			}
		}
		
		return this;
    }

    public DownUpPopupWindow addAction(String text, View.OnClickListener onClick, Boolean isGapLaye) {

        addButton(text, onClick, isGapLaye, R.layout.down_up_popupwindow_button, true);
        return this;
    }

    public DownUpPopupWindow addTips (String text) {

        // Tips use a separate layout, have no listener and are disabled, so they show text without
        // acting as actions.
        addButton(text, null, false, R.layout.down_up_popupwindow_tips, false);
        return this;
    }

	public DownUpPopupWindow setAction0(String text, View.OnClickListener onClick) {
	
		btnAction0.setText(text);
		btnAction0.setOnClickListener(onClick);
		return this;
    }

    public DownUpPopupWindow setAction1(String text, View.OnClickListener onClick) {

        btnAction1.setText(text);
        btnAction1.setOnClickListener(onClick);
        return this;
    }

    public DownUpPopupWindow setAction2(String text, View.OnClickListener onClick) {

        btnAction2.setText(text);
        btnAction2.setOnClickListener(onClick);
        return this;
    }

    public DownUpPopupWindow setAction3(String text, View.OnClickListener onClick) {

        btnAction3.setText(text);
        btnAction3.setOnClickListener(onClick);
        return this;
    }

    public DownUpPopupWindow setAction4(String text, View.OnClickListener onClick) {

        btnAction4.setText(text);
        btnAction4.setOnClickListener(onClick);
        return this;
    }
    
    public DownUpPopupWindow setAction5(String text, View.OnClickListener onClick) {

        btnAction5.setText(text);
        btnAction5.setOnClickListener(onClick);
        return this;
    }

    public DownUpPopupWindow setNothing(String text, View.OnClickListener onClick) {

        btnNothing.setText(text);
        btnNothing.setOnClickListener(onClick);
        return this;
    }

    @Override
    public void dismiss() {

		// Incrementing the token makes a running dim thread see a mismatch and stop before it
		// writes alpha again.
		final int token;
		synchronized (this) {
			token = ++mFadeToken;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Each step waits about 5 ms and adds 0.01, so a full return from 0.5 to 1 takes
				// roughly 50 steps, or about a quarter second.
				while (alpha < 1f) {
					
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (DownUpPopupWindow.this) {
						// The condition is checked again under the lock, because another fade may
						// have changed alpha or the token after the loop test.
						if (token != mFadeToken || alpha >= 1f) {
							break;
						}
						Message message = mHandler.obtainMessage();
						message.what = 1;
						alpha += 0.01f;
						message.obj = alpha;
						mHandler.sendMessage(message);
					}
				}
			}
		}).start();

		// The popup closes at once; only the window brightening continues after it.
		super.dismiss();
	}

	public Handler mHandler;

	/**
	 * Read and written only inside synchronized blocks on this instance.
	 */
	private int mFadeToken;

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
	
		super.showAtLocation(parent, gravity, x, y);

	
		final int token;
		synchronized (this) {
			token = ++mFadeToken;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
			
				// Mirrors the dismiss fade: about 4 ms per step, 0.01 each, so dimming from 1 to
				// 0.5 takes about 50 steps.
				while (alpha > 0.5f) {
				
					try {

						Thread.sleep(4);

					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				
					synchronized (DownUpPopupWindow.this) {
						if (token != mFadeToken || alpha <= 0.5f) {
							break;
						}
						Message message = mHandler.obtainMessage();
						message.what = 1;
						alpha -= 0.01f;
						message.obj = alpha;
						mHandler.sendMessage(message);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Sets the whole activity window's alpha, not just the popup's.
	 */
	public void backgroundAlpha(float bgAlpha) {
		
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().setAttributes(lp);
	}

	private void setVisble() {

		if (isBtnUseless(btnAction0)) {
			btnAction0.setVisibility(View.GONE);
		}
		if (isBtnUseless(btnAction1)) {
			btnAction1.setVisibility(View.GONE);
		}
		if (isBtnUseless(btnAction2)) {
			btnAction2.setVisibility(View.GONE);
		}
		if (isBtnUseless(btnAction3)) {
			btnAction3.setVisibility(View.GONE);
		}
		if (isBtnUseless(btnAction4)) {
			btnAction4.setVisibility(View.GONE);
		}
		if (isBtnUseless(btnAction5)) {
			btnAction5.setVisibility(View.GONE);
		}
		if (isBtnUseless(btnNothing)) {
			btnNothing.setVisibility(View.GONE);
		}
	}

	/**
	 * A null button is treated as useful, so a layout without that id never causes a call on a
	 * null view.
	 */
	private boolean isBtnUseless(Button btn) {
		if (btn == null) {
			return false;
		}
		
		// A slot counts as unused only when both its text is empty and no click listener is set.
		return TextUtils.isEmpty(btn.getText().toString()) && !btn.hasOnClickListeners();
	}
	
	public void show() {
		// Uses the first child of the activity's content frame as the anchor view.
		ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
		show(contentView.getChildAt(0));
	}
	
	public void show(View parent) {
        setVisble();

        if (mIsDynamic) {

            // Removing before adding keeps a button from gaining a second parent when show is
            // called again, and it re-adds the buttons in list order.
            for (Button button : mButtons ) {

                mListContainer.removeView(button);
                mListContainer.addView(button);

                button.setVisibility(View.VISIBLE);
            }
        }

		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
