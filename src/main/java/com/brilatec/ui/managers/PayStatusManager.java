package com.brilatec.ui.managers;

/** Counts the payments the pay page has seen succeed. */
public class PayStatusManager {

    private static final PayStatusManager INSTANCE = new PayStatusManager();

    private int paidCount;

    public static PayStatusManager getInstance() {
        return INSTANCE;
    }

    public synchronized void notifyPaySuccess() {
        paidCount++;
    }
}
