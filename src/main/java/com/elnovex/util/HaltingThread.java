package com.elnovex.util;

/**
 * A thread that can be asked to stop its current work: long loops call hasBeenHalted() and give
 * up when it returns true.
 */
public class HaltingThread extends Thread {

    private volatile boolean beenHalted;

    public HaltingThread() {
    }

    public HaltingThread(Runnable r) {
        super(r);
    }

    public HaltingThread(ThreadGroup group, Runnable r, String name, long stackSize) {
        super(group, r, name, stackSize);
    }

    public void halt() {
        beenHalted = true;
    }

    public void clearHalted() {
        beenHalted = false;
    }

    public boolean isHalted() {
        return beenHalted;
    }

    /** True when the calling thread is a HaltingThread that has been halted. */
    public static boolean hasBeenHalted() {
        Thread t = Thread.currentThread();
        return t instanceof HaltingThread && ((HaltingThread) t).beenHalted;
    }

    public static void haltThread(Thread t) {
        if (t instanceof HaltingThread) {
            ((HaltingThread) t).halt();
        }
    }
}
