/*
 * Turns a single-finger horizontal drag into an OpenGL page-curl animation over the pages supplied
 * by an ITurnPageDataSource. onTouch records the press, picks a turn direction once the drag is
 * long and flat enough, and loads bitmaps into two TurnPageMesh objects through startCurl. Each
 * move bends the top mesh via updateCurlPos and setCurlPos. On release, getCurlEndDirection
 * decides whether the turn completes or springs back, and a timed animation follows, stepped by
 * the renderer calling onDrawFrame until animationEnd and updateBitmaps restore a flat current
 * page. mCurlState, mAnimateState and the drag start points are shared across these steps, and the
 * surface only redraws on requestRender.
 */
package com.lornevan.enote.notepad.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.editor.turnpage.ITurnPageAnimationListener;
import com.lornevan.enote.notepad.editor.turnpage.ITurnPageDataSource;
import com.lornevan.enote.notepad.editor.turnpage.ITurnPageObserver;
import com.lornevan.enote.notepad.editor.turnpage.TurnPageMesh;
import com.lornevan.enote.notepad.editor.turnpage.TurnPageRenderer;
import com.lornevan.enote.notepad.logic.model.BookModel;
import com.lornevan.enote.notepad.logic.model.PageModel;

public class TurnPageWidget extends GLSurfaceView implements View.OnTouchListener, TurnPageRenderer.Observer {
	/**
	 * These values serve both as the start direction (mCurlState) and as the release outcome
	 * (mAnimationTargetEvent); startCurl loads the previous page for TURNPAGE_TO_RIGHT and the
	 * next page for TURNPAGE_TO_LEFT.
	 */
	public final static int TURNPAGE_NONE = 0;
	public final static int TURNPAGE_TO_RIGHT = 1;
	public final static int TURNPAGE_TO_LEFT = 2;
	private static final int CURL_SPRITES = 10;
	/**
	 * The curl radius is the page width divided by this, e.g. an 800 px wide page gives a radius
	 * of 80.
	 */
	private static final int RADIU_SPRITES = 10;

    public class PointerPosition {

        private PointerPosition() {
            mPos = new PointF();
        }

        public PointF mPos;
        public float mPressure;
    }

