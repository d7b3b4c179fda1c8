/*
 * The stub server's endpoints of one area (part of the stand-in for the app's backend), each
 * computed from the Store and the request as ref/server.md describes the real server.
 */
package stubserver;

import stubserver.Store.Row;

import static stubserver.StubServer.fail;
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
            user.put("token", store.newToken());
            return ok("arrUserinfo", Routes.userInfo(user));
        });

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
}
