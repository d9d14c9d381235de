/*
 * Wires the settings rows in onCreateView. The agreement row delegates to LoginUtil, and the cache
 * row recursively deletes what lies under the app's cache directory. The version text comes from
 * the package manager. The logout button's visibility follows YoumiRoomUserManager's login state
 * at creation time, and tapping it logs out through LoginUtil before finishing the activity.
 */
package com.brilatec.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.R;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.LoginUtil;

import java.io.File;

/**
 * Settings: the user agreement, clearing the cached files, the app's version, and logging out
 * (shown only while logged in; it closes the screen).
 */
public class SettingFragment extends BaseConstantFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("设置");
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.tv_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtil.getInstance().goAgreement(getActivity());
            }
        });
        view.findViewById(R.id.tv_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the contents go, since deleteContents never deletes the directory it is
                // given; the toast shows whether or not every deletion succeeded.
                deleteContents(getActivity().getCacheDir());
                ToastU.showShort(getActivity(), "缓存已清除");
            }
        });
        TextView tvVersion = (TextView) view.findViewById(R.id.tv_version);
        try {
            // versionName comes from this package's own PackageInfo; if the lookup throws, the
            // text view keeps its layout text.
            String version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            tvVersion.setText("当前版本 " + version);
        } catch (Exception ignored) {
        }
        View logout = view.findViewById(R.id.btn_logout);
        // Visibility is decided once, when the view is built; logging in or out elsewhere while
        // this screen is open does not change it.
        logout.setVisibility(YoumiRoomUserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtil.getInstance().loginOut();
                getActivity().finish();
            }
        });
        return view;
    }

    /**
     * Depth-first, because a directory must be emptied before File.delete can remove it: for
     * cache/img/a.png, a.png goes first and then img. listFiles returns null for a non-directory
     * or on an I/O error, which ends that branch.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
