/*
 * Checks two widget rules. FlowLayout must wrap fixed-size children inside an exact width. The
 * comment-writing layout must give its LimitEditText a length cap that holds for both set and
 * appended text.
 */
package com.brilatec.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilatec.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * MarginLayoutParams with zero margins, so the expected positions follow from the sizes alone.
     */
    private View tag(int width, int height) {
        View v = new View(activity);
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));
        return v;
    }

    @Test
    public void flowLayoutStartsANewLineWhenTheNextTagWouldPassTheRightEdge() {
        FlowLayout flow = new FlowLayout(activity, null);
        flow.addView(tag(120, 40));
        flow.addView(tag(120, 40));
        flow.addView(tag(120, 30));
        // Width is exactly 300. Height is unspecified, so the measured height is what the rows
        // need.
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());

        // Two 120-wide tags take 240 of 300. The third would end at 360, past the edge, so it
        // wraps to the left at 0.
        assertEquals(120, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(1).getTop());
        assertEquals(0, flow.getChildAt(2).getLeft());
        // The second line starts below the tallest tag of the first line (40). Its 30-high tag
        // makes the total 40 + 30 = 70.
        assertEquals(40, flow.getChildAt(2).getTop());
        assertEquals(70, flow.getMeasuredHeight());
    }

    @Test
    public void commentBoxKeepsNoMoreThanTheLimitItsLayoutSets() {
        // Inflating the real layout means the cap comes from its XML, not from code in the test.
        View root = LayoutInflater.from(activity).inflate(R.layout.ugc_comment_write_layout, null);
        LimitEditText box = (LimitEditText) root.findViewById(R.id.et_sending);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            text.append('x');
        }
        box.setText(text.toString());
        // 150 characters set at once are cut to 140.
        assertEquals(140, box.getText().length());

        // An append through the Editable is also held at 140, so the cap covers edits as well as
        // setText.
        box.getText().append("more");
        assertEquals(140, box.getText().length());
    }
}
