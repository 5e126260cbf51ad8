/*
 * Provides a row of punctuation and control keys that forwards each press to an
 * InputResultListener as text or as an action code. Comma, period, question mark and input-method
 * keys report through onClick, while space, back and enter use a touch listener that starts a
 * repeat loop on ACTION_DOWN. The RepeateHandler then calls performRepeateAction and re-posts
 * itself every 150 ms while mIsStart stays true, until ACTION_UP or ACTION_CANCEL on the same key
 * stops it; repeatViewId records which key repeats.
 */
package com.elnovex.freeinputeditor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.elnovex.freeinputeditor.R;

import java.lang.ref.WeakReference;

public class ControlBarView extends LinearLayout implements View.OnClickListener {
	/**
	 * Full-width forms are sent for period, comma and question mark, and the space key sends the
	 * full-width ideographic space rather than an ASCII space.
	 */
	public static final String SYMBOL_PERIOD = "\u3002";
	public static final String SYMBOL_COMMA = "\uff0c";
	public static final String SYMBOL_QUESTION = "\uff1f";
	public static final String SYMBOL_ENTER = "\n";
	public static final String SYMBOL_SPACE = "\u3000";
	
	public static final int OPERN_SYMBOL_PANEL = 1;
	public static final int SYMBOL_BACK_ACTION = 2;
	public static final int SYMBOL_INPUT_METHOD_ACTION = 3;
	
	public static final String ACTION_REPEAT = "KeyFunc:repeat";
	private static final int REPEAT_MESSAGE_WHAT = 1;
	
	private Context context;
	/**
	 * The key that is repeating on this ControlBarView. Each bar keeps its own.
	 */
	private int repeatViewId;
	private InputResultListener inputResultListener;
	
	public RepeateHandler mRepeateHandler;
    public boolean mIsStart = false;

	/**
	 * Holds the bar only weakly so queued repeat messages do not keep a detached bar alive; once
	 * the bar is collected nothing re-posts and the loop ends.
	 */
	public static class RepeateHandler extends Handler {
        private WeakReference<ControlBarView> viewRef;

        public RepeateHandler(ControlBarView controlBarView) {
            viewRef = new WeakReference<ControlBarView>(controlBarView);
        }

        @Override
        public void handleMessage(Message msg) {
            ControlBarView controlBar = viewRef.get();
            if (null != controlBar) {
                int msgType = msg.what;
                if(msgType == REPEAT_MESSAGE_WHAT) {
	                controlBar.performRepeateAction();
	                // Re-posting after the action, only while mIsStart is true, ends the loop once
	                // stopRepeatAction clears the flag. Holding back for one second fires at 0,
	                // 150, … 900 ms, seven actions.
	                if (controlBar.mIsStart) {
	                    controlBar.mRepeateHandler.sendEmptyMessageDelayed(REPEAT_MESSAGE_WHAT,
	                            150);
	                }
                }
            }
        }
    }
		
	private View.OnTouchListener repeatTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN :
                // A second key pressed while one repeats is ignored, so the first key keeps
                // repeatViewId.
                if (!mIsStart) {
                    repeatViewId = v.getId();
                    startRepeatAction();
                }
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
                // Only lifting the key that started the loop stops it.
                if (v.getId() == repeatViewId) {
                    stopRepeatAction();
                }
                break;
            default :
                break;
            }
            // Returning false leaves the event to the view's own touch handling, such as its
            // pressed state.
            return false;
        }
    };
	
	public ControlBarView(Context context) {
		super(context);
		initView(context);
	}
	
	public ControlBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ControlBarView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.control_bar_view, null);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		view.findViewById(R.id.comma_btn).setOnClickListener(this);
		view.findViewById(R.id.period_btn).setOnClickListener(this);
		view.findViewById(R.id.input_method_btn).setOnClickListener(this);
		// The question-mark key is shown and wired only when the boolean resource enables it;
		// otherwise it is GONE and takes no space.
		boolean inHandShowQMark = getResources().getBoolean(R.bool.show_question_mark);
		final View questionButton = view.findViewById(R.id.question_mark_btn);
		if (inHandShowQMark) {
			questionButton.setVisibility(View.VISIBLE);
			questionButton.setOnClickListener(this);
		} else {
			questionButton.setVisibility(View.GONE);
		}
		view.findViewById(R.id.space_btn).setOnTouchListener(repeatTouchListener);
		view.findViewById(R.id.back_btn).setOnTouchListener(repeatTouchListener);
		view.findViewById(R.id.enter_btn).setOnTouchListener(repeatTouchListener);
		
		// A Handler built without a Looper binds to the thread running this constructor, so repeat
		// actions run on that thread.
		mRepeateHandler = new RepeateHandler(this);
	}
	
	public void setInputResultListener(InputResultListener inputResultListener) {
		this.inputResultListener = inputResultListener;
	}
	
	@Override
	public void onClick(View v) {
		// Without a listener every key press is dropped.
		if(inputResultListener == null)
			return;
		
		int id = v.getId();
		if(id == R.id.comma_btn) {
			inputResultListener.inputTextResult(SYMBOL_COMMA);
		}else if(id == R.id.period_btn) {
			inputResultListener.inputTextResult(SYMBOL_PERIOD);
		}else if(id == R.id.question_mark_btn) {
			inputResultListener.inputTextResult(SYMBOL_QUESTION);
		}else if(id == R.id.space_btn) {
			inputResultListener.inputTextResult(SYMBOL_SPACE);
		}else if(id == R.id.back_btn) {
			inputResultListener.inputControlResult(SYMBOL_BACK_ACTION);
		}else if(id == R.id.enter_btn) {
			inputResultListener.inputTextResult(SYMBOL_ENTER);
		}else if(id == R.id.input_method_btn) {
			inputResultListener.inputControlResult(SYMBOL_INPUT_METHOD_ACTION);
		}
	}
	
	public static interface InputResultListener {
		/**
		 * 输出String文本
		 */
		void inputTextResult(String string);
		/**
		 * 输出控制结果
		 */
		void inputControlResult(int controlAction);
	}
	
	/**
	 * Errors from the listener are caught and printed, so they do not escape handleMessage and the
	 * loop keeps being re-posted.
	 */
	public void performRepeateAction() {
		try {
            if (inputResultListener != null) {
            	if(repeatViewId == R.id.space_btn) {
            		inputResultListener.inputTextResult(SYMBOL_SPACE);
            	}else if(repeatViewId == R.id.back_btn) {
            		inputResultListener.inputControlResult(SYMBOL_BACK_ACTION);
            	}else if(repeatViewId == R.id.enter_btn) {
            		inputResultListener.inputTextResult(SYMBOL_ENTER);
            	}
            }
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }
	
	public void startRepeatAction() {
    	if(!mIsStart) {
    		// Pending repeat messages are cleared before the first is sent, so at most one chain
    		// runs, and the first action fires at once.
    		mRepeateHandler.removeMessages(REPEAT_MESSAGE_WHAT);
    		mIsStart = true;
    		mRepeateHandler.sendEmptyMessage(REPEAT_MESSAGE_WHAT);
    	}
    }
    
    public void stopRepeatAction() {
    	if(mIsStart) {
    		mIsStart = false;
    		mRepeateHandler.removeMessages(REPEAT_MESSAGE_WHAT);
    	}
    }
	
}
