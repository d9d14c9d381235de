/*
 * Tests the host activity that builds the fragment its intent names. The intent's extras become
 * the fragment's arguments, the navigation controller keeps a stack of pages, and back pops a
 * page, closes the host, or is taken by the page or a listener. PageFragment counts its load calls
 * and lets a test choose whether it takes back. start() sets up the activity and idles the main
 * looper so fragment transactions have run before any assertion.
 */
package com.brilatec.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilatec.ui.main.BaseConstantFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivityTest {

    /** A page that shows the detail_url argument it was given. */
    public static class PageFragment extends BaseConstantFragment {
        /**
         * Counters for dataLoad and onLazyLoad; after setup the first page expects exactly one of
         * each.
         */
        int dataLoads;
        int lazyLoads;
        /**
         * Returned from onClickBack; true makes the host neither pop nor close, as the back test
         * shows.
         */
        boolean consumeBack;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView tv = new TextView(getActivity());
            // A page pushed without arguments shows empty text instead of failing on null.
            tv.setText(getArguments() == null ? "" : getArguments().getString("detail_url"));
            return tv;
        }

        @Override
        protected void dataLoad() {
            dataLoads++;
        }

        @Override
        protected void onLazyLoad() {
            lazyLoads++;
        }

        @Override
        public boolean onClickBack(AppCompatActivity activity) {
            return consumeBack;
        }
    }

    private BrilatecContainerActivity start() {
        Intent intent = new Intent();
        // The fragment class goes in as a Serializable Class extra; detail_url reaches the page's
        // arguments, as its text proves.
        intent.putExtra("key.fragmentClass", PageFragment.class);
        intent.putExtra("detail_url", "http://api.example/list");
        ActivityController<BrilatecContainerActivity> c =
                Robolectric.buildActivity(BrilatecContainerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    @Test
    public void showsTheFragmentNamedInTheIntentWithItsExtras() {
        BrilatecContainerActivity activity = start();

        assertEquals(1, activity.getNavigationController().getStack().size());
        PageFragment page = (PageFragment) activity.getNavigationController().getStack().peek();
        assertTrue(page.isVisible());
        assertEquals("http://api.example/list", ((TextView) page.getView()).getText().toString());
        // simpleName holds the simple name of the fragment class the intent named.
        assertEquals("PageFragment", activity.simpleName);
        assertEquals(1, page.dataLoads);
        assertEquals(1, page.lazyLoads);
    }

    @Test
    public void pushShowsTheNewPageAndPopReturnsToThePreviousOne() {
        BrilatecContainerActivity activity = start();
        PageFragment first = (PageFragment) activity.navigationController.getStack().peek();
        PageFragment second = new PageFragment();

        activity.navigationController.pushFragment(second);
        // Push and pop each need an idle before the stack and visibility reflect the committed
        // transaction.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.navigationController.getStack().size());
        assertTrue(second.isVisible());
        // The first page is still on the stack but not visible, so push hides it rather than
        // removing it; pop later brings back the same instance.
        assertFalse(first.isVisible());

        activity.navigationController.popFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.navigationController.getStack().size());
        assertSame(first, activity.navigationController.getStack().peek());
        assertTrue(first.isVisible());
        // The popped page is no longer added to the host at all.
        assertFalse(second.isAdded());
    }

    @Test
    public void backPopsPagesThenClosesOnTheLastUnlessThePageTakesIt() {
        BrilatecContainerActivity activity = start();
        PageFragment first = (PageFragment) activity.navigationController.getStack().peek();
        activity.navigationController.pushFragment(new PageFragment());
        shadowOf(Looper.getMainLooper()).idle();

        // With two pages on the stack, back pops one and leaves the host open.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.navigationController.getStack().size());
        assertFalse(activity.isFinishing());

        // On the last page, a page that takes back keeps the host from finishing.
        first.consumeBack = true;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        first.consumeBack = false;
        // Only when one page is left and it does not take back does the host finish.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBackListenerTakesTheBackKey() {
        BrilatecContainerActivity activity = start();
        // A one-element array is used because the anonymous listener cannot change a captured
        // local.
        final int[] calls = {0};
        activity.setBackListener(new FragmentContainerActivity.BackListener() {
            @Override
            public void onBack() {
                calls[0]++;
            }
        });

        // A set listener is called once and the host stays open, even with just one page on the
        // stack.
        activity.onBackPressed();
        assertEquals(1, calls[0]);
        assertFalse(activity.isFinishing());
    }
}
