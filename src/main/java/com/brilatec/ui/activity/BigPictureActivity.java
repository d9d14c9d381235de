/*
 * Glide.with(this) ties the image request to this activity's lifecycle, and the picture loads
 * asynchronously into the full-screen view once the URL is chosen.
 */
package com.brilatec.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;

/**
 * A comment's picture full screen: the large image ({@code bimgurl}, else {@code imgurl}); a tap
 * closes it.
 */
public class BigPictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_picture);
        ImageView picture = (ImageView) findViewById(R.id.iv_picture);
        String url = getIntent().getStringExtra("bimgurl");
        // imgurl is read only when bimgurl is absent from the intent.
        if (url == null) {
            url = getIntent().getStringExtra("imgurl");
        }
        Glide.with(this).load(url).into(picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
