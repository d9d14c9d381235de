/*
 * Under Robolectric, checks the UserManager singleton's login cycle. The test first stores a
 * cookie in CookieDao and saves a user parsed from JSON. It then checks the login state, the uid
 * and the user name AccountManager reports. Next it logs out and checks that the user and cookies
 * are gone. Finally it checks that a registered listener heard both changes in order.
 */
package cn.velvatra.account.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.http.CookieDao;
import cn.velvatra.framework.main.BaseApplication;
import cn.velvatra.framework.manager.ModelManager;

import com.google.gson.Gson;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Login state follows the saved user: a saved user with a uid is logged in; logging out forgets the
 * user and the cookies, and listeners hear both.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void saveLogsInAndLogoutForgetsUserAndCookies() {
        // Each update is recorded as "event uid", for example "HOME_LOGIN u7".
        final List<String> heard = new ArrayList<>();
        UserManager users = UserManager.getInstance();
        // Only onModelUpdate records anything; the two get callbacks are left empty.
        users.registerListener(new ModelManager.ModelStatusListener<UserEvent, UserModel>() {
            @Override
            public void onModelGet(UserEvent key, UserModel model) {
            }

            @Override
            public void onModelsGet(UserEvent key, List<UserModel> models) {
            }

            @Override
            public void onModelUpdate(UserEvent key, UserModel model) {
                // A null model is concatenated as the text "null", which gives "LOGGED_OUT null"
                // for the logout.
                heard.add(key + " " + (model == null ? null : model.getUid()));
            }
        });
        // The cookie is stored before login so that its removal by logout shows up as an empty
        // list.
        CookieDao cookies = CookieDao.getInstance(BaseApplication.getContext());
        ArrayList<Cookie> list = new ArrayList<>();
        BasicClientCookie cookie = new BasicClientCookie("username", "li");
        cookie.setDomain("appsite.example");
        list.add(cookie);
        cookies.saveCookies(list);

        // Gson fills uid and username from the JSON keys; the uid is what the login check depends
        // on.
        users.save(UserEvent.HOME_LOGIN, new Gson().fromJson("{\"uid\":\"u7\",\"username\":\"li\"}", UserModel.class));
        assertTrue(users.isLogin());
        assertEquals("u7", users.getUid());
        assertEquals("li", AccountManager.getInstance().getUserName());

        users.logout();
        assertFalse(users.isLogin());
        assertNull(users.getUser());
        assertTrue(cookies.listAvailable().isEmpty());
        // Exactly two updates are expected, save then logout; a missing, extra or reordered event
        // changes this string.
        assertEquals("[HOME_LOGIN u7, LOGGED_OUT null]", heard.toString());
    }
}
