// The account endpoints of the backend stand-in: SMS codes, quick login and registration, passwords,
// phones, third-party sign-in and links (and WeChat's token for its sign-in code), the profile
// questionnaire, the avatar, messages, user name, feedback and the course card.
package com.brilatec.stubs;

import static com.brilatec.stubs.Routes.byPhone;
import static com.brilatec.stubs.Routes.fail;
import static com.brilatec.stubs.Routes.ok;
import static com.brilatec.stubs.Routes.signIn;
import static com.brilatec.stubs.Routes.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Map;
import java.util.Random;

/**
 * Registers the account endpoints on the server. Each one reads its call's parameters and reads or
 * changes the JSON held in server.data(): the users array, the account object's messages, cards,
 * new-user template, third-party links and questionnaires, and top-level stores that are created
 * on first use for SMS codes, third-party nicknames, avatars and feedback. /mobile/newsend files
 * each SMS code under the key phone/act, with act reg filed as login. useCode removes a code once
 * it matches, so each code works once. Routes that log a user in call login, which signs the phone
 * in on the call and builds the record with the user's profile, password flag and new-registration
 * flag.
 */
final class AccountRoutes {

    private static final String[] THIRDS = {"WEIBO", "WEIXIN", "QQ", "HUAWEI"};
    private static final Random RANDOM = new Random();

