/*
 * Declares a started Android service with static start and stop helpers that send an explicit
 * Intent naming this class. Binding is not supported.
 */
package com.brilatec.ui.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class BrilatecService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, BrilatecService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, BrilatecService.class));
    }

    /**
     * Returning null means clients cannot bind; the service is only started and stopped.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
