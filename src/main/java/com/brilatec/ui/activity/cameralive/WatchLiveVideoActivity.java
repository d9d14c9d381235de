/*
 * Screen with a play-URL field and a play button that opens the live-room watch screen. onCreate
 * sets the layout, binds the views through ButterKnife and then checks the camera and storage-read
 * permissions. onDestroy resets the bindings so the views are released once the activity ends.
 */
package com.brilatec.ui.activity.cameralive;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilatec.ui.R;

public class WatchLiveVideoActivity extends AppCompatActivity {
    @InjectView(R.id.et_playurl)
    EditText etPlayurl;
    @InjectView(R.id.btn_play)
    Button btnPlay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_live_video);
        // Injection must come after setContentView, because the views are looked up in the layout
        // that call inflates.
        ButterKnife.inject(this);
        permissionCheck();
    }

    private void permissionCheck() {
        int permissionCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionWrite = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Handling starts if either permission is missing, so both must be granted for nothing to
        // happen.
        if (permissionCamera != PackageManager.PERMISSION_GRANTED ||
                permissionWrite != PackageManager.PERMISSION_GRANTED) {
            // Before Android M, permissions cannot be requested at runtime, so the user is only
            // warned by log and toast. From M on, both permissions are requested together with
            // request code 0x01.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Log.e("Player", "No CAMERA or AudioRecord permission, please check");
                Toast.makeText(this, "No CAMERA or AudioRecord permission, please check",
                        Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 0x01);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @OnClick(R.id.btn_play)
    public void onViewClicked() {
        // Starts the live-room screen with a plain intent; the text in etPlayurl is not read here.
        Intent intent = new Intent(WatchLiveVideoActivity.this,LiveRoomWatchActivity.class);
        startActivity(intent);
    }
}
