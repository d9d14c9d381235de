package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brilatec.ui.R;
import com.brilatec.ui.dialog.ShareDialog;

/**
 * The web page the H5 screens and the home open for operations pages ("WEBURL"), on the system
 * web view. When the opener hands over share texts ("websharetitle", "websharecontent",
 * "webshareurl", "webshareimage"), the header offers sharing the page with them.
 */
public class X5WebFragment extends WebFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        if (args == null || TextUtils.isEmpty(args.getString("webshareurl"))) {
            return;
        }
        View share = view.findViewById(R.id.iv_share);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.getInstance().showDialog(getActivity(), args.getString("websharetitle"),
                        args.getString("websharecontent"), "", args.getString("webshareurl"),
                        args.getString("webshareimage"));
            }
        });
    }
}
