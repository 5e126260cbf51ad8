/*
 * Keeps one process-wide LRU cache of paragraph drawing-cache bitmaps, bounded by their byte
 * counts, and fills it in the background around the visible paragraph range. Each loadCache call
 * with a new scroll offset records the range and marks the shared timer WAIT, so the timer's one
 * task keeps postponing itself by 800 ms until scrolling settles. It then renders missing bitmaps
 * for the visible range and grows outward until about 80 MiB are cached, restarting whenever the
 * status changes mid-pass. At the end it sets CANCEL and cancels the timer, which clears
 * cacheTimer so the next load builds a new one.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.graphics.Bitmap;
import android.util.Log;

import com.elnovex.pennable.enote.content.EnoteException;

import java.util.Map;
import java.util.Timer;

public class ParagraphsCache {
	/**
	 * 120 * 1024 * 1024 = 125,829,120 bytes; sizeOf below counts bitmap bytes, so this is a byte
	 * limit, not an entry count.
	 */
	private static final int MAX_CACHE_BYTES = 120 * 1024 * 1024; 
	/**
	 * Two thirds of the limit, 83,886,080 bytes; neighbour filling stops once a pass exceeds this,
	 * leaving room below the LRU limit.
	 */
	private static final int FILL_CACHE_BYTES = MAX_CACHE_BYTES * 2 / 3; 
	private static final int INVALID_INDEX = -1;
	private static final String TAG = "ParagraphsCache";
	private static ParagraphsCache sInstance;
    	
	private LruCache<ParagraphNode, Bitmap> bitmapCache;
	private ParagraphsNode paragraphs;
	private CreateCacheTimer cacheTimer;
	private boolean enabled = true;
	/**
	 * Starts at -1 so the first load at any other offset proceeds; offsets are compared exactly as
	 * floats.
	 */
	private float loadedOffset = -1;
	/**
	 * Written by each load and read by the task at the start of every pass, so a restarted pass
	 * picks up the newest range.
	 */
	private int startIndex = INVALID_INDEX;
	private int endIndex=INVALID_INDEX;
	/**
	 * Guards creation and clearing of cacheTimer, shared by callers and the timer thread.
	 */
	private final Integer lock = 1;

	private ParagraphsCache(ParagraphsNode paragraphs) {
		this.paragraphs = paragraphs;
		this.bitmapCache = new LruCache<ParagraphNode, 
				Bitmap>(MAX_CACHE_BYTES);
	}

	/**
	 * Marks the previous singleton's timer CANCEL so its task stops at its next status check, then
	 * replaces the singleton.
	 */
	public static ParagraphsCache newInstance(ParagraphsNode p) {
		if (sInstance != null) {
			sInstance.stopCreateCache();
		}
		return sInstance = new ParagraphsCache(p);
	}

	public static ParagraphsCache getInstance() {
		return sInstance;
	}
	public static void setNull() {
		sInstance=null;
	}
	public void internalLoadCache(float offset, int start, int end) {
		if (!enabled ) {
			return;
		}
		// Mode 0 turns background caching off and cancels any pending pass.
		if ( paragraphs.getMode() == 0) {
			stopCreateCache();
			return;
		}
		// A repeated load at the same offset returns here, so it neither postpones nor restarts a
		// pass.
		if( !isOffsetChanged(offset) ) {
			return;
		}
		loadedOffset = offset;
		startIndex = start;
		endIndex=end;
		// The check, creation and status update all run under the lock, so two callers never each
		// create a timer and a finished timer is never reused.
		synchronized (lock) {
			CreateCacheTimer timer = cacheTimer;
			if (timer == null || timer.getStatus() == STATUS.CANCEL) {
				timer = new CreateCacheTimer();
				cacheTimer = timer;
				timer.scheduleDelay();
			}
			// On a timer that is waiting, WAIT makes the task sleep another 800 ms; during a pass
			// it makes the measuring loops see a non-RUNNING status and restart with the new
			// indices.
			timer.setStatus(STATUS.WAIT);
		}
	}

	public static void loadCache(float offset, int start, int end) {
		if (sInstance != null) {
			sInstance.internalLoadCache(offset, start, end);
		}
		
	}

	public static void removeCache(ParagraphNode pNode) {
		if (sInstance != null) {
			sInstance.bitmapCache.remove(pNode);
		}
	}

	public Bitmap getCache(ParagraphNode pNode) {
		return bitmapCache.get(pNode);
	}

	public void clear() {
		bitmapCache.evictAll();
	}

	/**
	 * Only sets a flag; the timer thread stops at its next status check.
	 */
	public void stopCreateCache() {
		CreateCacheTimer timer = cacheTimer;
		if (timer != null) {
			timer.setStatus(STATUS.CANCEL);
		}
	}

	public void setEnable(boolean enabled) {
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~setEnable " +enabled);
		this.enabled = enabled;
		if (!enabled) {
			stopCreateCache();
		}
	}

	public boolean isEnable() {
		return this.enabled ;
	}
	
	private boolean isOffsetChanged(float offset) {
		return !(loadedOffset == offset);
	}

	/**
	 * Runs its single task once; the task loops by sleeping on the timer thread and re-entering
	 * run, not by rescheduling.
	 */
	public class CreateCacheTimer extends Timer {
		private static final long DELAY_MS = 800;
		/**
		 * Volatile because callers write it while the timer thread reads it.
		 */
		private volatile STATUS status=STATUS.READY;
		private TimerTask task=new TimerTask();
		private int cachedBytes;

		private CreateCacheTimer() {
		}

		private void setStatus(STATUS s) {
			status = s;
		}

		private STATUS getStatus() {
			return status;
		}

		public void scheduleDelay() {
			status=STATUS.READY;
			this.schedule(task, DELAY_MS);
		}

		/**
		 * Clears cacheTimer only if it still refers to this timer, so a newer timer created
		 * meanwhile is kept.
		 */
		@Override
		public void cancel() {
			super.cancel();
			super.purge();
			synchronized (lock) {
				if (cacheTimer == this) {
					cacheTimer = null;
				}
			}
		}

		public class TimerTask extends java.util.TimerTask {
			private TimerTask() {
			}

			/**
			 * Cancelling the task cancels the whole owning timer.
			 */
			@Override
			public boolean cancel() {
				CreateCacheTimer.this.cancel();
				return true;
			}

			@Override
			public void run() {
				if (getStatus() == STATUS.CANCEL) {
					this.cancel();
					return;
				}
				// WAIT becomes READY before sleeping; if no load arrives within the 800 ms, the
				// rerun sees READY and starts a pass.
				if (getStatus() == STATUS.WAIT) {
					setStatus(STATUS.READY);
					sleepThenRun(DELAY_MS);
					return;
				}
				if (getStatus() == STATUS.RUNNING) {
					return;
				}
				setStatus(STATUS.RUNNING);
				try {
					int start = startIndex;
					int end = endIndex ;
					// The snapshot records what was cached at pass start; bitmaps created during
					// the pass go straight into bitmapCache.
					Map<ParagraphNode, Bitmap> snapshot = bitmapCache
							.snapshot();
					cachedBytes = 0;
					if (!accumulateRange(snapshot, start, end)) {
						sleepThenRun(DELAY_MS);
						return;
					}
					if (!fillNeighbours(snapshot, start, end)) {
						sleepThenRun(DELAY_MS);
					}
				} catch (EnoteException ex) {
					Log.w(TAG,
							"[CreateCacheTimer] CreateShowingCache EnoteException!");
				} catch (StackOverflowError e) {
					Log.w(TAG,
							"[CreateCacheTimer] CreateShowingCache StackOverflowError!");
				}
				synchronized (lock) {
					setStatus(STATUS.CANCEL);
					this.cancel();
				}
			}

			/**
			 * Blocks the timer thread, then re-enters run, so each restart adds a stack frame; an
			 * interrupt abandons the rerun.
			 */
			private void sleepThenRun(long millis) {
				try {
					Thread.sleep(millis);
					run();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			private boolean accumulateRange(Map<ParagraphNode, Bitmap> snapshot,
					int start, int end) throws EnoteException {
				// The visible range is measured in full, whatever the byte budget.
				for (int i = start; i <= end; i++) {
					cachedBytes += measureParagraph(snapshot, i);
					if (getStatus() != STATUS.RUNNING) {
						return false;
					}
				}
				return true;
			}

			private boolean fillNeighbours(Map<ParagraphNode, Bitmap> snapshot,
					int start, int end) throws EnoteException {
				// Alternates one step up and one step down; e.g. start 5, end 7, count 9 measures
				// 4, 8, 3, then end reaches 9 and stops, then 2, 1, 0, unless the budget check
				// trips first.
				boolean startDone = false;
				boolean endDone = false;
				while (!startDone || !endDone) {
					if (cachedBytes > FILL_CACHE_BYTES) {
						return true;
					}
					if (!startDone) {
						start--;
						if (start < 0) {
							startDone = true;
						} else {
							cachedBytes += measureParagraph(snapshot, start);
						}
						if (getStatus() != STATUS.RUNNING) {
							return false;
						}
					}
					if (!endDone) {
						end++;
						if (end >= paragraphs.count()) {
							endDone = true;
						} else {
							cachedBytes += measureParagraph(snapshot, end);
						}
						if (getStatus() != STATUS.RUNNING) {
							return false;
						}
					}
				}
				return true;
			}

			/**
			 * Returns the byte count of the paragraph's cached or newly created bitmap, or 0 if
			 * none exists or the index is out of range.
			 */
			private int measureParagraph(Map<ParagraphNode, Bitmap> snapshot,
					int i) throws EnoteException {
				try {
					ParagraphNode pNode = (ParagraphNode) paragraphs
							.getParagraph(i);
					Bitmap cache = snapshot.get(pNode);
					if (cache == null) {
						cache = pNode.createDrawingCache();
						if (cache != null) {
							bitmapCache.put(pNode, cache);
						}
					}
					if (cache != null) {
						return cache.getByteCount();
					}
				} catch (IndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}
				return 0;
			}
		}
	}

	public enum STATUS {
		READY, RUNNING, WAIT, CANCEL
	}

	public class LruCache<K, V> extends android.util.LruCache<K, V> {
		public LruCache(int maxSize) {
			super(maxSize);
		}

		@Override
		public int sizeOf(K paragraphNode, V bitmap) {
			if (bitmap != null) {
				return ((Bitmap) bitmap).getByteCount();
			}
			return 0;
		}
	}
}
