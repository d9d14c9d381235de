package com.brilatec.ui.fragment.mine;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.framework.model.ResultModel;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.R;
import com.brilatec.ui.managers.YoumiRoomUserManager;

/**
 * Replaces the generated user name ("#...") with one the user picks. On success the user is
 * reloaded with {@link UserEvent#UPDATE_USERNAME}, which the profile pages redraw on, and the
 * screen closes; a refusal shows the server's message.
 */
public class ChangeUserNameAndPasswordFragment extends OneFieldFragment {

    public ChangeUserNameAndPasswordFragment() {
        super(R.layout.fragment_change_username, "修改用户名", R.id.et_username, R.id.btn_confirm,
                "http://passport.example/mobile/upusername?username=%s", "修改失败,请重试");
    }

    @Override
    protected void onSuccess(ResultModel result) {
        YoumiRoomUserManager.getInstance().getUserInfoSave(UserEvent.UPDATE_USERNAME);
        ToastU.showShort(getActivity(), "修改成功");
    }
}
