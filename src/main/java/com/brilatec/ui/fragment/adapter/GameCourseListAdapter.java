/*
 * Backs a list of a game's courses in which each row is a CheckedTextView with the course title
 * and a check mark. setData replaces the courses and resets every check to false, which keeps
 * checkedStates the same length as courses. toggle flips one entry, and getView reads that entry
 * when it binds the row.
 */
package com.brilatec.ui.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.CourseBean;

import java.util.ArrayList;

/**
 * A game's related courses, each row with its title and a check; checkedStates holds one check
 * per course, in the order of courses.
 */
public class GameCourseListAdapter extends BaseAdapter {

    public ArrayList<CourseBean> courses;
    public ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();

    public void setData(ArrayList<CourseBean> courses) {
        this.courses = courses;
        checkedStates = new ArrayList<Boolean>();
        for (int i = 0; i < courses.size(); i++) {
            checkedStates.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Changes only the stored state; the row shows it the next time it is bound. A position
     * outside 0..size-1 throws.
     */
    public void toggle(int position) {
        checkedStates.set(position, !checkedStates.get(position));
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public CourseBean getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow a course when setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_course, parent, false));
        row.setText(getItem(position).getTitle());
        row.setChecked(checkedStates.get(position));
        return row;
    }
}
