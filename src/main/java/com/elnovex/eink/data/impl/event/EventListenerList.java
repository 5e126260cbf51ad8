/*
 * Keeps listeners in a singly linked list with a running count and builds an array snapshot on
 * demand. New entries go at the head, so the snapshot lists the most recently added listener
 * first; add and remove drop the snapshot so the next read rebuilds it.
 */
package com.elnovex.eink.data.impl.event;

import com.elnovex.eink.data.event.EventListener;

public class EventListenerList {
	public int count; 
	public Entry head; 
	public EventListener[] cachedListeners;
	
	public static class Entry { 
		public EventListener listener;
		public Entry next; 

		public Entry(EventListener listener, Entry next) {
			this.listener = listener;
			this.next = next;
		} 
	}

	public EventListenerList() {
		count = 0;
		head = null;
		cachedListeners = null;
	}

	/**
	 * Yields null, not an empty array, when empty. Changes replace the cached array instead of
	 * editing it, so an array already returned stays intact.
	 */
	public EventListener[] getEventListeners() {
		if (head == null) {
			return null;
		}
		if (cachedListeners != null) {
			return cachedListeners;
		}
		cachedListeners = new EventListener[count];
		Entry entry = head;
		for (int i = 0; i < count; ++i) {
			cachedListeners[i] = entry.listener;
			entry = entry.next;
		}
		return cachedListeners;
	}

	public void add(EventListener listener) {
		head = new Entry(listener, head);
		cachedListeners = null;
		++count;
	}

	/**
	 * Matches by identity and unlinks only the first matching entry.
	 */
	public void remove(EventListener listener) {
		if (head == null) {
			return;
		}

		if (head.listener == listener) {
			head = head.next;
			cachedListeners = null;
			--count;
			return;
		}

		Entry entry = head;
		Entry previous = entry;
		entry = entry.next;
		while (entry != null) {
			if (entry.listener == listener) {
				previous.next = entry.next;
				cachedListeners = null;
				--count;
				return;
			}
			previous = entry;
			entry = entry.next;
		}
	}

	public boolean contains(EventListener listener) {
		for (Entry current = head; current != null; current = current.next) {
			if (listener == current.listener) {
				return true;
			}
		}
		return false;
	}

	public int size() {
		return count;
	}
}