    static void register(final StandInServer server) {
        // the server time the SMS request is signed with: ResultModel, r = seconds
        server.route("/mobile/getartd", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject reply = fail("9999", "");
                reply.addProperty("r", String.valueOf(System.currentTimeMillis() / 1000));
                return reply;
            }
        });
        // sends an SMS code: a new 6-digit code per phone and act, kept until used; act reg refuses a
        // registered phone, forget and update an unknown one, bind a phone that has an account (unless
        // a third-party sign-in asks, rqtype: that account is linked to the phone's user)
        server.route("/mobile/newsend", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                String mobile = call.param("mobile");
                String act = call.param("act");
                JsonObject user = byPhone(server, mobile);
                if ("reg".equals(act) && user != null) {
                    return fail("8006", "该手机号已注册,请直接登录");
                }
                if (("forget".equals(act) || "update".equals(act)) && user == null) {
                    return fail("8003", "手机号尚未注册");
                }
                if ("bind".equals(act) && user != null && call.param("rqtype") == null) {
                    return fail("8007", "该手机号已绑定其他账号");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes(server).addProperty(mobile + "/" + ("reg".equals(act) ? "login" : act), code);
                return fail("9999", "验证码已发送");
            }
        });
        // login (or registration of a new phone) by SMS code: LoginModel and the session cookie
        server.route("/mobile/quicklogin", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                String mobile = call.param("mobile");
                if (!useCode(server, mobile, "login", call.param("captcha"))) {
                    return fail("8002", "验证码错误");
                }
                JsonObject user = byPhone(server, mobile);
                boolean newReg = user == null;
                if (newReg) {
                    user = newUser(server, mobile);
                }
                return login(call, user, newReg);
            }
        });
        // sets a password (act forget from the login pages, update from the profile) with a forget code
        server.route("/mobile/upsetpass", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject user = byPhone(server, call.param("mobile"));
                if (user == null) {
                    return fail("8003", "手机号尚未注册");
                }
                if (!useCode(server, call.param("mobile"), "forget", call.param("captcha"))) {
                    return fail("8002", "验证码错误");
                }
                user.addProperty("password", call.param("password"));
                return fail("9999", "密码设置成功");
            }
        });
        // step one of a phone change: the signed-in user's own phone with its update code
        server.route("/mobile/upmobileone", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject user = user(server, call);
                if (user == null || !user.get("phone").getAsString().equals(call.param("mobile"))) {
                    return fail("1001", "请先登录");
                }
                if (!useCode(server, call.param("mobile"), "update", call.param("captcha"))) {
                    return fail("8002", "验证码错误");
                }
                user.addProperty("phone_checked", true);
                return fail("9999", "");
            }
        });
        // step two: the new phone with its bind code; the session follows the new phone
        server.route("/mobile/bindmobile", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject user = user(server, call);
                String mobile = call.param("mobile");
                if (user == null || !user.has("phone_checked")) {
                    return fail("1001", "请先验证原手机号");
                }
                if (byPhone(server, mobile) != null) {
                    return fail("8007", "该手机号已绑定其他账号");
                }
                if (!useCode(server, mobile, "bind", call.param("captcha"))) {
                    return fail("8002", "验证码错误");
                }
                user.remove("phone_checked");
                user.addProperty("phone", mobile);
                user.getAsJsonObject("profile").addProperty("mobile", mobile);
                signIn(call, mobile);
                return fail("9999", "");
            }
        });
        // binds a phone to a third-party account after its login: the phone's account (or a new one)
        // gets the link and is signed in; LoginModel
        server.route("/mobile/bindMobilePublic", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                String mobile = call.param("mobile");
                if (!useCode(server, mobile, "bind", call.param("captcha"))
                        && !useCode(server, mobile, "login", call.param("captcha"))) {
                    return fail("8002", "验证码错误");
                }
                JsonObject user = byPhone(server, mobile);
                boolean newReg = user == null;
                if (newReg) {
                    user = newUser(server, mobile);
                }
                String third = third(call.param("thirdtype"));
                if (third != null) {
                    link(server, user, third, call.param("thirdid"));
                }
                return login(call, user, newReg);
            }
        });
        // WeChat's token for the code its sign-in gave: WXTokenModel
        server.route("/sns/oauth2/access_token", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                // Any non-empty code is accepted here, and the reply holds only an access_token
                // built from the code. WeChat's endpoint differs: it checks the code against the
                // app's appid and secret, refuses a code that was already used, and on success
                // also returns openid, expires_in and refresh_token.
                JsonObject reply = new JsonObject();
                if (call.param("code") == null || call.param("code").isEmpty()) {
                    reply.addProperty("errcode", 40029);
                } else {
                    reply.addProperty("access_token", "wx_" + call.param("code"));
                }
                return reply;
            }
        });
        // a third-party sign-in (type as unbindThird) with the party's account: the user its id is
        // linked to is signed in; an unlinked one answers not signed in with the record the bind
        // phone page sends back (type, thirdId, requestType, userModel.uid): LoginModel
        server.route("/mobile/thirdLoginPublic", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                String third = third(call.param("type"));
                String thirdId = call.param("thirdid");
                if (third == null || thirdId == null || call.param("token") == null || call.param("nickname") == null) {
                    return fail("8010", "授权失败");
                }
                store(server, "account_thirds").addProperty(third + "/" + thirdId, call.param("nickname"));
                JsonObject user = linked(server, third, thirdId);
                if (user != null) {
                    return login(call, user, false);
                }
                JsonObject userModel = new JsonObject();
                userModel.addProperty("uid", "0");
                userModel.addProperty("username", call.param("nickname"));
                userModel.addProperty("avatar", call.param("avatar"));
                JsonObject record = new JsonObject();
                record.addProperty("isLogin", false);
                record.add("userModel", userModel);
                record.addProperty("requestType", "login");
                record.addProperty("type", call.param("type"));
                record.addProperty("thirdId", thirdId);
                JsonObject reply = fail("9999", "请绑定手机号");
                reply.add("record", record);
                return reply;
            }
        });
        // links a party's account to a user (type as unbindThird); one linked to another user is
        // refused: LoginModel e and m
        server.route("/mobile/bindThird", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                String third = third(call.param("type"));
                String thirdId = call.param("thirdid");
                JsonObject user = byUid(server, call.param("uid"));
                if (third == null || thirdId == null || user == null || call.param("nickname") == null) {
                    return fail("8010", "绑定失败");
                }
                JsonObject owner = linked(server, third, thirdId);
                if (owner != null && owner != user) {
                    return fail("8011", "该账号已绑定其他用户");
                }
                store(server, "account_thirds").addProperty(third + "/" + thirdId, call.param("nickname"));
                link(server, user, third, thirdId);
                return fail("9999", "绑定成功");
            }
        });
        // the third-party accounts linked to a user: ThirdBind
        server.route("/mobile/getThirdIsbind", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                return ok(binds(server, call.param("uid")));
            }
        });
        // unlinks one (type 5 WeChat, 2 Weibo, 4 QQ, 15 Huawei): LoginModel e only
        server.route("/mobile/unbindThird", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                String third = third(call.param("type"));
                JsonObject binds = binds(server, call.param("uid"));
                if (third == null || !binds.get(third).getAsBoolean()) {
                    return fail("8008", "未绑定该账号");
                }
                binds.addProperty(third, false);
                binds.addProperty(third + "_NICKNAME", "");
                binds.remove(third + "_ID");
                return fail("9999", "解绑成功");
            }
        });
        // the signed-in user's questionnaire: PersonaChuangYeBean
        server.route("/Customer/getCustomerInfo", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject user = user(server, call);
                return user == null ? fail("1001", "请先登录") : ok(customer(server, uid(user)));
            }
        });
        server.route("/customer/addCustomerInfo", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject user = user(server, call);
                if (user == null) {
                    return fail("1001", "请先登录");
                }
                JsonObject info = customer(server, uid(user));
                for (String field : new String[]{"industry", "company", "career", "prov", "revenue"}) {
                    info.addProperty(field, call.param(field) == null ? "" : call.param(field));
                }
                return fail("9999", "保存成功");
            }
        });
        // the avatar upload (form field image = Base64 JPEG): kept per user; the profile's avatar then
        // names it
        server.route("/avatar/uploadmobile/", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject user = user(server, call);
                if (user == null || call.param("image") == null) {
                    return fail("1001", "请先登录");
                }
                byte[] image = Base64.getMimeDecoder().decode(call.param("image"));
                JsonObject avatars = store(server, "account_avatars");
                int version = avatars.has(uid(user)) ? avatars.getAsJsonObject(uid(user)).get("v").getAsInt() + 1 : 1;
                JsonObject avatar = new JsonObject();
                avatar.addProperty("v", version);
                avatar.addProperty("data", Base64.getEncoder().encodeToString(image));
                avatars.add(uid(user), avatar);
                user.getAsJsonObject("profile").addProperty("avatar",
                        "http://upload.example/avatar/show?uid=" + uid(user) + "&v=" + version);
                return fail("9999", "上传成功");
            }
        });
        server.route("/avatar/show", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject avatars = store(server, "account_avatars");
                final byte[] image = avatars.has(call.param("uid"))
                        ? Base64.getDecoder().decode(avatars.getAsJsonObject(call.param("uid")).get("data").getAsString())
                        : new byte[0];
                return new StandInServer.Raw() {
                    @Override
                    public void send(HttpExchange exchange) throws IOException {
                        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                        exchange.sendResponseHeaders(image.length == 0 ? 404 : 200, image.length == 0 ? -1 : image.length);
                        OutputStream out = exchange.getResponseBody();
                        out.write(image);
                        out.close();
                    }
                };
            }
        });
        // the signed-in user's messages, pagenum a page: MineMessageBean, no envelope
        server.route("/ClientApi/mymessage2017", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject user = user(server, call);
                JsonObject messages = server.data().getAsJsonObject("account").getAsJsonObject("messages");
                JsonArray all = user != null && messages.has(uid(user)) ? messages.getAsJsonArray(uid(user)) : new JsonArray();
                int size = Integer.parseInt(call.param("pagenum"));
                int p = Math.max(1, Integer.parseInt(call.param("p")));
                JsonArray record = new JsonArray();
                for (int i = (p - 1) * size; i < Math.min(p * size, all.size()); i++) {
                    record.add(all.get(i));
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("curr_page", p);
                reply.addProperty("pages", Math.max(1, (all.size() + size - 1) / size));
                reply.add("record", record);
                return reply;
            }
        });
        // a new user name for a generated one ("#..."): ResultModel
        server.route("/mobile/upusername", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject user = user(server, call);
                if (user == null) {
                    return fail("1001", "请先登录");
                }
                String name = call.param("username");
                for (JsonElement other : server.data().getAsJsonArray("users")) {
                    if (name.equals(other.getAsJsonObject().getAsJsonObject("profile").get("username").getAsString())) {
                        return fail("8009", "该用户名已被使用");
                    }
                }
                user.getAsJsonObject("profile").addProperty("username", name);
                return fail("9999", "修改成功");
            }
        });
        // feedback (POST content, contact): kept with the sender's uid; the body is passed through
        server.route("/feedback/add", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject user = user(server, call);
                JsonObject item = new JsonObject();
                item.addProperty("uid", user == null ? "" : uid(user));
                item.addProperty("content", call.param("content"));
                item.addProperty("contact", call.param("contact"));
                if (!server.data().has("account_feedback")) {
                    server.data().add("account_feedback", new JsonArray());
                }
                server.data().getAsJsonArray("account_feedback").add(item);
                return fail("9999", "");
            }
        });
        // a course card's code (data account.cards): a known one redeems once, for the signed-in
        // user, then answers used; an unknown one is refused: ResultModel
        server.route("/card/exchange", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject user = user(server, call);
                if (user == null) {
                    return fail("1001", "请先登录");
                }
                JsonElement card = server.data().getAsJsonObject("account").getAsJsonObject("cards").get(call.param("code"));
                if (card == null) {
                    return fail("8012", "兑换码无效");
                }
                if (card.getAsJsonObject().has("uid")) {
                    return fail("8013", "该兑换码已使用");
                }
                card.getAsJsonObject().addProperty("uid", uid(user));
                return fail("9999", "兑换成功: " + card.getAsJsonObject().get("course").getAsString());
            }
        });
    }

    /** The code issued to a phone for an act; null when none is pending. */
    static String code(StandInServer server, String mobile, String act) {
        JsonElement code = codes(server).get(mobile + "/" + act);
        return code == null ? null : code.getAsString();
    }

    private static boolean useCode(StandInServer server, String mobile, String act, String captcha) {
        String code = code(server, mobile, act);
        if (code == null || !code.equals(captcha)) {
            return false;
        }
        codes(server).remove(mobile + "/" + act);
        return true;
    }

    private static JsonObject codes(StandInServer server) {
        return store(server, "account_codes");
    }

    /** A top-level object the stand-in keeps while it runs. */
    private static JsonObject store(StandInServer server, String key) {
        if (!server.data().has(key)) {
            server.data().add(key, new JsonObject());
        }
        return server.data().getAsJsonObject(key);
    }

    private static JsonObject login(StandInServer.Call call, JsonObject user, boolean newReg) {
        signIn(call, user.get("phone").getAsString());
        JsonObject record = new JsonObject();
        record.addProperty("isLogin", true);
        record.add("userModel", user.get("profile"));
        record.addProperty("ispass", !user.get("password").getAsString().isEmpty());
        record.addProperty("newReg", newReg);
        record.addProperty("type", "5");
        JsonObject reply = fail("9999", "登录成功");
        reply.add("record", record);
        return reply;
    }

    /** A new user for a phone: no password, a generated name the user may change. */
    private static JsonObject newUser(StandInServer server, String mobile) {
        JsonArray users = server.data().getAsJsonArray("users");
        int uid = 10001;
        for (JsonElement user : users) {
            uid = Math.max(uid, Integer.parseInt(uid(user.getAsJsonObject())) + 1);
        }
        JsonObject template = server.data().getAsJsonObject("account").getAsJsonObject("new_user");
        JsonObject user = template.deepCopy();
        user.addProperty("phone", mobile);
        user.addProperty("password", "");
        JsonObject profile = user.getAsJsonObject("profile");
        profile.addProperty("uid", String.valueOf(uid));
        profile.addProperty("mobile", mobile);
        profile.addProperty("username", "#" + mobile.substring(mobile.length() - 4) + uid);
        users.add(user);
        return user;
    }

    private static JsonObject binds(StandInServer server, String uid) {
        JsonObject all = server.data().getAsJsonObject("account").getAsJsonObject("third_binds");
        if (!all.has(uid)) {
            JsonObject binds = new JsonObject();
            for (String third : THIRDS) {
                binds.addProperty(third, false);
                binds.addProperty(third + "_NICKNAME", "");
            }
            all.add(uid, binds);
        }
        return all.getAsJsonObject(uid);
    }

    /** The user a party's account is linked to, or null. */
    private static JsonObject linked(StandInServer server, String third, String thirdId) {
        for (Map.Entry<String, JsonElement> binds : server.data().getAsJsonObject("account").getAsJsonObject("third_binds").entrySet()) {
            JsonElement id = binds.getValue().getAsJsonObject().get(third + "_ID");
            if (id != null && id.getAsString().equals(thirdId)) {
                return byUid(server, binds.getKey());
            }
        }
        return null;
    }

    /** Links a party's account to a user, under the name its sign-in gave. */
    private static void link(StandInServer server, JsonObject user, String third, String thirdId) {
        JsonObject binds = binds(server, uid(user));
        JsonElement name = store(server, "account_thirds").get(third + "/" + thirdId);
        binds.addProperty(third, true);
        binds.addProperty(third + "_NICKNAME", name == null ? thirdId : name.getAsString());
        binds.addProperty(third + "_ID", thirdId);
    }

    private static JsonObject byUid(StandInServer server, String uid) {
        for (JsonElement user : server.data().getAsJsonArray("users")) {
            if (uid(user.getAsJsonObject()).equals(uid)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject customer(StandInServer server, String uid) {
        JsonObject all = server.data().getAsJsonObject("account").getAsJsonObject("customer_info");
        if (!all.has(uid)) {
            JsonObject info = new JsonObject();
            for (String field : new String[]{"industry", "company", "career", "prov", "revenue"}) {
                info.addProperty(field, "");
            }
            all.add(uid, info);
        }
        return all.getAsJsonObject(uid);
    }

    /** The login types' third party: 5 WeChat, 2 Weibo, 4 QQ, 15 Huawei. */
    private static String third(String type) {
        if ("5".equals(type)) {
            return "WEIXIN";
        }
        if ("2".equals(type)) {
            return "WEIBO";
        }
        if ("4".equals(type)) {
            return "QQ";
        }
        return "15".equals(type) ? "HUAWEI" : null;
    }

    private static String uid(JsonObject user) {
        return user.getAsJsonObject("profile").get("uid").getAsString();
    }
}
