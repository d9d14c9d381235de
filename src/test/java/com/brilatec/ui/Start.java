package com.brilatec.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.brilatec.stubs.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The app's start (README): runs the LAUNCHER activity under Robolectric with the backend
 * stand-in, lets the app go on by itself, prints the visible text of each screen that comes to
 * the front, and saves the last one as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Runs this one class through JUnitCore rather than a build tool, prints any failures, and
     * turns the result into exit status 0 on success or 1 on failure.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        if (!result.wasSuccessful()) {
            System.out.println(result.getFailures());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StandInServer.start();
        final AppDriver app = new AppDriver();
        app.launch();
        Activity last = null;
        // until nothing new has come to the front for 5 s of the app's clock
        while (last != app.front()) {
            last = app.front();
            System.out.println("== " + last.getClass().getName());
            // A condition that never holds lets no early exit happen, so the full 100 ms passes
            // before the screen's text is read.
            app.runUntil(100, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return false;
                }
            });
            for (String text : AppDriver.visibleText(last)) {
                System.out.println("   " + text);
            }
            // A final copy is needed because the anonymous Callable can capture only effectively
            // final locals, and last is reassigned on every pass.
            final Activity shown = last;
            app.runUntil(5000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return app.front() != shown;
                }
            });
        }
        screenshot(last, new File("target/start-screen.png"));
        System.out.println("screenshot: target/start-screen.png");
    }

    /**
     * Lays out the window's decor view itself, measuring with EXACTLY specs at the display's pixel
     * size and placing it at 0,0. It then draws into an ARGB_8888 bitmap, whose pixels are real
     * only because the class runs in NATIVE graphics mode.
     */
    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory has to exist already; FileOutputStream throws FileNotFoundException
        // otherwise.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
