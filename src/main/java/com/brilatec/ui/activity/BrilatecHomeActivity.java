/*
 * Main screen that keeps five tab fragments in one container and shows one at a time, switched
 * from a bottom RadioGroup and a custom action bar. onCreate builds a progress dialog and starts a
 * version task. It then formats a register URL from device data and publishes itself as the static
 * instance. Next it adds the fragments, wires the bars and starts the banner loading and
 * BrilatecService. The refresh callbacks find each fragment by the class-name tag that
 * initFragments gave it. onDestroy clears the image cache, stops the service and clears the static
 * instance.
 */
package com.brilatec.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.baidu.android.pushservice.b_2;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.BannerBean;
import com.brilatec.ui.beans.RegisterBean;
import com.brilatec.ui.beans.UserBean;
import com.brilatec.ui.http.JsonRequest;
import com.brilatec.ui.fragment.OnDetailListener;
import com.brilatec.ui.fragment.OnHomeListener;
import com.brilatec.ui.fragment.OnRefreshListener;
import com.brilatec.ui.fragment.OnTabListener;
import com.brilatec.ui.fragment.ThirdFragment;
import com.brilatec.ui.fragment.CourseFragment;
import com.brilatec.ui.fragment.FourthFragment;
import com.brilatec.ui.fragment.HomeFragment;
import com.brilatec.ui.fragment.FifthFragment;
import com.brilatec.ui.fragment.OnCookieListener;
import com.brilatec.ui.utils.CookieUtils;
import com.brilatec.ui.util.ExitHelper;
import com.brilatec.ui.utils.ScreenUtil;
import com.brilatec.ui.librarys.image.cache.ImageCacheManager;
import com.brilatec.ui.main.BaseSwipeActivity;
import com.brilatec.ui.main.BrilatecService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class BrilatecHomeActivity extends BaseSwipeActivity
        implements OnDetailListener, OnHomeListener, OnTabListener, OnRefreshListener, OnCookieListener {

    private Fragment     homeFragment;
    private Fragment     courseFragment;
    private Fragment     thirdFragment;
    private Fragment     fourthFragment;
    private Fragment     fifthFragment;
    public static BrilatecHomeActivity instance;
    public static RadioGroup bottomBar;
    private View actionBarView;
    private SwipeBackLayout swipeBackLayout;

    ImageView settingButton;
    ImageView recordButton;
    ImageView searchButton;

    String registerUrl;
    UserBean user;

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brilatec_home);
        // The dialog is public and exists before loadVersion starts the version task, which
        // receives this activity.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("正在检查更新");
        loadVersion();

        // If building the URL throws, the exception is only printed and registerUrl stays null,
        // and loadRegister later uses it as it is.
        try {
            registerUrl = String.format("https://i.courseapp.example/appver/register?app=android&deviceid=%s&channel=%s&model=%s&version=%s", 
                    CookieUtils.getDeviceId(), getResources().getString(R.string.channel), CookieUtils.getModel(), CookieUtils.getVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read by other screens, such as the detail activity. onDestroy clears it only while it
        // still points here, so a newer instance is not wiped.
        instance = this;
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_tab_bg));
        swipeBackLayout = getSwipeBackLayout();
        // The tracking edge follows ScreenUtil.isSwipeFromLeft: the left edge when it is true, the
        // value 8 otherwise.
        if (!ScreenUtil.isSwipeFromLeft()) {
            swipeBackLayout.setEdgeTrackingEnabled(8);
        } else {
            swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        }

        // Must run before the bottom bar is wired and before any show*Tab call, since those read
        // the fragment fields this fills.
        initFragments();
        // Static, so each new instance overwrites the reference that earlier ones set.
        bottomBar = (RadioGroup) findViewById(R.id.bottombar);
        setupActionBarViews();
        setupBottomBar();

        swipeBackLayout.setSwipeListener(new SwipeListener(this));
        loadBanner();
        // Field initializers run at construction, before onCreate, so loadBannerTask already
        // exists here; this is separate from the request that loadBanner queues.
        new Thread(loadBannerTask).start();
        BrilatecService.start(this);
    }

	@Override
	protected void onStart() {

		super.onStart();

		b_2.a(this);
	}

	@Override
	protected void onResume() {

		super.onResume();

		b_2.a(getApplicationContext());
	}

    @Override
    public void onStop() {
        super.onStop();

        b_2.b(this);
    }
    /**
     * Built with this activity.
     */
    Handler handler = new HomeHandler(this);
    Runnable loadBannerTask = new BannerRunnable(this);


    private String bannerUrl;

    /**
     * Builds the banner URL from the app version and queues a typed JSON request with no extra
     * headers. If getVersion throws, bannerUrl keeps its earlier value, which is null on the first
     * call, and the request is still added.
     */
    private void loadBanner() {
        try {
            bannerUrl = "http://api.courseapp.example/ClientApi/loadimg"
                    + "?d=android" + "&version=" + CookieUtils.getVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        addRequest(new JsonRequest<BannerBean>(bannerUrl, 
                BannerBean.class, null,new BannerSuccessListener(this),new BannerErrorListener(this)));
    }

    /**
     * Reuses any fragment the FragmentManager already holds under its tag, such as after
     * recreation, and adds only the ones not yet added. Home is shown and the other four are
     * hidden. The commit happens only when something was added. executePendingTransactions applies
     * the adds at once, so the tag lookups in the refresh methods can find them.
     */
    private void initFragments() {
           homeFragment= getHomeFragment();
           courseFragment=getCourseFragment();
           thirdFragment=getThirdFragment();
           fourthFragment=getFourthFragment();
           fifthFragment=getFifthFragment();
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        if(!homeFragment.isAdded()){
            transaction.add(R.id.frame_home, homeFragment,HomeFragment.class.getName());
            transaction.show(homeFragment);
        }
        if(!courseFragment.isAdded()){
            transaction.add(R.id.frame_home, courseFragment,CourseFragment.class.getName());
            transaction.hide(courseFragment);
        }
        if(!thirdFragment.isAdded()){
            transaction.add(R.id.frame_home, thirdFragment,ThirdFragment.class.getName());
            transaction.hide(thirdFragment);
        }
        if(!fourthFragment.isAdded()){
            transaction.add(R.id.frame_home, fourthFragment,FourthFragment.class.getName());
            transaction.hide(fourthFragment);
        }
        if(!fifthFragment.isAdded()){
            transaction.add(R.id.frame_home, fifthFragment,FifthFragment.class.getName());
            transaction.hide(fifthFragment);
        }
        if (!transaction.isEmpty()) {
            transaction.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }
    /**
     * Looks the fragment up by its class-name tag and creates a new one with an empty argument
     * Bundle only when none exists. The getters below follow the same pattern.
     */
    public HomeFragment getHomeFragment() {
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(
                HomeFragment.class.getName());
        if(homeFragment==null){
            homeFragment = new HomeFragment();
            Bundle bundle = new Bundle();
            homeFragment.setArguments(bundle);
        }
        return homeFragment;
    }
    public CourseFragment getCourseFragment() {
        CourseFragment courseFragment = (CourseFragment) getSupportFragmentManager().findFragmentByTag(
                CourseFragment.class.getName());
        if(courseFragment==null){
            courseFragment = new CourseFragment();
            Bundle bundle = new Bundle();
            courseFragment.setArguments(bundle);
        }
        return courseFragment;
    }
    public ThirdFragment getThirdFragment() {
        ThirdFragment thirdFragment = (ThirdFragment) getSupportFragmentManager().findFragmentByTag(
                ThirdFragment.class.getName());
        if(thirdFragment==null){
            thirdFragment = new ThirdFragment();
            Bundle bundle = new Bundle();
            thirdFragment.setArguments(bundle);
        }
        return thirdFragment;
    }
    public FourthFragment getFourthFragment() {
        FourthFragment fourthFragment = (FourthFragment) getSupportFragmentManager().findFragmentByTag(
                FourthFragment.class.getName());
        if(fourthFragment==null){
            fourthFragment = new FourthFragment();
            Bundle bundle = new Bundle();
            fourthFragment.setArguments(bundle);
        }
        return fourthFragment;
    }



    public FifthFragment getFifthFragment() {
        FifthFragment fifthFragment = (FifthFragment) getSupportFragmentManager().findFragmentByTag(
                FifthFragment.class.getName());
        if(fifthFragment==null){
            fifthFragment = new FifthFragment();
            Bundle bundle = new Bundle();
            fifthFragment.setArguments(bundle);
        }
        return fifthFragment;
    }



    public void setupBottomBar() {
        bottomBar.setOnCheckedChangeListener(new BottomTabListener(this));
    }


    /**
     * The custom view is set before the findViewById calls so that the three buttons inside it can
     * be found. Looking them up earlier would return null.
     */
    private void setupActionBarViews() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_tab_bg));
        actionBarView = LayoutInflater.from(BrilatecHomeActivity.this).inflate(
                R.layout.activity_brilatec_action_bar, null);
        getSupportActionBar().setCustomView(actionBarView);

        settingButton = (ImageView) findViewById(R.id.actionbat_viewstub_setting);
        recordButton = (ImageView) findViewById(R.id.actionbat_viewstub_record);
        searchButton = (ImageView) findViewById(R.id.actionbat_viewstub_search);

        searchButton.setOnClickListener(new SearchClickListener(this));
        recordButton.setOnClickListener(new RecordClickListener(this));
        settingButton.setOnClickListener(new SettingClickListener(this));




    }

    /**
     * The pattern {0, ms} with repeat -1 waits 0 ms and then vibrates once; for example,
     * vibrate(50) gives a single 50 ms buzz.
     */
    private void vibrate(long milliseconds) {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(new long[] {
                0, milliseconds }, -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs after super.onDestroy and undoes onCreate's service start and
        // static-instance publication.
        ImageCacheManager.clear();
        BrilatecService.stop(this);
        if (instance == this) {
            instance = null;
        }
    }

   /**
    * Hides the other four fragments and shows this one in a single commit; the other show*Tab
    * methods do the same for their own tab. All of them need initFragments to have set the fields.
    */
   final void showHomeTab(){
       FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
       transaction.hide(courseFragment);
       transaction.hide(thirdFragment);
       transaction.hide(fourthFragment);
       transaction.hide(fifthFragment);
       transaction.show(homeFragment);
       transaction.commit();
   }
    final void showCourseTab(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(homeFragment);
        transaction.hide(thirdFragment);
        transaction.hide(fourthFragment);
        transaction.hide(fifthFragment);
        transaction.show(courseFragment);
        transaction.commit();
    }
    final void showThirdTab(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(homeFragment);
        transaction.hide(courseFragment);
        transaction.hide(fourthFragment);
        transaction.hide(fifthFragment);
        transaction.show(thirdFragment);
        transaction.commit();
    }
    final void showFourthTab(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(homeFragment);
        transaction.hide(courseFragment);
        transaction.hide(thirdFragment);
        transaction.hide(fifthFragment);
        transaction.show(fourthFragment);
        transaction.commit();
    }


    final void showFifthTab(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(homeFragment);
        transaction.hide(courseFragment);
        transaction.hide(thirdFragment);
        transaction.hide(fourthFragment);
        transaction.show(fifthFragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When ExitHelper holds a non-null key, a CookieTask is started with it. The confirm
        // dialog is shown either way, and returning true consumes the key, so the app closes only
        // through ExitConfirmListener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitHelper exitHelper = new ExitHelper(this);
            if (exitHelper.hasKey()) {
                String key = exitHelper.getKey();
                if (key != null) {
                    new CookieTask(this, key, exitHelper).execute();
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("退出提示");
            builder.setMessage("您真的要退出吗?");
            builder.setPositiveButton("确定", new ExitConfirmListener(this));
            builder.setNegativeButton("取消", null);
            builder.create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Passes each touch event to every listener in the list, in insertion order, before the
        // default handling.
        for (TouchListener l: this.touchListeners) {
            l.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Relies on initFragments having added the fragment under this tag. The cast assumes the tag
     * maps to this type.
     */
    @Override
    public void refreshCourseList(String keyword) {
        ((CourseFragment)getSupportFragmentManager().findFragmentByTag(CourseFragment.class.getName())).refresh(keyword);
    }

    @Override
    public void refreshHomeList(String keyword) {
        ((HomeFragment)getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName())).refresh(keyword);
    }

    @Override
    public void refreshThirdList(String keyword) {
        ((ThirdFragment)getSupportFragmentManager().findFragmentByTag(ThirdFragment.class.getName())).refresh(keyword);
    }

    @Override
    public void refreshFourthList(String keyword) {
        ((FourthFragment)getSupportFragmentManager().findFragmentByTag(FourthFragment.class.getName())).refresh(keyword);
    }

    @Override
    public void refreshFifthList(String keyword) {
        ((FifthFragment)getSupportFragmentManager().findFragmentByTag(FifthFragment.class.getName())).refresh(keyword);
    }

    final void loadRegister () {
        Map<String ,String> map = new HashMap<String, String>();
        // Send the stored cookies along when either of them is present
        boolean has = false;
        // getCookie must return a non-null string here, since isEmpty is called on it directly.
        if (!CookieUtils.getCookie("BRILATEC_COOKIE").isEmpty()) {
            has = true;
        }
        if (!CookieUtils.getCookie("BRILATEC_COOKIE_SILVER").isEmpty()) {
            has = true;
        }
        if (has) {
            // The two values are joined with no separator; for example, "a=1;" and "b=2;" give
            // "a=1;b=2;". When neither value is set the map stays empty, but it is still passed.
            map.put("COOKIE", CookieUtils.getCookie("BRILATEC_COOKIE") + CookieUtils.getCookie("BRILATEC_COOKIE_SILVER"));
        }
        addRequest(new JsonRequest<RegisterBean>(registerUrl,
                RegisterBean.class, map,new RegisterSuccessListener(this),new RegisterErrorListener(this)));
    }
    
    private void loadVersion() {
        new VersionTask(this).execute();
    }
}
