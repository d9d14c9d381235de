/*
 * Shows the public ticket field's text in a TextView built in code; the field must be set before
 * the view is created, since it is read only there.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the ticket ("menpiao") it was given.
 */
public class TicketFragment extends Fragment {

    public String ticket;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(ticket);
        return view;
    }
}
