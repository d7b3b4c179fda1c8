/*
 * The stub server's endpoints of one area (part of the stand-in for the app's backend), each
 * computed from the Store and the request as ref/server.md describes the real server.
 */
package stubserver;

import stubserver.StubServer.Call;
import stubserver.Store.Row;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.member;
import static stubserver.StubServer.notLoggedIn;
import static stubserver.StubServer.ok;

class AccountRoutes {

    static void register(StubServer server) {
        Store store = server.store;

        server.on("Accounts/login", c -> {
            Row user = Store.find(store.users, "mobile", c.param("mobile"));
            if (user == null || c.param("mobile").isEmpty() || !c.param("pwd").equals(user.s("_password"))) {
                return fail("手机号或密码错误");
            }
            return ok("arrUserinfo", signIn(store, user, c));
        });

        server.on("Accounts/third_login", c -> {
            if (c.param("openid").isEmpty()) {
                return fail("授权失败");
            }
            Row user = null;
            for (Row u : store.users) {
                if (u.s("_openid").equals(c.param("openid")) && u.s("_openType").equals(c.param("type"))) {
                    user = u;
                }
            }
            if (user == null) {
                user = new Row();
                user.put("id", store.newId());
                user.put("nickname", c.param("nickname"));
                user.put("usericon", c.param("headimg"));
                user.put("sex", "1".equals(c.param("sex")) ? "male" : "female");
                user.put("_openid", c.param("openid"));
                user.put("_openType", c.param("type"));
                store.users.add(user);
            }
            return ok("arrUserinfo", signIn(store, user, c));
        });

        server.on("Accounts/register", c -> {
            String mobile = c.param("mobile");
            if (Store.find(store.users, "mobile", mobile) != null) {
                return fail("该手机号已注册");
            }
            if (c.param("nickname").isEmpty()) {
                return fail("昵称不能为空");
            }
            if (!store.takeCaptcha(mobile, c.param("captcha"))) {
                return fail("验证码错误");
            }
            Row user = new Row();
            user.put("id", store.newId());
            user.put("nickname", c.param("nickname"));
            user.put("mobile", mobile);
            user.put("_password", c.param("pwd"));
            store.users.add(user);
            return ok("arrUserinfo", signIn(store, user, c));
        });

        server.on("Accounts/reset_password", c -> {
            Row user = Store.find(store.users, "mobile", c.param("mobile"));
            if (user == null || c.param("mobile").isEmpty()) {
                return fail("该手机号未注册");
            }
            if (!store.takeCaptcha(c.param("mobile"), c.param("captcha"))) {
                return fail("验证码错误");
            }
            user.put("_password", c.param("pwd"));
            return ok("msg", "密码设置成功");
        });

        server.on("Accounts/bind_mobile", c -> {
            Row user = caller(store, c);
            String refused = user == null ? "请先登录" : newMobileRefused(store, user, c);
            if (refused != null) {
                return fail(refused);
            }
            user.put("mobile", c.param("mobile"));
            user.put("_password", c.param("pwd"));
            if (!c.param("nickname").isEmpty()) {
                user.put("nickname", c.param("nickname"));
            }
            return ok("msg", "绑定成功");
        });

        server.on("Accounts/set_mobile", c -> {
            Row user = caller(store, c);
            String refused = user == null ? "请先登录" : newMobileRefused(store, user, c);
            if (refused != null) {
                return fail(refused);
            }
            user.put("mobile", c.param("mobile"));
            return ok("arrUserinfo", Routes.userInfo(user));
        });

        server.on("Accounts/up_password", member(c -> {
            if (!c.param("old_pwd").equals(c.user.s("_password"))) {
                return fail("原密码错误");
            }
            c.user.put("_password", c.param("pwd"));
            return ok("msg", "密码修改成功");
        }));

        server.on("Accounts/logout", member(c -> {
            c.user.remove("token");
            c.user.remove("_push_id");
            return ok();
        }));

        server.on("Accounts/accountMerge", c -> {
            Row user = store.userByToken(c.param("newToken"));
            if (user == null) {
                return notLoggedIn();
            }
            Row guest = store.userByToken(c.param("oldToken"));
            if (guest != null && guest.containsKey("_guest")) {
                for (String key : new String[]{"tagIds", "jobId", "jobName", "professionName", "_channels"}) {
                    if (user.s(key).isEmpty() && !guest.s(key).isEmpty()) {
                        user.put(key, guest.get(key));
                    }
                }
            }
            return ok("arrUserinfo", Routes.userInfo(user));
        });

        server.on("accounts/bindPush", c -> {
            if (c.user == null) {
                return notLoggedIn();
            }
            c.user.put("_push_id", c.param("push_id"));
            return ok();
        });
    }

    /** A new token for the user, who is now the one last signed in on the calling device. */
    static java.util.Map<String, Object> signIn(Store store, Row user, Call c) {
        user.put("token", store.newToken());
        user.put("_device", c.param("device_code"));
        user.put("_signedIn", Long.parseLong(store.newId()));
        return Routes.userInfo(user);
    }

    /** The token's user; tasks 101 and 10 send token="", so then the user last signed in on this device. */
    static Row caller(Store store, Call c) {
        if (c.user != null && !c.user.containsKey("_guest")) {
            return c.user;
        }
        Row last = null;
        for (Row u : store.users) {
            if (!u.s("token").isEmpty() && !c.param("device_code").isEmpty() && u.s("_device").equals(c.param("device_code"))
                    && !u.containsKey("_guest") && (last == null || (Long) u.get("_signedIn") > (Long) last.get("_signedIn"))) {
                last = u;
            }
        }
        return last;
    }

    /** Why this user may not take the mobile the call names (with its SMS captcha), or null. */
    static String newMobileRefused(Store store, Row user, Call c) {
        Row owner = Store.find(store.users, "mobile", c.param("mobile"));
        if (owner != null && owner != user) {
            return "该手机号已被绑定";
        }
        return store.takeCaptcha(c.param("mobile"), c.param("captcha")) ? null : "验证码错误";
    }
}
