/*
 * Maps the checked radio button's id to one of five show methods on the home activity; what each
 * tab shows is decided there.
 */
package com.brilatec.ui.activity;

import android.widget.RadioGroup;

import com.brilatec.ui.R;

/**
 * The old home's bottom bar: the checked tab's fragment is shown, the others hidden.
 */
public class BottomTabListener implements RadioGroup.OnCheckedChangeListener {

    private final BrilatecHomeActivity activity;

    public BottomTabListener(BrilatecHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id matching none of the five, such as -1 when the group's check is cleared, does
        // nothing.
        if (checkedId == R.id.tab_home) {
            activity.showHomeTab();
        } else if (checkedId == R.id.tab_course) {
            activity.showCourseTab();
        } else if (checkedId == R.id.tab_third) {
            activity.showThirdTab();
        } else if (checkedId == R.id.tab_fourth) {
            activity.showFourthTab();
        } else if (checkedId == R.id.tab_fifth) {
            activity.showFifthTab();
        }
    }
}
