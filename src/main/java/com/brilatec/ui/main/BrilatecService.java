package com.brilatec.ui.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BrilatecService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service can only be started.
        return null;
    }
}
