package com.brilatec.ui.managers;

import cn.velvatra.manager.UserEvent;
import cn.velvatra.manager.listener.UserEventListener;
import cn.velvatra.model.UserModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The older screens' user manager: sign-in state from the account's UserManager, and the older
 * pay events (which source a payment came from) handed to the screens that registered.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private final List<UserEventListener<UserEvent, UserModel>> listeners =
            new CopyOnWriteArrayList<UserEventListener<UserEvent, UserModel>>();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return cn.velvatra.account.manager.UserManager.getInstance().isLogin();
    }

    public void registerListener(UserEventListener<UserEvent, UserModel> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(UserEventListener<UserEvent, UserModel> listener) {
        listeners.remove(listener);
    }

    public void notifyEvent(UserEvent event) {
        for (UserEventListener<UserEvent, UserModel> listener : listeners) {
            listener.onUserEventHandled(event, null);
        }
    }
}
