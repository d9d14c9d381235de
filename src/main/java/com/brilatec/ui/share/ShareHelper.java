package com.brilatec.ui.share;

import android.app.Activity;

import com.brilatec.ui.dialog.ShareDialog;
import com.brilatec.ui.fragment.CourseDetailModel;

/** Opens the share sheet for a course's share data. */
public class ShareHelper {

    public static void share(Activity activity, CourseDetailModel.ShareBean data) {
        ShareDialog.getInstance().showDialog(activity, data.share_title, data.share_content, "", data.share_url,
                data.share_image);
    }
}
