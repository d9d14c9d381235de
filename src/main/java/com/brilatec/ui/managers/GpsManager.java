/*
 * Provides one shared GpsManager, created lazily under a lock the first time getInstance is
 * called.
 */
package com.brilatec.ui.managers;

public class GpsManager {
    private static GpsManager gpsManager;
    private static Object object = new Object();

    private GpsManager() {
    }

    public static GpsManager getInstance() {
        if (gpsManager == null) {
            synchronized (object) {
                if (gpsManager == null) {
                    gpsManager = new GpsManager();
                }
            }
        }
        return gpsManager;
    }

    public void returnLocation() {

    }


}
