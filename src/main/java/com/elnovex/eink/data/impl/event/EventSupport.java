/*
 * Holds one node's capture and bubble listener lists, each created on first registration, and
 * dispatches an event to a node. Dispatch runs only the capture listeners of the ancestors, root
 * first, then the bubble listeners of the hit node itself; ancestors' bubble listeners are not
 * called. The stop flag is checked before each node, so listeners left on the current node still
 * run.
 */
package com.elnovex.eink.data.impl.event;

import com.elnovex.eink.data.event.Event;
import com.elnovex.eink.data.event.EventListener;
import com.elnovex.eink.data.impl.GraphicsNodeImpl;

public class EventSupport {
	
	private EventListenerList captureListeners = null;
	private EventListenerList bubbleListeners = null;
	
	public void addEventListener(EventListener listener, boolean useCapture) {
		if (useCapture) {
			if( captureListeners==null ){
				captureListeners = new EventListenerList();
			}
		} else {
			if( bubbleListeners==null ){
				bubbleListeners = new EventListenerList();
			}
		}
		EventListenerList list = (useCapture) ?
				captureListeners : bubbleListeners;
		// Within one list a listener is registered at most once; the same listener may still sit
		// in both lists.
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}
	public void removeEventListener(EventListener listener, 
			boolean useCapture) {
		if (useCapture) {
			if( captureListeners!=null ) captureListeners.remove(listener);
		} else {
			if( bubbleListeners!=null ) bubbleListeners.remove(listener);
		}
	}
	public EventListenerList getEventListeners(boolean useCapture) {
		return (useCapture) ? captureListeners : bubbleListeners;
	}
    /**
     * True when neither list holds a listener; a list that was never created counts as empty.
     */
    public boolean isEmptyEventListener() {
        return (captureListeners == null || captureListeners.size() == 0)
                && (bubbleListeners == null || bubbleListeners.size() == 0);
    }
	/**
	 * 投递事件：先由外向内通知各祖先节点的捕获监听器，再通知目标节点的监听器。
	 */
	public static void dispatchEvent(GraphicsNodeImpl hit, Event event) {
		AbstractEvent evt = (AbstractEvent) event;
		if( evt == null ) return;
		evt.setTarget(hit);
		// Cleared here so an event stopped in an earlier dispatch can be sent again.
		evt.setPropagationStopped(false);
		GraphicsNodeImpl ancestors[] = getAncestors(hit);
		for( int i=0; i<ancestors.length && !evt.isPropagationStopped(); ++i ) {		
			GraphicsNodeImpl now = ancestors[i];
			evt.setCurrentTarget(now);
			notifyListeners(now, evt, true);
		}
		if( !evt.isPropagationStopped() ) {	
			evt.setCurrentTarget(hit);
			notifyListeners(hit, evt, false);
		}	
	}
	private static void notifyListeners(GraphicsNodeImpl node, 
			Event event, boolean useCapture) {
		EventSupport es = node.getEventSupport();
		if( es==null ) return;
		EventListenerList list =	
			es.getEventListeners(useCapture);
		if( list==null ) return;
		EventListener listeners[] = 
			list.getEventListeners();
		if( listeners==null ) return;
		for (int i=0; i<listeners.length; ++i) {
			// ThreadDeath is rethrown; any other failure is printed and the next listener still
			// runs.
			try {
				listeners[i].handleEvent(event);
			} catch (ThreadDeath e) {
				throw e;
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
	}
	/**
	 * Returns ancestors root first: for a hit node with parent P and grandparent R, the first loop
	 * counts 2 and the second fills the array from the end, giving [R, P]. A root node yields an
	 * empty array.
	 */
	private static GraphicsNodeImpl[] getAncestors(GraphicsNodeImpl hit) {	
		GraphicsNodeImpl p = hit.getParent();
		int count = 0;
		for( ; p!=null; ++count ) {
			p = p.getParent();
		}
		GraphicsNodeImpl[] ancestors = 
			new GraphicsNodeImpl[count];
		p = hit.getParent();
		for( int i=count-1; i>=0; --i ) {
			ancestors[i] = p;
			p = p.getParent();
		}
		return ancestors;
	}
}
