package app;

import android.content.Context;

import com.brilatec.ui.main.BrilatecApplication;

/** The application's context, for code that has no screen at hand. */
public class AppContext {

    public static Context getContext() {
        return BrilatecApplication.getContext();
    }
}
