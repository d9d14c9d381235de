/*
 * Shows a full-screen ad image and closes it on a timer. The image comes from the network when the
 * "firststart" extra is 10, or is decoded from the bytes held by AdCache otherwise. In the network
 * case the logo drawable is used as both the default and the error image. Each branch sets its own
 * click listener. A SkipAdTask is posted 3000 ms after creation, and onDestroy removes it.
 */
package com.brilatec.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.brilatec.ui.R;
import com.brilatec.ui.main.BaseActivity;
import com.brilatec.ui.net.AdLoader;

public class BrilatecADAcitivity extends BaseActivity {

    private ImageView    adImageView;

    /**
     * Created during construction on the main thread, so the runnables posted to it run on the UI
     * thread.
     */
    Handler              handler = new Handler();

    private int          firstStart;
    private String       imageUrl = "";
    String               adUrl = "";

    public ImageLoader.ImageContainer adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.activity_ad_layout);
        Intent intent = getIntent();
        firstStart = intent.getIntExtra("firststart", 0);

        imageUrl = intent.getStringExtra("image_url");
        adUrl = intent.getStringExtra("ad_url");
        
        adImageView = (ImageView) findViewById(R.id.brilatec_ad_image);

        // Only the exact value 10 takes the network path; a missing extra reads as 0 and falls to
        // the cached bytes.
        if (firstStart == 10) {
            if(adRequest != null) {
                adRequest.cancelRequest();
            }
            Drawable defaultDrawable = getResources().getDrawable(
                    R.drawable.brilatec_logo_ad);
            adRequest = AdLoader.loadImage(imageUrl, AdLoader.getImageListener(adImageView, defaultDrawable,
                    defaultDrawable));
            adImageView.setOnClickListener(new AdClickListener(this));
        } else {
            // Show the image bytes that were stored earlier
            Bitmap bitmap = BitmapFactory.decodeByteArray(AdCache.getImageData(), 0,
                    AdCache.getImageData().length);
            adImageView.setImageBitmap(bitmap);
            adImageView.setOnClickListener(new AdImageClickListener(this));
        }

        skipRunnable = new SkipAdTask(this);
        // 3000 ms after onCreate the skip task runs, unless onDestroy removed it first.
        handler.postDelayed(skipRunnable, 3000);
    }

    Runnable skipRunnable;

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onDestroy() {
        // Removing the pending task stops SkipAdTask from running against an activity that is
        // already destroyed.
        handler.removeCallbacks(skipRunnable);
        super.onDestroy();
    }


}
