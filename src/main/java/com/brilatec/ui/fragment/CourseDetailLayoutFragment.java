/*
 * Course detail screen built around the shared PlayerController's player view, a tab pager whose
 * first page is a CourseDetailModel fragment, and a bottom bar for buying, downloading, sharing,
 * commenting and favoriting. setDetailModel takes the loaded model and lays out the bar according
 * to whether the course is bought, can be bought, or needs a user class, and onPlayStatusChanged
 * shows or hides the trial-finished panel. Full-screen mode is switched by the player's
 * full-screen button, checkPlayStatusOnStop and onResume's orientation check, and isFullScreen
 * records the current mode. Player listeners are installed in onResume, two are removed in
 * onPause, and all are cleared in onDestroyView. A favorite is written to FavoriteCourseDao
 * locally before the network call and marked synced when the callback runs.
 */
package com.brilatec.ui.fragment;

import android.content.res.Configuration;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.velvatra.http.HttpCallback;
import cn.velvatra.http.HttpManager;
import cn.velvatra.http.HttpRequest;
import cn.velvatra.http.parsers.GsonParser;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.media.PlayerController;
import com.brilatec.media.PlayerController.PlayStatus;
import com.brilatec.media.PlayerController.PlayerItem;
import com.brilatec.media.PlayerView;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecLoginAcitivity;
import com.brilatec.ui.activity.PayOrderActivity;
import com.brilatec.ui.beans.AddFavBeans;
import com.brilatec.ui.dao.FavoriteCourseDao;
import com.brilatec.ui.main.BaseFragment2;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.managers.RouteTracker;
import com.brilatec.ui.managers.UserManager;
import com.brilatec.ui.model.UserClass;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.requests.DownloadRequest;
import com.brilatec.ui.requests.LocalVideoRequest;
import com.brilatec.ui.requests.PayRequest;
import com.brilatec.ui.share.ShareHelper;
import com.brilatec.ui.util.ActivityStateManager;