	/**
	 * 32 dp in pixels from the system display metrics (64 px at density 2); a horizontal drag must
	 * exceed this before any curl starts.
	 */
	private static final int DISTANCE_LIMIT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, Resources.getSystem().getDisplayMetrics());

	private TurnPageRenderer mRenderer;
    private ITurnPageDataSource mPageDataSource;
	private TurnPageMesh mPageRight;
	private TurnPageMesh mPageCurl;

    private int mCurlState = TURNPAGE_NONE;
	/**
	 * Drag start in renderer coordinates, with x moved onto the page edge the curl starts from;
	 * mDragStartPoint below keeps the raw view pixels of the press.
	 */
	private PointF mDragStartPos = new PointF();
	private PointerPosition mPointerPos = new PointerPosition();
	private PointF mCurlPos = new PointF();
	private PointF mCurlDir = new PointF();

	/**
	 * onDrawFrame only advances the animation while this is not ANIMATION_READY.
	 */
	private int mAnimateState = 0;
	private PointF mAnimationSource = new PointF();
	private PointF mAnimationTarget = new PointF();

	private Context context;
	private SizeChangedObserver mSizeChangedObserver;
	public static boolean isPrepare;
	private int mTouchCount = 0;

	private static final long DEFAULT_WAITING_TIME = 1000;
	private static final long DEFAULT_WAITING_GIP = 150;

	public static int ANIM_DURING_MILLIS = 450;
	public static int CANCEL_DURING_MILLIS = 150;
	/**
	 * 半透的宽度
	 */
	public static int WIDTH_OFFSET = 0;
	private ITurnPageObserver mPageObserver;

	private boolean isToCancelTurnPage = false;
	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	private Point mDragStartPoint = new Point();
	private static final int ANIMATION_READY = 0;
	private static final int ANIMATION_START = 1;
	private static final int ANIMATION_END = 2;
	private boolean mCurlStart = false;
	private boolean mIsActinDown = false;

	/**
	 * Page number at which a forward turn shows the "too much content" toast; raised by 20 each
	 * time the toast fires.
	 */
	private int promptPageNumber = 200;
	private ITurnPageAnimationListener mTurnPageAnimationListener;

	private int mAnimationTargetEvent;

	// 记录上次UP的时间
	private long mLastUPTime;
	/**
	 * Set when a curl starts, so that only an ACTION_UP ending a real curl updates mLastUPTime.
	 */
	private boolean mLastUPTimeFlag = false;

	private long startTime = 0;
	/**
	 * Milliseconds since the current curl began, compared against DEFAULT_WAITING_GIP to decide
	 * when onStartTurnPage fires.
	 */
	private long eclipseTime = 0;

	public float mrate = 0;

	private static final float MIN_X_OFFSET = 0.2f;

	private static final int UPDATE_DISPLAY = 1001;

	private static final float Y_PERCENT = 0.5f;

	// just used in the class
    private int state = 0;

	public static final String TAG = "TurnPageWidget";

	public interface SizeChangedObserver {
		public void onSizeChanged(int w, int h);
	}

	public TurnPageWidget(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public TurnPageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TurnPageWidget(Context context) {
        super(context);
        init(context);
    }

	@Override
	public void onSurfaceCreated() {
		mPageRight.resetTexture();
		mPageCurl.resetTexture();
	}

	@Override
    public void onPageSizeChanged(int w, int h) {

    }

	@Override
	public void onDrawFrame() {
		if (ActivityManager.isUserAMonkey())
			return;
		if (mAnimateState == ANIMATION_READY)
			return;
		long currentMillis = System.currentTimeMillis();
		// Once ANIM_DURING_MILLIS (450 ms) have passed, the animation is finished and the meshes
		// are flattened.
		if (currentMillis >= mAnimationStartTime + ANIM_DURING_MILLIS) {
			animationEnd();
			mAnimateState = ANIMATION_READY;
			requestRender();

			if (null != mTurnPageAnimationListener) {
				mTurnPageAnimationListener.onTurnPageAnimationEnd();
				// The current page is reloaded only when an animation listener is set.
				updateBitmaps();
			}
		} else {
			mPointerPos.mPos.set(mAnimationSource);
			// Square-root easing gives a fast start and a slow finish: 112 ms into 450 ms gives
			// sqrt(0.25) = 0.5, so the point has already covered half the distance.
			float pos = (float) Math
					.sqrt((double) (currentMillis - mAnimationStartTime)
							/ ANIM_DURING_MILLIS);// 指数introlation
			mPointerPos.mPos.x += (mAnimationTarget.x - mAnimationSource.x) * pos;
			mPointerPos.mPos.y += (mAnimationTarget.y - mAnimationSource.y)	* pos;

			// updateCurlPos ends in setCurlPos, which calls requestRender, so in dirty-only render
			// mode this is what schedules the next animation frame.
			updateCurlPos(mPointerPos);
		}
	}
	
	@Override
	public boolean onSetAlpha(int mAlpha) {
		// Returning true for any positive alpha tells the framework this view applies that alpha
		// itself.
		return mAlpha > 0;
	}

	public void setSizeChangedObserver(SizeChangedObserver observer) {
		mSizeChangedObserver = observer;
	}

	@Override
	public void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		requestRender();

		if (mSizeChangedObserver != null) {
			mSizeChangedObserver.onSizeChanged(w, h);
		}
	}

	public void setCancelTurnPage(boolean b) {
		isToCancelTurnPage = b;
	}

	/**
	 * 初始
	 * 
	 * @param context
	 *            环境
	 */
	private void init(Context context) {
		this.context = context;
		mRenderer = new TurnPageRenderer(this);
		setRenderer(mRenderer);
		// The surface is drawn only on requestRender, so every state change in this class must
		// call it to become visible.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		setOnTouchListener(this);
		// mPageRight holds the page lying underneath and mPageCurl the page being bent; startCurl
		// may swap the two references.
		mPageRight = new TurnPageMesh(CURL_SPRITES);
		mPageCurl = new TurnPageMesh(CURL_SPRITES);
	}

	private void setCurlPos(PointF curlPos, PointF curlDir, double radius) {
		RectF pageRect = mRenderer.getPageRect();
		// A curl line at or past the right edge (within 0.2) means the page is flat, so the curl
		// mesh is reset instead of bent.
		if (curlPos.x >= pageRect.right-MIN_X_OFFSET) {
			mPageCurl.reset();
			requestRender();
			return;
		} else if (curlPos.x < pageRect.left) {
			curlPos.x = pageRect.left;
		}
		if (curlDir.y != 0) {
			// 卷曲线与页面左边的交点
			float edgeY = (curlPos.x - pageRect.left)
					* curlDir.x / curlDir.y
					+ curlPos.y;
			if (curlDir.y < 0
					&& edgeY < pageRect.top) {
				curlDir.x = curlPos.y - pageRect.top;
				curlDir.y = pageRect.left - curlPos.x;
			} else if (curlDir.y > 0
					&& edgeY > pageRect.bottom) {
				curlDir.x = pageRect.bottom - curlPos.y;
				curlDir.y = curlPos.x - pageRect.left;
			}
		}
		double dist = Math.sqrt(curlDir.x * curlDir.x + curlDir.y * curlDir.y);

		// The direction is normalised to unit length; a zero vector cannot be normalised, so the
		// page is shown flat instead.
		if (dist != 0) {
			curlDir.x /= dist;
			curlDir.y /= dist;

			mPageCurl.curl(curlPos, curlDir, radius);
		} else {
			mPageCurl.reset();
		}
		requestRender();
	}

	private void animationEnd() {
		// Whichever mesh is no longer visible is dropped: mPageRight when the page settles back to
		// the right, mPageCurl when it ends to the left. Both meshes are then reset flat to the
		// page rectangle.
		if (mCurlState == TURNPAGE_TO_LEFT
				&& mAnimationTargetEvent == TURNPAGE_TO_RIGHT) {
			mRenderer.removeCurlMesh(mPageRight);
		}

		if (mCurlState == TURNPAGE_TO_RIGHT
				&& mAnimationTargetEvent == TURNPAGE_TO_RIGHT) {
			mRenderer.removeCurlMesh(mPageRight);
		}

		if (mCurlState == TURNPAGE_TO_RIGHT
				&& mAnimationTargetEvent == TURNPAGE_TO_LEFT) {
			mRenderer.removeCurlMesh(mPageCurl);
		}

		if (mCurlState == TURNPAGE_TO_LEFT
				&& mAnimationTargetEvent == TURNPAGE_TO_LEFT) {
			mRenderer.removeCurlMesh(mPageCurl);
		}
		mPageRight.setRect(mRenderer.getPageRect());
		mPageRight.reset();

		mPageCurl.setRect(mRenderer.getPageRect());
		mPageCurl.reset();
	}

	private void startCurl(int pageIndex) {
		// TURNPAGE_NONE (0) starts nothing.
		if (pageIndex == 0) {
			return;
		}

		mRenderer.removeCurlMesh(mPageRight);
		mRenderer.removeCurlMesh(mPageCurl);

		mCurlState = pageIndex;

		switch (pageIndex) {
		// updateBitmaps has already put the current page into mPageCurl; swapping moves it
		// underneath, so the previous page becomes the sheet curled in on top.
		case TURNPAGE_TO_RIGHT: {
			TurnPageMesh swap = mPageRight;
			mPageRight = mPageCurl;
			mPageCurl = swap;

			mPageCurl.setBitmap(mPageDataSource.getPrevPage());
		}
			break;

		case TURNPAGE_TO_LEFT: {
            mPageRight.setBitmap(mPageDataSource.getNextPage());
		}
			break;
		}
		mPageRight.setRect(mRenderer.getPageRect());
		mPageRight.reset();

		mPageCurl.setRect(mRenderer.getPageRect());
		mPageCurl.reset();

		// mPageCurl is added after mPageRight.
		mRenderer.addCurlMesh(mPageRight);
		mRenderer.addCurlMesh(mPageCurl);
	}

	public void updateBitmaps() {
        mRenderer.removeCurlMesh(mPageRight);
        mRenderer.removeCurlMesh(mPageCurl);

        Bitmap pageCurr = mPageDataSource.getCurrentPage();
        Log.e("TurnPageWidget", "updateBitmaps curpage=" + pageCurr);
        // If the data source has no current page, no mesh is added and the renderer is left with
        // none.
        if (null != pageCurr) {
            mPageCurl.setBitmap(pageCurr);
            mPageCurl.setRect(mRenderer.getPageRect());
            mPageCurl.reset();

            mRenderer.addCurlMesh(mPageCurl);
        }
	}

	/**
	 * 控制翻页动画
	 * 
	 * @param pointerPos
	 */
	private void updateCurlPos(PointerPosition pointerPos) {
		double radius = mRenderer.getPageRect().width() / RADIU_SPRITES;
		float pageWidth = mRenderer.getPageRect().width();
		float left = mRenderer.getPageRect().left;
		float right = mRenderer.getPageRect().right;

		mCurlPos.set(pointerPos.mPos);
		if (mCurlState == TURNPAGE_TO_LEFT) {
			// Forward turn: the direction runs from the right-edge start to the finger, with its
			// vertical part halved to limit tilt.
			mCurlDir.x = mCurlPos.x - mDragStartPos.x;
			mCurlDir.y = mCurlPos.y - mDragStartPos.y;
			mCurlDir.y *= Y_PERCENT;
			float dist = (float) Math.sqrt(mCurlDir.x * mCurlDir.x + mCurlDir.y
					* mCurlDir.y);

			// 卷曲部分的长度
			double curlLength = radius * Math.PI;
			float maxDist = pageWidth * 2;
			// 接近终点时缩小卷曲半径
			if (dist > maxDist - curlLength) {
				curlLength = Math.max(maxDist - dist, 0);
				radius = curlLength / Math.PI;
			}
			if (dist >= curlLength) {
				double translate = (dist - curlLength) / 2;
				mCurlPos.x -= mCurlDir.x * translate / dist;
				mCurlPos.y -= mCurlDir.y * translate / dist;
			} else {
				double angle = Math.sqrt(dist / curlLength) * Math.PI;
				double translate = Math.sin(angle) * radius;
				mCurlPos.x += mCurlDir.x * translate / dist;
				mCurlPos.y += mCurlDir.y * translate / dist;
			}
			setCurlPos(mCurlPos, mCurlDir, radius);

		} else if (mCurlState == TURNPAGE_TO_RIGHT) {

			// Backward turn: the radius grows from 0 to the full radius as the finger moves away
			// from the left edge, and the curl line is pulled left by at most that amount.
			double dist = Math.max(Math.min(mCurlPos.x - left, radius), 0);
			mCurlPos.x -= Math.min(right - mCurlPos.x, dist);
			mCurlDir.x = mCurlPos.x + mDragStartPos.x;
			mCurlDir.y = mCurlPos.y - mDragStartPos.y;
			mCurlDir.y *= Y_PERCENT;
			setCurlPos(mCurlPos, mCurlDir, dist);
		}
	}
	
	private void reset() {
		mAnimateState = ANIMATION_READY;
		mCurlState = TURNPAGE_NONE;
		mCurlStart = false;
		mIsActinDown = false;
	}
	
	private void pageEnd() {
		if (mPageObserver == null) {
			return;
		}
		// The real direction is reported only when the release outcome matches the start
		// direction; a spring-back is reported as 0.
		if (mAnimationTargetEvent == mCurlState 
				&& mCurlState != TURNPAGE_NONE) {
			mPageObserver.onEndTurnPage( mCurlState );
		} else {
			mPageObserver.onEndTurnPage(0);
		}
	}
	
    private int getCurlEndDirection(float x) {
		int curlEnd;
		// The returned value is the settling direction, so returning the opposite of mCurlState
		// cancels the turn. A forward turn with no next page always cancels, showing the toast
		// when recording blocks turns.
		if (mCurlState == TURNPAGE_TO_LEFT && !mPageDataSource.hasNextPage()) {

			if (isToCancelTurnPage) { 
				ENoteToast.show(context, R.string.recording_ban_turn_page);
			}
			return TURNPAGE_TO_RIGHT;// 返回，取消翻页
		}// 没有下页时不翻页
		if (isToCancelTurnPage) { 
			ENoteToast.show(context, R.string.recording_ban_turn_page);
			if (mCurlState == TURNPAGE_TO_LEFT)
				return TURNPAGE_TO_RIGHT;
			else if (mCurlState == TURNPAGE_TO_RIGHT)
				return TURNPAGE_TO_LEFT;

		}
		
		// Without a block, a forward turn completes only if the finger ended more than 100 px left
		// of the press (e.g. press at 600, release at 450), and a backward turn only if it ended
		// more than 100 px right of it.
		if (mCurlState == TURNPAGE_TO_LEFT)
		{
			if(mDragStartPoint.x - x > 100)
				{
					curlEnd = TURNPAGE_TO_LEFT;
				}else curlEnd = TURNPAGE_TO_RIGHT;
		}else
		{
			if(mDragStartPoint.x - x < -100)
				curlEnd = TURNPAGE_TO_RIGHT;
			else curlEnd = TURNPAGE_TO_LEFT;			
		}
		return curlEnd;

	}

    private int getCurlDirection(float upX, float upY) {
        if (null == mPageDataSource) return TURNPAGE_NONE;

        float dx = upX - mDragStartPoint.x;
        float dy = upY - mDragStartPoint.y;
        // Short drags, and drags with more vertical than horizontal movement, are treated as
        // writing input rather than a page turn.
        if (Math.abs(dx) <= DISTANCE_LIMIT)
            return TURNPAGE_NONE;
        // distinguish between flipping page and input
        if (Math.abs(dy) > Math.abs(dx)) {
            return TURNPAGE_NONE;
        }
        int direction;
        if (dx > 0) {
            direction = TURNPAGE_TO_RIGHT;
        } else if (dx < 0) {
            direction = TURNPAGE_TO_LEFT;
        } else {
            return TURNPAGE_NONE;
        }

        // 如果没有前一页则不允许向右翻页
        if (!mPageDataSource.hasPrevPage() && direction == TURNPAGE_TO_RIGHT) {
            if(mPageObserver != null){
                mPageObserver.onArriveEdge(-1);
            }
            return TURNPAGE_NONE;
        }
        return direction;
    }

    public void setDataSource(ITurnPageDataSource pageDataSource) {
        mPageDataSource = pageDataSource;
    }

	public void setObserver(ITurnPageObserver pageObserver) {
		mPageObserver = pageObserver;
	}

	public void setTurnPageAnimationListener(
			ITurnPageAnimationListener listener) {
		mTurnPageAnimationListener = listener;
	}

	/**
	 * These are static, so the size is shared by every instance.
	 */
	public void setSize(int w, int h) {
		WIDTH = w;
		HEIGHT = h;
	}

	public void release() {
		if (mPageCurl != null) {
			mPageCurl.reset();
		}
		reset();
		requestRender();
	}
	
	public boolean isScrollFinished() {
		return mAnimateState == ANIMATION_READY;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Any visibility change flattens the curl and clears the gesture state.
		release();
	}
	
	private long mAnimationStartTime;

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		int toolType = event.getToolType(0);
		// TOOL_TYPE_UNKNOWN = 0;
		// TOOL_TYPE_FINGER = 1;
		// TOOL_TYPE_STYLUS = 2;

        if (null == mPageDataSource) {
            return false;
        }

		// A second pointer aborts the gesture; observers hear onCancelTurnPage only if a curl had
		// already started.
		if (event.getPointerCount() > 1) {// 转向不能是多点操作
			if (mPageCurl != null) {
				mPageCurl.reset();
			}
			if (mCurlStart) {
				if (mPageObserver != null) {
					mPageObserver.onCancelTurnPage( TURNPAGE_NONE );
				}
			}
			reset();
			return false;
		}
		mPointerPos.mPos.set(event.getX(), event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//开始拖动——手指接触屏幕
			reset();
			isPrepare = false;

			if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
				return false;
			}
			
			mTouchCount = 0;
			mIsActinDown = true;
			
			if (mAnimateState != ANIMATION_READY) {
				animationEnd();

				mAnimateState = ANIMATION_READY;
			}
			else {
				// The scene is rebuilt with only the flat current page mesh.
				mRenderer.removeCurlMesh(mPageRight);
				mRenderer.removeCurlMesh(mPageCurl);

				mPageCurl.setRect(mRenderer.getPageRect());
				mPageCurl.reset();

				mRenderer.addCurlMesh(mPageCurl);
			}
			requestRender();

            mDragStartPoint.x = (int) event.getX();
            mDragStartPoint.y = (int) event.getY();
            
			return true;
		case MotionEvent.ACTION_MOVE:
			//拖动过程
			if (!mIsActinDown) {
				return false;
			}

			if (!mCurlStart) {
				// The direction is chosen once per gesture; until a move qualifies, each move
				// returns false and the next one retries.
				state = getCurlDirection(event.getX(),event.getY());
				
                if (PageModel.curentPageInfo() != null) {
                	int pageNumber = PageModel.curentPageInfo().getPageNumber();
                	// On a forward turn the toast fires when the page reaches the threshold; a
                	// page already above it pulls the threshold up first. Page 230 sets it to 230,
                	// shows the toast, and moves it to 250.
                	if (state == TURNPAGE_TO_LEFT) {
                		if (pageNumber > promptPageNumber) {
                			promptPageNumber = pageNumber;
						}
                		if (pageNumber == promptPageNumber) {
                			promptPageNumber = promptPageNumber + 20;
							Toast.makeText(context, "内容过多，建议另建记事本！",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
                if (state == TURNPAGE_NONE) {
					return false;
				}

				long delayTime = SystemClock.elapsedRealtime() - mLastUPTime;
				int pageNumber = 0; 
		        if (PageModel.curentPageInfo()!=null) {
		        	pageNumber = PageModel.curentPageInfo().getPageNumber();
				}
		        int pagecount=0;
		        if (BookModel.current() != null) {
		        	pagecount=BookModel.current().getPageCount();
				}
		        Log.e(TAG, "pageNumbertemp="+pageNumber+"pagecounttemp="+pagecount+"state="+state+"delayTime="+delayTime);
		        
				// Within 1000 ms of the last ACTION_UP that ended a curl, a backward turn starting
				// on the last page is refused.
				if (delayTime < DEFAULT_WAITING_TIME ) {
					if (pageNumber == pagecount && TURNPAGE_TO_RIGHT == state) {
						return false;
					}
				}
				mLastUPTimeFlag  = true;

				if (mPageObserver != null) {
					mPageObserver.onPrepareTurnPage();
				}

				// The current page must be in mPageCurl before startCurl runs, because startCurl's
				// swap depends on it.
				updateBitmaps();

				// The press y is kept, but x is snapped to the right edge for a forward turn and
				// the left edge for a backward one.
				mDragStartPos.set(mDragStartPoint.x, mDragStartPoint.y);
				mRenderer.translate(mDragStartPos);

				if (state == TURNPAGE_TO_LEFT) {
					mDragStartPos.x = mRenderer.getPageRect().right;
				} else {
					mDragStartPos.x = mRenderer.getPageRect().left;
				}
				startCurl(state);
				startTime = System.currentTimeMillis();
				mCurlStart = true;
			}
			if (mCurlState == TURNPAGE_NONE)
				return true;

			mTouchCount++;
			if (startTime != 0) {
				eclipseTime = System.currentTimeMillis() - startTime;
			}

			// onStartTurnPage fires once after 150 ms of curling; zeroing startTime stops it from
			// repeating. A faster release fires it from the ACTION_UP branch instead.
			if (startTime != 0 && eclipseTime >= DEFAULT_WAITING_GIP) {
				startTime = 0;
                if (mPageObserver != null) {
                    mPageObserver.onStartTurnPage(state);
                }
			}

			mRenderer.translate(mPointerPos.mPos);
			updateCurlPos(mPointerPos);

			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
            //拖动结束

			//通过UP，就清0
			mTouchCount = 0;
			
			//记录每一次UP的时间
			if (MotionEvent.ACTION_UP == event.getAction() && mLastUPTimeFlag) {
				 mLastUPTime       = SystemClock.elapsedRealtime();
				 mLastUPTimeFlag = false;
			}
			
			isPrepare = false;
			if (!mIsActinDown) {
				return false;
			}
			mIsActinDown = false;
			if (mCurlState == TURNPAGE_NONE) {
				return false;
			}
			
			mRenderer.translate(mPointerPos.mPos);

			// The animation runs from the release point to a target at the drag-start height.
			mAnimationSource.set(mPointerPos.mPos);
			mAnimationTargetEvent = getCurlEndDirection(event.getX());
			mAnimationTarget.set(mDragStartPos);

			// Settling right returns to the right edge, where setCurlPos flattens the page. A
			// completed forward turn goes one page width past the left edge so the curl fully
			// clears, while a cancelled backward turn stops at the left edge.
			if (mAnimationTargetEvent == TURNPAGE_TO_RIGHT) {
				mAnimationTarget.x = mRenderer.getPageRect().right;
			} else {
				if(mCurlState == TURNPAGE_TO_LEFT)
				{
					mAnimationTarget.x = mRenderer.getPageRect().left - mRenderer.getPageRect().width();
				}else {
					mAnimationTarget.x = mRenderer.getPageRect().left;
				}
			}

			mAnimateState = ANIMATION_START;

			mAnimationStartTime = System.currentTimeMillis();

			if (eclipseTime < DEFAULT_WAITING_GIP) {
				if (mPageObserver != null)
					mPageObserver.onStartTurnPage( state );
			}

			if (null != mTurnPageAnimationListener) {
				mTurnPageAnimationListener.onTurnPageAnimationStart();
			}
			requestRender();
			
			// The outcome is reported when the animation starts, not when it ends.
			pageEnd();			
			return true;
		}
		return false;
	}

	public void setActionDownDefault() {
		// Clearing this makes later MOVE and UP events ignored until the next ACTION_DOWN.
		mIsActinDown = false;
	}
}
