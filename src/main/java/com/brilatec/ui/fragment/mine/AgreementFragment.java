/*
 * Inflates the agreement page and fills its title and body from the fragment's arguments, read
 * once when the view is created; the back arrow closes the hosting activity.
 */
package com.brilatec.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.main.BaseConstantFragment;

/**
 * Shows one agreement: its title ("agreement_title") over its text ("agreement_string").
 */
public class AgreementFragment extends BaseConstantFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agreement, container, false);
        Bundle args = getArguments();
        // Without arguments both text views keep their layout text; a bundle missing one key
        // passes null to setText, which leaves that view empty.
        if (args != null) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(args.getString("agreement_title"));
            ((TextView) view.findViewById(R.id.tv_agreement)).setText(args.getString("agreement_string"));
        }
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole hosting activity rather than popping just this fragment.
                getActivity().finish();
            }
        });
        return view;
    }
}
