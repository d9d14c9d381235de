/*
 * Shows a GameFragment for the game id in the launch intent. It starts the game through the shared
 * GameDownloader once the game is ready, the user is logged in and the network is connected.
 * onCreate keeps a set order: the id is read before the fragment is found or created, so it can be
 * handed over, and the downloader is fetched before startGameIfReady queries it. replaceFragment
 * records the fragment it shows, which resetGameFragment relies on, and onStop releases
 * GameFileManager.
 */
package com.brilatec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import cn.velvatra.activity.BaseActivity;
import com.brilatec.ui.R;
import com.brilatec.ui.fragment.GameFragment;
import com.brilatec.ui.util.GameDownloader;
import com.brilatec.ui.util.NetworkUtil;
import com.brilatec.ui.managers.GameFileManager;
import cn.velvatra.account.manager.UserManager;

import java.io.IOException;

public class GameActivity extends BaseActivity {
    private String gameId;
    private GameFragment gameFragment;
    private GameDownloader gameHelper;
    private boolean storageMounted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frame_layout);

        ActionBarHelper.getActionBar(this).hide();

        readGameId();
        initGameFragment();
        showFragment(gameFragment);

        checkStorageMounted();

        gameHelper = GameDownloader.getInstance();
        startGameIfReady();
    }

    /**
     * Public so it can be called again later. It does nothing unless the game is ready and play is
     * allowed, and a start failure becomes a toast instead of an exception.
     */
    public void startGameIfReady() {
        if (isGameReady() && isPlayAllowed()) {
            try {
                gameHelper.start();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "游戏启动失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isPlayAllowed() {
        // Requires both a logged-in user and a connected network.
        return UserManager.getInstance().isLogin() && NetworkUtil.isConnected(this);
    }

    private boolean isGameReady() {
        return gameHelper.isReady();
    }

    private void readGameId() {
        Intent intent = getIntent();
        gameId = intent.getStringExtra("game_id");
        if (TextUtils.isEmpty(gameId)) {
        }
    }

    private void checkStorageMounted() {
        // The result only drives a toast here; nothing else in this class reads storageMounted.
        storageMounted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!storageMounted) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }

    private void initGameFragment() {
        gameFragment = findOrCreateGameFragment();
    }

    private GameFragment findOrCreateGameFragment() {
        // After recreation the fragment manager may still hold the earlier GameFragment under its
        // class-name tag, so that one is reused instead of a duplicate being made.
        gameFragment = (GameFragment) getSupportFragmentManager()
                .findFragmentByTag(GameFragment.class.getName());
        if (gameFragment == null) {
            gameFragment = new GameFragment();
        }
        // An empty or missing id leaves any id already on a reused fragment unchanged.
        if (!TextUtils.isEmpty(gameId)) {
            gameFragment.gameId = gameId;
        }
        return gameFragment;
    }

    public void showFragment(Fragment fragment) {
        replaceFragment(fragment);
    }

    Fragment currentFragment;

    public void replaceFragment(Fragment fragment) {
        // Records the fragment last shown through this method; resetGameFragment checks it.
        currentFragment = fragment;
        FragmentTransaction tft = getSupportFragmentManager().beginTransaction();
        tft.setCustomAnimations(R.anim.popup_show_rtl, R.anim.popup_hide_ltr);
        tft.replace(R.id.frame_layout, fragment, fragment.getClass().getName());
        tft.commit();
    }

    public void resetGameFragment() {
        // If something other than a GameFragment is current, a fresh one with no id replaces it,
        // using the reversed animation pair; if a GameFragment is current, only its id is cleared
        // in place.
        if (currentFragment == null || !(currentFragment instanceof GameFragment)) {
            GameFragment fragment = new GameFragment();
            fragment.gameId = null;
            FragmentTransaction tft = getSupportFragmentManager().beginTransaction();
            tft.setCustomAnimations(R.anim.popup_show_ltr, R.anim.popup_hide_rtl);
            tft.replace(R.id.frame_layout, fragment, GameFragment.class.getName());
            tft.commit();
        } else {
            ((GameFragment) currentFragment).gameId = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Released on every stop, so each return to the foreground starts without the manager's
        // earlier hold.
        GameFileManager.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