public class CourseDetailLayoutFragment extends BaseFragment2 implements android.view.View.OnClickListener,
        PlayerController.PlayStatusListener, ActivityStateManager.ActivityStateListener {

    private ViewPager viewPager;
    private RadioButton favButton;
    private FavoriteCourseDao favoriteStore;

    private View replayButton;
    private CourseDetailModel detailModel;

    /**
     * Written by onFavStateChanged and addFavorite. FavCallback reads it when the server replies,
     * so it names the album being favorited at that moment.
     */
    String currentAlbumId;

    private FavCallback favCallback;

    /**
     * When the player is in any state other than INITIALIZED or STOPED and no loading indicator is
     * showing, this flips the full-screen mode. Because it goes through toggleFullScreen, it also
     * clears portraitMode.
     */
    final void checkPlayStatusOnStop() {
        final PlayStatus status = PlayerController.getInstance().getPlayStatus();
        if (status == PlayStatus.INITIALIZED
                || status == PlayStatus.STOPED) {
            // nothing is playing
        } else {
            if (!isLoadingShown()) {
                toggleFullScreen();
            }
        }
    }

    /**
     * Creates the model fragment only once and copies albumId and a reference to this fragment
     * into it. With create false it just returns the current field, which may be null. Pager page
     * 0 calls this, so the pager and this fragment share one instance.
     */
    private CourseDetailModel ensureDetailModel(boolean create) {
        if (detailModel == null && create) {
            detailModel = new CourseDetailModel();
            detailModel.albumId = albumId;
            detailModel.layoutFragment = this;
        }
        return detailModel;
    }

    private View.OnClickListener editButtonListener = new EditButtonListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_course_detail_layout);
        favCallback = new FavCallback();
        favoriteStore = new FavoriteCourseDao();
    }

    @Override
    protected void initViews() {
        super.initViews();

        viewPager = (ViewPager) findView(R.id.tabs_view_pager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        viewPager.setAdapter(new CoursePagerAdapter(getChildFragmentManager()));

        replayButton = findView(R.id.replay_button);
        replayButton.setOnClickListener(this);

        findView(R.id.player_container).getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        findView(R.id.join_to_view_image).setOnClickListener(this);
        findView(R.id.vip_button).setOnClickListener(this);
        findView(R.id.download_button).setOnClickListener(this);
        findView(R.id.share_radiobutton).setOnClickListener(this);
        findView(R.id.comment_button).setOnClickListener(new CommentClickListener(this));

        favButton = (RadioButton) findView(R.id.fav_button);
        favButton.setOnClickListener(this);

        final ViewGroup playerContainer = (ViewGroup) findView(R.id.player_container);

        // PlayerController is a singleton, so attaching here moves its one player view into this
        // screen's container. The view starts out of full-screen, and its full-screen button is
        // routed to fullScreenToggleListener.
        PlayerController.getInstance().attachTo(playerContainer);

        PlayerController.getInstance().getPlayerView()
                .setFullScreen(false);
        PlayerController.getInstance().getPlayerView()
                .setFullScreenListener(fullScreenToggleListener);
    }

    /**
     * Built with the application context. It is enabled in onResume and exitFullScreen, and
     * disabled in onPause and enterFullScreen, so it is off while landscape is forced.
     */
    private OrientationEventListener orientationListener = new OrientationListenerImpl(this, BrilatecApplication.getInstance(), 3);

    private PlayerView.FullScreenListener fullScreenChangeListener = new FullScreenListenerImpl(this);

    Handler handler = new Handler(Looper.getMainLooper());

    private View.OnClickListener fullScreenToggleListener = new FullScreenToggleListener(this);

    /**
     * portraitMode is package-visible and is cleared by each toggleFullScreen call. isFullScreen
     * records the mode entered last and decides which direction toggleFullScreen goes.
     */
    boolean portraitMode = true;
    private boolean isFullScreen = false;

    private void toggleFullScreen() {
        portraitMode = false;
        if (isFullScreen) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    /**
     * Steps: disable the orientation listener, hide the action bar, force landscape, and hide the
     * bottom bar and pager so only the player remains. Then the player view is flagged
     * full-screen.
     */
    private void enterFullScreen() {
        isFullScreen = true;
        orientationListener.disable();

        ActionBarController.of(getActivity()).hide();

        // hide everything else except video
        // portrait to landscape
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // hide information container
        findView(R.id.bottom_bar_container).setVisibility(View.GONE);
        findView(R.id.tabs_view_pager).setVisibility(View.GONE);

        PlayerController.getInstance().getPlayerView().setFullScreen(true);
        // Below Jelly Bean only the window FLAG_FULLSCREEN is set. From Jelly Bean on, the
        // navigation bar is also hidden on both the player view and the decor view, and the
        // player's back button is wired to BackButtonListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getActivity().getWindow().getDecorView();
            PlayerController.getInstance().getPlayerView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            PlayerController.getInstance().getPlayerView().setBackButtonListener(new BackButtonListener(this));
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Reverses enterFullScreen step by step. FLAG_FULLSCREEN is cleared after the branch on every
     * API level, so on Jelly Bean and later the branch only adds the system UI reset.
     */
    public void exitFullScreen() {
        isFullScreen = false;
        orientationListener.enable();

        ActionBarController.of(getActivity()).show();
        // landscape to portrait
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // show information container
        findView(R.id.bottom_bar_container).setVisibility(View.VISIBLE);
        findView(R.id.tabs_view_pager).setVisibility(View.VISIBLE);

        PlayerController.getInstance().getPlayerView().setFullScreen(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Dispatches by view id. The purchase, download, favorite, join and center-play actions send a
     * logged-out user to the login screen, while share and replay do not check login. goToPayment
     * receives entry type 7 from the VIP button and 6 from the join image and center play button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vip_button) {
            if (UserManager.getInstance().isLogin()) {
                goToPayment("7");
                MobclickAgent.onEvent(getActivity(), "详情购买V", "立即购买");
            } else {
                goToLogin();
            }
        } else if (v.getId() == R.id.download_button) {
            if (UserManager.getInstance().isLogin()) {
                DownloadRequest downloadRequest = new DownloadRequest();
                // Relies on detailModel having been set by setDetailModel. The album id is
                // substituted into a route-tracking URL after the download dialog is shown.
                downloadRequest.setDownloadData(detailModel.getDownloadData());
                show(downloadRequest);
                MobclickAgent.onEvent(getActivity(), "详情页面V", "下载");
                RouteTracker.getInstance().track(String.format(
                        "http://api.example/apireader/addToRouteByParam?contro=/jia/download&spm=11.8.0.%s.0.0",
                        detailModel.getAlbumId()));
            } else {
                goToLogin();
            }
        } else if (v.getId() == R.id.fav_button) {
            // Adds a favorite only when the user is logged in and the local store does not already
            // list currentAlbumId.
            if (UserManager.getInstance().isLogin() && !favoriteStore.isFavorite(currentAlbumId)) {
                addFavorite();
                MobclickAgent.onEvent(getActivity(), "详情页面V", "收藏");
            } else {
                goToLogin();
                favButton.setClickable(true);
                favButton.setChecked(false);
                favButton.setText("收藏");
            }
        } else if (v.getId() == R.id.share_radiobutton) {
            ShareHelper.share(getActivity(), detailModel.getShareData());
            RouteTracker.getInstance().track(
                    "http://api.example/apireader/addToRouteByParam?contro=/jia/share&spm=12.8.0.0.0.0");
        } else if (v == replayButton) {
            PlayerController.getInstance().replay();
        } else if (v.getId() == R.id.join_to_view_image) {
            if (UserManager.getInstance().isLogin()) {
                goToPayment("6");
                MobclickAgent.onEvent(getActivity(), "详情购买V", "观后购买");
            } else {
                goToLogin();
            }
        } else if (v.getId() == R.id.center_play_pause_button) {
            if (UserManager.getInstance().isLogin()) {
                if (!detailModel.courseDetail.isIsbuy()) {
                    goToPayment("6");
                    MobclickAgent.onEvent(getActivity(), "详情购买V", "无权限");
                }
            } else {
                goToLogin();
            }
        }
    }

    /**
     * Takes the album id from the video now current. The button shows the favorited state, and
     * cannot be clicked, only when the user is logged in and the local store lists that id.
     */
    public void onFavStateChanged(VideoModel currentVideo) {
        currentAlbumId = currentVideo.getAlbumId();
        if (UserManager.getInstance().isLogin() && favoriteStore.isFavorite(currentAlbumId)) {
            favButton.setChecked(true);
            favButton.setClickable(false);
            favButton.setText("已收藏");
        } else {
            favButton.setChecked(false);
            favButton.setClickable(true);
            favButton.setText("收藏");
        }
    }

    /**
     * Requires detailModel to exist. It reloads the model in place with the new album, then
     * scrolls the pager to the first page with animation.
     */
    public void switchAlbum(String albumId) {
        detailModel.albumId = albumId;
        detailModel.reload();
        viewPager.setCurrentItem(0, true);
    }

    private class CoursePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        String titles[] = new String[]{"详情", "笔记", "相关"};

        public CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Page 0 returns the shared model from ensureDetailModel. Cases 1 and 2 fall through the
         * switch to a new CourseDetailModel that has no albumId or layout reference set.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ensureDetailModel(true);
                case 1:
                case 2:
            }
            return new CourseDetailModel();
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    /**
     * Chooses among three purchase routes. If the course cannot be bought, PayOrderActivity opens
     * with a fixed order id, type 3 and form 2. If the price truncated to an int is below 100,
     * PayOrderActivity opens with the course id as order id, type 2 and form 1; for example, 99.9
     * becomes 99 and takes this route, while 100 does not. Any other price shows a PayRequest
     * dialog. The price must parse as a float.
     */
    public void goToPayment(String entryType) {
        String price = detailModel.courseDetail.getPrice();
        int courseId = detailModel.courseDetail.getId();
        if (!detailModel.courseDetail.isCanbuy()) {
            Intent intent = new Intent(getActivity(), PayOrderActivity.class);
            intent.putExtra("order_id", "23");
            intent.putExtra("order_type", "3");
            intent.putExtra("CLASSES_PAY_FORM", 2);
            intent.putExtra("order_spm",
                    String.format("&spm=1.8.0.%s.23.2", entryType, currentAlbumId));
            startActivity(intent);
        } else if (Float.valueOf(price).intValue() < 100) {
            Intent intent = new Intent(getActivity(), PayOrderActivity.class);
            intent.putExtra("order_id", courseId + "");
            intent.putExtra("order_type", "2");
            intent.putExtra("CLASSES_PAY_FORM", 1);
            intent.putExtra("order_spm",
                    String.format("&spm=1.8.0.%s.%s.1", entryType, currentAlbumId, price));
            startActivity(intent);
        } else {
            PayRequest payRequest = new PayRequest();
            if (detailModel.courseDetail.isCanbuy()) {
                payRequest.price = price;
                payRequest.courseId = courseId;
            }
            show(payRequest);
        }
    }

    private void goToLogin() {
        Intent it = new Intent(getActivity(), BrilatecLoginAcitivity.class);
        // Passes the activity_classes extra with the value 99 to the login screen.
        it.putExtra("activity_classes", 99);
        getActivity().startActivity(it);
    }

    /**
     * Registers for activity state changes and checks the local video immediately. The status
     * listener is added only when a controller already exists, and onDestroyView removes both
     * registrations.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ActivityStateManager.getInstance().register(this);

        checkLocalVideoState();

        if (PlayerController.hasInstance()) {
            // set controller change listener
            PlayerController.getInstance().addStatusListener(this);
        }

        return view;
    }

    /**
     * Re-enables orientation tracking and matches full-screen to the current configuration before
     * resuming paused playback. The player view listeners are installed again because onPause and
     * onDestroyView remove them from the shared view.
     */
    @Override
    public void onResume() {
        super.onResume();
        orientationListener.enable();

        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }

        if (PlayerController.getInstance().getPlayStatus() == PlayStatus.PAUSED) {
            PlayerController.getInstance().resume();
        }

        PlayerController.getInstance().getPlayerView().setOnFullScreenChangeListener(fullScreenChangeListener);
        PlayerController.getInstance().getPlayerView().setFullScreenListener(fullScreenToggleListener);
        PlayerController.getInstance().getPlayerView().setNoVideoListener(this);
        PlayerController.getInstance().getPlayerView().setEditButtonListener(editButtonListener);

        MobclickAgent.onPageStart(CourseDetailLayoutFragment.class.getSimpleName());
    }

    /**
     * clearListeners acts on the shared player view, so any listeners another screen set on it are
     * dropped as well.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActivityStateManager.getInstance().unregister(this);
        PlayerController.getInstance().removeStatusListener(this);

        PlayerController.getInstance().getPlayerView().clearListeners();
    }

    /**
     * Removes only the no-video and edit listeners. The full-screen listeners stay on the player
     * view until onDestroyView clears them.
     */
    @Override
    public void onPause() {
        super.onPause();

        orientationListener.disable();
        PlayerController.getInstance().getPlayerView().setNoVideoListener(null);
        PlayerController.getInstance().getPlayerView().setEditButtonListener(null);
        MobclickAgent.onPageEnd(CourseDetailLayoutFragment.class.getSimpleName());
    }

    /**
     * Copied into the model only when ensureDetailModel first creates it. Later album changes have
     * to go through switchAlbum.
     */
    public String albumId;

    @Override
    public void onActivityStateChanged() {
        checkLocalVideoState();
    }

    /**
     * Shows LocalVideoRequest only when the current item has a video whose local file is not
     * valid, the app is in the foreground, and a top activity exists. This runs when the view is
     * created and on every activity state change.
     */
    private void checkLocalVideoState() {
        PlayerItem playerItem = PlayerController.getInstance().getCurrentItem();
        if (playerItem != null) {
            if (playerItem.getVideo() != null && !playerItem.getVideo().isLocalFileValid()) {
                if (!ActivityStateManager.getInstance().isBackground()) {
                    if (ActivityStateManager.getInstance().getTopActivity() != null) {
                        show(new LocalVideoRequest());
                    }
                }
            }
        }
    }

    /**
     * Shows loading, then takes the album id from the model. An empty id just dismisses the
     * loading indicator. Otherwise the id is stored locally first and the request is queued, and
     * FavCallback later marks the id synced.
     */
    private void addFavorite() {
        showLoading();
        currentAlbumId = detailModel.getAlbumId();
        if (TextUtils.isEmpty(currentAlbumId)) {
            dismissLoading();
        } else {
            favoriteStore.addLocal(currentAlbumId);
            String url = String.format("http://api.example/ClientApi/putfav?id=%s", currentAlbumId);
            @SuppressWarnings("rawtypes")
            HttpRequest request = new HttpRequest(url, GsonParser.class,
                    AddFavBeans.AddFavBeansRequestData.class, favCallback);
            HttpManager.getInstance().enqueue(request);
        }
    }

    /**
     * onResult casts the data to the class passed into the request in addFavorite. Both callbacks
     * dismiss loading and leave the button checked and not clickable, but only onResult records
     * the id as synced.
     */
    class FavCallback implements HttpCallback.HttpListener {

        @Override
        public void onResult(HttpCallback httpCallback, Object data) {
            onFavAdded(httpCallback, (AddFavBeans.AddFavBeansRequestData) data);
        }

        public void onFavAdded(HttpCallback<AddFavBeans.AddFavBeansRequestData> cb,
                               AddFavBeans.AddFavBeansRequestData data) {

            favoriteStore.addSynced(currentAlbumId);
            dismissLoading();
            showToast("收藏成功");
            favButton.setClickable(false);
            favButton.setChecked(true);
            favButton.setText("已收藏");
        }

        @Override
        public void onError(HttpCallback httpCallback, int errorCode, String msg) {
            dismissLoading();
            showToast("收藏成功");
            favButton.setClickable(false);
            favButton.setChecked(true);
            favButton.setText("已收藏");
        }
    }

    /**
     * Stores the model and hides the price, then lays out the bar. If not bought, the player
     * enters trial mode and only the VIP button shows. When the course can be bought, the button
     * reads buy and the price appears only when it is above 0 and below 100; for example, 49 shows
     * and 150 or an unparsable price stays hidden. Otherwise the course's class picks diamond,
     * silver or gold styling, and any other class shows the green login label. If bought, trial
     * mode is off and download and comment are shown.
     */
    void setDetailModel(CourseDetailModel detailModel) {
        this.detailModel = detailModel;
        TextView vipButton = (TextView) findView(R.id.vip_button), downloadButton = (TextView) findView(R.id.download_button), commentButton = (TextView) findView(R.id.comment_button), priceView = (TextView) findView(R.id.price_text_view);
        priceView.setVisibility(View.GONE);
        if (!detailModel.courseDetail.isIsbuy()) {
            PlayerController.getInstance().getPlayerView().setIsTry(true);
            vipButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);

            UserClass userClass = UserClass.fromString(detailModel.courseDetail.getClasses());
            if (detailModel.courseDetail.isCanbuy()) {
                vipButton.setText(R.string.buy_course);
                vipButton.setBackgroundResource(R.drawable.button_red_selector);
                try {
                    double priceDouble = Double.parseDouble(detailModel.courseDetail.getPrice());
                    if (priceDouble < 100 && priceDouble > 0) {
                        priceView.setVisibility(View.VISIBLE);
                        priceView.setText("￥" + detailModel.courseDetail.getPrice());
                    }
                } catch (Exception e) {
                }
            } else if (userClass == UserClass.DIAMOND) {
                vipButton.setText(R.string.add_vip_diamond);
                vipButton.setBackgroundResource(R.drawable.add_vip_diamond_blue_bg);
            } else if (userClass == UserClass.SILVER) {
                vipButton.setText(R.string.add_vip_silver);
                vipButton.setBackgroundResource(R.drawable.add_vip_silver_white_bg);
            } else if (userClass == UserClass.GOLDEN) {
                vipButton.setText(R.string.add_vip_gold);
                vipButton.setBackgroundResource(R.drawable.add_vip_gold_orange_bg);
            } else {
                vipButton.setText("登录免费看");
                vipButton.setBackgroundResource(R.drawable.button_green_selector);
            }
        } else {
            PlayerController.getInstance().getPlayerView().setIsTry(false);
            vipButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            commentButton.setVisibility(View.VISIBLE);
        }

        // The trial-finished panel appears only when playback is stopped, the course is not
        // bought, a playing item exists, its video is a trial, and the model has no next item. The
        // join image is used when the price is above 0, and the login image when the price is 0 or
        // fails to parse. With no playing item, the panel's visibility is left unchanged.
        View tryFinishContainer = findView(R.id.try_finish_container);
        if (PlayerController.getInstance().getPlayStatus() == PlayStatus.STOPED && !this.detailModel.courseDetail.isIsbuy()) {
            if (PlayerController.getInstance().getPlayingItem() != null) {
                VideoModel playingVideo = PlayerController.getInstance().getPlayingItem().getVideo();
                ImageView joinImage = (ImageView) tryFinishContainer
                        .findViewById(R.id.join_to_view_image);

                double priceDouble = 0;
                try {
                    priceDouble = Double.parseDouble(this.detailModel.courseDetail
                            .getPrice());
                } catch (Exception e) {

                }

                if (playingVideo != null && playingVideo.isTry() && !this.detailModel.hasNext()) {
                    if (priceDouble > 0) {
                        joinImage
                                .setImageResource(R.drawable.join_to_view_image);
                    } else {
                        joinImage.setImageResource(R.drawable.login_to_view);
                    }
                    tryFinishContainer.setVisibility(View.VISIBLE);
                } else {
                    tryFinishContainer.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            tryFinishContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses GONE, while the other paths use INVISIBLE, which keeps the panel's layout space.
     */
    public void hideTryFinish() {
        findView(R.id.try_finish_container).setVisibility(View.GONE);
    }

    /**
     * Acts only on the move from PLAYING to STOPED, and detailModel must be set by then. If the
     * course is not bought and has no next item, the panel follows the same rules as in
     * setDetailModel. Otherwise the panel is hidden and full-screen is exited. Any change into
     * PLAYING hides the panel.
     */
    @Override
    public void onPlayStatusChanged(PlayStatus previousStatus,
                                    PlayStatus currentStatus) {
        View tryFinishContainer = findView(R.id.try_finish_container);
        if (previousStatus == PlayStatus.PLAYING && currentStatus == PlayStatus.STOPED) {
            if (!this.detailModel.courseDetail.isIsbuy() && !this.detailModel.hasNext()) {
                if (PlayerController.getInstance().getPlayingItem() != null) {
                    VideoModel playingVideo = PlayerController.getInstance().getPlayingItem().getVideo();
                    ImageView joinImage = (ImageView) tryFinishContainer.findViewById(R.id.join_to_view_image);
                    double priceDouble = 0;
                    try {
                        priceDouble = Double.parseDouble(this.detailModel.courseDetail
                                .getPrice());
                    } catch (Exception e) {

                    }
                    if (playingVideo != null && playingVideo.isTry()) {
                        if (priceDouble > 0) {
                            joinImage
                                    .setImageResource(R.drawable.join_to_view_image);
                        } else {
                            joinImage.setImageResource(R.drawable.login_to_view);
                        }
                        tryFinishContainer.setVisibility(View.VISIBLE);
                    } else {
                        tryFinishContainer.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                tryFinishContainer.setVisibility(View.INVISIBLE);
                if (isFullScreen) {
                    exitFullScreen();
                }
            }
        }
        if (currentStatus == PlayStatus.PLAYING) {
            tryFinishContainer.setVisibility(View.INVISIBLE);
        }
    }

}
