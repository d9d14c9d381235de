package com.brilatec.ui.managers;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.manager.UserManager;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.manager.ModelManager;

/**
 * The signed-in user as the app's screens ask for it. It is the framework's {@link UserManager}
 * under the app's name: one user, one set of listeners, whichever name a screen uses.
 */
public class YoumiRoomUserManager {

    private static final YoumiRoomUserManager instance = new YoumiRoomUserManager();

    public static YoumiRoomUserManager getInstance() {
        return instance;
    }

    private UserManager users() {
        return UserManager.getInstance();
    }

    public UserModel getUser() {
        return users().getUser();
    }

    public String getUid() {
        return users().getUid();
    }

    public boolean isLogin() {
        return users().isLogin();
    }

    /** Fetches the user's details, stores them and tells the listeners with the event. */
    public void getUserInfoSave(UserEvent event) {
        users().getUserInfoSave(event);
    }

    /** Where the user's details are fetched from. */
    public String getUserInfoUrl() {
        return users().getUserInfoUrl();
    }

    /** Stores the signed-in user and tells the listeners with the event. */
    public void save(UserEvent event, UserModel model) {
        users().save(event, model);
    }

    public void logout() {
        users().logout();
    }

    public void registerListener(ModelManager.ModelStatusListener<UserEvent, UserModel> listener) {
        users().registerListener(listener);
    }

    public void unregisterListener(ModelManager.ModelStatusListener<UserEvent, UserModel> listener) {
        users().unregisterListener(listener);
    }
}
