package com.brilatec.ui.requests;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** Tells that the playing video is not on the device, so it plays over the network. */
public class LocalVideoRequest extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage("本地视频不存在，将在线播放")
                .setPositiveButton("确定", null).create();
    }
}
