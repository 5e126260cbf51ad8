/*
 * Full-width popup for paging through a book: a horizontal list of pages sits above a scroll bar
 * with a draggable block and a page-number label. Dragging on the bar moves the block and label,
 * and lifting the finger jumps the list to the page shown. When the list's current item changes,
 * the block and label move to match. The label shows one-based page numbers while list positions
 * are zero-based. Callers supply the adapter and the dismiss and item-click handlers, and onPause
 * and onResume hide and show the content while the popup is open.
 */
package com.lornevan.enote.notepad.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.ui.gesture.ScaleInController;
import com.lornevan.enote.notepad.widget.HorizontalListView;
import com.lornevan.enote.notepad.widget.HorizontalListView.OnItemPositionChanged;

public class NavigateWindow extends PopupWindow {
	public static final int DEFAULT_BLOCK_WIDTH = 85;
	/**
	 * Block width of 85dp, converted to pixels with the system display metrics.
	 */
	public static final int BLOCK_WIDTH = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BLOCK_WIDTH, Resources
					.getSystem().getDisplayMetrics());
	/**
	 * Track length in pixels (545dp) and the largest left offset the block can take; the value is
	 * truncated to int before being stored as a float.
	 */
	private static final float PAGE_NUMBER_BAR = (int) TypedValue
			.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 545, Resources
					.getSystem().getDisplayMetrics());
	/**
	 * Extra left margin of the page label relative to the block's left edge.
	 */
	private static final int PAGE_NUMBER_LEFT_OFFSET = (int) TypedValue
			.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, Resources
					.getSystem().getDisplayMetrics());
	private View contentView;
	private Context context;
	private Animation fadeIn;
	/**
	 * Pixels of track per page: with a 545px track and 5 pages, each page gets 109px.
	 */
	private float mPageNumSpace;
	private HorizontalListView mHListView;
	private View mProgressBar;
	private ImageView mScrollBlock;
	private TextView pageNumber;
	private int mPageCount;
	private OnItemPositionChanged itemPositionChanged = new OnItemPositionChanged() {

		@Override
		public void itemPositionChanged(AdapterView<?> parent, View view,
				final int position) {
			// Posting defers moving the block until the list has finished handling its position
			// change.
			contentView.getHandler().post(new Runnable() {
				@Override
				public void run() {
					// List positions are zero-based and page numbers one-based, so position 2
					// shows page 3.
					setScrollPosition(position + 1);
				}
			});
		}
	};

	public NavigateWindow(Context context, int pageCount,
			OnDismissListener onDismiss, OnItemClickListener onItemClick) {
		super(context);
		this.context = context;
		this.mPageCount = pageCount;
		// The division is in float, so a pageCount of 0 gives Infinity rather than throwing.
		mPageNumSpace = PAGE_NUMBER_BAR / pageCount;
		initComponent();
		setHListViewListener(onDismiss, onItemClick);
		// Keeps the soft keyboard hidden while the popup is shown.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void setHListViewListener(OnDismissListener onDismiss,
			OnItemClickListener onItemClick) {
		setOnDismissListener(onDismiss);
		mHListView.setOnTouchListener(new ScaleInController(mHListView,
				context));
		mHListView.setOnItemClickListener(onItemClick);
		mHListView.setOnItemPositionChanged(itemPositionChanged);
	}

	public void setHListViewAdapter(BaseAdapter adapter) {
		mHListView.setAdapter(adapter);
	}

	public void jumpToPosition(int postion) {
		mHListView.jumpTo(postion);
	}

	public void showProgressBar(boolean value) {
		if (value) {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.startAnimation(fadeIn);
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	public void onPause() {
		if (isShowing()) {
			contentView.setVisibility(View.INVISIBLE);
		}
	}

	public void onResume() {
		if (isShowing()) {
			contentView.setVisibility(View.VISIBLE);
		}
	}

	public int getCurrentPositon() {
		return mHListView.getCurrentPosition();
	}

	/**
	 * Moves the block right away instead of waiting for the list's position callback.
	 */
	public void updatePostion(int postion) {
		mHListView.jumpTo(postion);
		setScrollPosition(postion + 1);
	}

	private void initComponent() {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.turn_page_hlist, null);
		TextView title = (TextView) contentView
				.findViewById(R.id.turn_page_title);
		title.setText(GDef.getShowBookName());

		mProgressBar = contentView.findViewById(R.id.scroll_page_bar);
		mProgressBar.setOnTouchListener(mScrollBarTouchListener);
		mScrollBlock = (ImageView) contentView.findViewById(R.id.scroll_block);

		mHListView = (HorizontalListView) contentView
				.findViewById(R.id.turn_page_gallery);
		pageNumber = (TextView) contentView.findViewById(R.id.page_number);

		// Fills the width and the device window height; focusable with outside touches allowed, so
		// touching outside can dismiss it.
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(DeviceInfo.windowHeight);
		this.setContentView(contentView);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		fadeIn = AnimationUtils.loadAnimation(context,
				android.R.anim.fade_in);
		// The scroll bar is shown only when there is more than one page.
		showProgressBar(mPageCount > 1);
	}

	private View.OnTouchListener mScrollBarTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Centres the block under the finger, then clamps its left edge to the track. At
				// density 1 with 5 pages: touch x 300 gives left 300 − 42 = 258, and 258 / 109 =
				// 2, so page 3 is shown.
				float left = event.getX() - BLOCK_WIDTH / 2;
				if (left < 0) {
					left = 0;
				}
				if (left > PAGE_NUMBER_BAR) {
					left = PAGE_NUMBER_BAR;
				}
				int toPosition = (int) (left / mPageNumSpace);
				// At the far end, left / space equals the page count (545 / 109 = 5), one past the
				// last position, so it is clamped to the last page.
				if (toPosition >= mPageCount) {
					toPosition = mPageCount - 1;
				}
				updateBlockPosition((int) left, toPosition + 1);
				break;
			case MotionEvent.ACTION_UP:
				// On release, the label's number minus one becomes the list position; the jump is
				// skipped while the label is empty.
				if (!TextUtils.isEmpty(pageNumber.getText())) {
					jumpToPosition(Integer.parseInt(pageNumber.getText()
							.toString().trim()) - 1);
				}
				break;
			default:
				break;
			}
			return true;
		}
	};

	/**
	 * The last page is pinned to the end of the track and other pages sit at (page − 1) × space.
	 * With 5 pages, page 3 goes to 218 and page 5 goes to 545 instead of 436.
	 */
	private void setScrollPosition(int toPage) {
		int left = (int) (mPageCount == toPage ? PAGE_NUMBER_BAR
				: mPageNumSpace * (toPage - 1));
		updateBlockPosition(left, toPage);
	}

	/**
	 * Moves the block through its left margin and puts the label at the same offset plus the fixed
	 * label offset. Each set of layout params is reassigned so the new margins are applied.
	 */
	private void updateBlockPosition(int left, int toPage) {
		RelativeLayout.LayoutParams blockParams = (RelativeLayout.LayoutParams) mScrollBlock
				.getLayoutParams();
		blockParams.leftMargin = left;
		mScrollBlock.setLayoutParams(blockParams);

		LinearLayout.LayoutParams pageNumParams = (LinearLayout.LayoutParams) pageNumber
				.getLayoutParams();
		pageNumParams.leftMargin = PAGE_NUMBER_LEFT_OFFSET + left;
		pageNumber.setText(String.valueOf(toPage));
		pageNumber.setLayoutParams(pageNumParams);
	}
}
