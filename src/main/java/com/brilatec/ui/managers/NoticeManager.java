package com.brilatec.ui.managers;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.SingletonFactory;

import com.brilatec.ui.event.NoticeEvent;
import com.brilatec.ui.model.NoticeModel;

/**
 * The user's notices: fetched after login (the server knows the user by the request's cookies),
 * emptied after logout; listeners get each new model.
 */
public class NoticeManager extends ModelManager<NoticeEvent, NoticeModel> {

    private static final String NOTICE_URL = "https://api.example/notice/getNoticeApi";

    public static NoticeManager getInstance() {
        return SingletonFactory.getInstance(NoticeManager.class);
    }

    public void loadNotice() {
        new GetRequest<NoticeModel>(NOTICE_URL, GsonParser.class, NoticeModel.class, new AbstractRequest.Listener<NoticeModel>() {
            @Override
            public void onResult(AbstractRequest<NoticeModel> request, NoticeModel model) {
                onModelUpdate(NoticeEvent.LOAD_NOTICE, model);
            }

            @Override
            public void onError(AbstractRequest<NoticeModel> request, int statusCode, String body) {
            }
        }).go();
    }

    /**
     * Replaces the notices with an empty set once no one is logged in.
     */
    public void loadNoticeLoginOut() {
        onModelUpdate(NoticeEvent.LOAD_NOTICE_LOGIN_OUT, new NoticeModel());
    }
}
