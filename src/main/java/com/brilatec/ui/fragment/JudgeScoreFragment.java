/*
 * Builds, in code, a vertical layout with a five-star indicator bar and a text line beneath it,
 * both filled from public fields that the caller sets before the view is created; later changes to
 * the fields are not shown.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Shows a user's judge score as stars, with its text.
 */
public class JudgeScoreFragment extends Fragment {

    public String uid;
    public String judgeScoreStr;
    /**
     * Read once in onCreateView as the bar's rating, so on five stars 3.5 shows three and a half.
     */
    public float judgeScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        RatingBar stars = new RatingBar(getActivity());
        stars.setNumStars(5);
        stars.setRating(judgeScore);
        // Indicator mode makes the bar display-only, so touches cannot change the score.
        stars.setIsIndicator(true);
        layout.addView(stars);
        TextView text = new TextView(getActivity());
        text.setText(judgeScoreStr);
        layout.addView(text);
        return layout;
    }
}
