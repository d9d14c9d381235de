package com.brilatec.ui.activity;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brilatec.ui.IVoiceService;
import com.brilatec.ui.R;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.main.BaseSwipeActivity;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.view.GlobalFloatView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;
import java.util.Stack;

/**
 * Hosts a stack of fragments. The first one is the class passed in the {@code key.fragmentClass}
 * extra, created with the intent's extras as its arguments; fragments push further pages through
 * {@link #navigationController}. The back key goes to the back listener if one is set, else to the
 * top fragment, else pops a page, and closes the screen on the last one. The audio float bar sits
 * over the pages.
 */
public class FragmentContainerActivity extends BaseSwipeActivity {

    public static final String KEY_FRAGMENT_CLASS = "key.fragmentClass";

    /** Replaces the back key's handling while set. */
    public interface BackListener {
        void onBack();
    }

    /** The page stack; the bottom page is the one the screen was started with. */
    public class NavigationController {
        private final Stack<Fragment> stack = new Stack<Fragment>();

        public Stack<Fragment> getStack() {
            return stack;
        }

        /** Shows the fragment over the current page, which keeps its state underneath. */
        public void pushFragment(Fragment fragment) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (!stack.isEmpty()) {
                ft.hide(stack.peek());
            }
            ft.add(R.id.fragment_container, fragment);
            ft.commitAllowingStateLoss();
            stack.push(fragment);
        }

        /** Removes the top page and shows the one under it. */
        public void popFragment() {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(stack.pop());
            if (!stack.isEmpty()) {
                ft.show(stack.peek());
            }
            ft.commitAllowingStateLoss();
        }
    }

    public NavigationController navigationController;
    /** Simple name of the fragment class the screen was started with. */
    public String simpleName;

    private BackListener backListener;
    private GlobalFloatView globalFloatUi;
    private boolean audioShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        globalFloatUi = (GlobalFloatView) findViewById(R.id.global_float_ui);
        navigationController = new NavigationController();
        Class<?> fragmentClass = (Class<?>) getIntent().getSerializableExtra(KEY_FRAGMENT_CLASS);
        simpleName = fragmentClass.getSimpleName();
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState == null) {
            navigationController.pushFragment(Fragment.instantiate(this, fragmentClass.getName(),
                    getIntent().getExtras()));
        } else {
            // the manager restored the pages in the order they were added
            List<Fragment> fragments = fm.getFragments();
            for (Fragment f : fragments) {
                if (f.getId() == R.id.fragment_container) {
                    navigationController.getStack().push(f);
                }
            }
        }
    }

    public NavigationController getNavigationController() {
        return navigationController;
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public void onBackPressed() {
        backClickKeyDown();
    }

    /** What the back key does; pages with their own back button call it too. */
    public void backClickKeyDown() {
        if (backListener != null) {
            backListener.onBack();
            return;
        }
        Stack<Fragment> stack = navigationController.getStack();
        Fragment top = stack.isEmpty() ? null : stack.peek();
        if (top instanceof BaseConstantFragment && ((BaseConstantFragment) top).onClickBack(this)) {
            return;
        }
        if (stack.size() > 1) {
            navigationController.popFragment();
        } else {
            slideToFinishActivity();
        }
    }

    public void slideToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }

    /** A page opened: the float bar shows once audio has been started from a page, or while the service holds audio. */
    public void globalFloatUiInit(String from) {
        if (!audioShown && audioValid()) {
            audioShown = true;
            globalFloatUi.updateRemoteData();
        }
        globalFloatUi.setVisibility(audioShown ? View.VISIBLE : View.GONE);
    }

    /** Whether the audio service plays or holds paused audio, as the home asks it for its own bar. */
    private boolean audioValid() {
        IVoiceService service = BrilatecApplication.getInstance().service;
        try {
            return service != null && service.isPlayValid();
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Audio started: the float bar slides in. */
    public void showGlobalAudioView() {
        audioShown = true;
        homeFloatUIVisibily(true);
    }

    /** The float bar shows the item the audio service was just asked to play, loading. */
    public void homeFloatDataInit(VideoModel model) {
        globalFloatUi.fillData(model, true, true);
    }

    /** Pages hide the float bar while the user scrolls down and show it again on the way up. */
    public void homeFloatUIVisibily(boolean visible) {
        if (!audioShown) {
            return;
        }
        int target = visible ? View.VISIBLE : View.GONE;
        if (globalFloatUi.getVisibility() == target) {
            return;
        }
        ObjectAnimator anim = visible
                ? ObjectAnimator.ofFloat(globalFloatUi, "translationY", 100, 0)
                : ObjectAnimator.ofFloat(globalFloatUi, "translationY", 0, 100);
        AnimatorSet set = new AnimatorSet();
        set.play(anim);
        set.setDuration(100);
        set.start();
        globalFloatUi.setVisibility(target);
    }
}
