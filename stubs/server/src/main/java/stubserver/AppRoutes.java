/*
 * The stub server's endpoints of one area (part of the stand-in for the app's backend), each
 * computed from the Store and the request as ref/server.md describes the real server.
 */
package stubserver;

import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.member;
import static stubserver.StubServer.ok;

class AppRoutes {

    /** The 招聘 item's dialog text by plusMsg, for a user who is not a certified practitioner. */
    private static final String[] CERTIFY_FIRST = {"发布招聘需先完成身份认证，是否现在去认证？",
            "您的身份认证未通过，是否查看原因并重新认证？", "您的身份认证正在审核中，是否查看审核状态？"};

    static void register(StubServer server) {
        Store store = server.store;

        server.on("Other/getFindItem", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Row item : store.table("discover")) {
                Map<String, Object> m = item.view();
                for (String key : new String[]{"subject", "icon", "itemURL", "hadPlus", "plusMsg", "plusMsgTitle"}) {
                    m.putIfAbsent(key, "");
                }
                if (!item.s("icon").isEmpty()) {
                    m.put("icon", c.base + "/files/" + item.s("icon"));
                }
                if ("web".equals(item.s("type"))) {
                    m.put("itemURL", c.base + "/?s=H5/discover&id=" + item.s("id"));
                } else if (item.s("subject").contains("招聘")) {
                    int state = plusMsg(c.user);
                    m.put("plusMsg", String.valueOf(state));
                    m.put("plusMsgTitle", state < 4 ? "" : CERTIFY_FIRST[state - 4]);
                }
                items.add(m);
            }
            return ok("items", items);
        });

        server.on("H5/discover", c -> {
            Row item = Store.find(store.table("discover"), "id", c.param("id"));
            if (item == null) {
                return page("页面不存在", "");
            }
            Row reader = store.userByToken(c.param("token"));
            String greeting = reader == null || reader.containsKey("_guest")
                    ? "<button onclick=\"window.android.onJsClickUserLogin()\">登录后查看更多</button>"
                    : "<p>" + reader.s("nickname") + "，欢迎阅读</p>";
            return page(item.s("subject"), "<p>" + item.s("_content") + "</p>" + greeting
                    + "<script>function onJsSetUserToken(token){location.href=location.href.replace(/token=[^&]*/,'token='+token);}</script>");
        });

        server.on("H5/ad", c -> page(store.initialize.s("_title"), "<p>" + store.initialize.s("_content") + "</p>"));

        server.on("About/userAgreement", c -> page("用户协议",
                "<p>欢迎使用本应用。注册即表示您同意遵守本协议：请如实填写资料，妥善保管账号和密码，"
                        + "不发布违法、侵权或虚假信息。我们依法保护您的个人信息，仅在提供服务所需的范围内使用。</p>"));

        server.on("Accounts/save_authentication_img", member(c -> {
            if (c.param("work_imgs").replace(",", "").isEmpty() || c.param("idcard_imgs").replace(",", "").isEmpty()) {
                return fail("请上传执业证书和半身照");
            }
            saveImages(store, c.user, "doctor", c.param("work_imgs"), c.param("idcard_imgs"));
            c.user.put("is_authentication", "3");
            return ok("msg", "提交成功");
        }));

        server.on("Accounts/get_authentication_img", c -> {
            Row user = c.param("userId").isEmpty() ? c.user : Store.find(store.users, "id", c.param("userId"));
            if (user == null) {
                return fail("用户不存在");
            }
            Row images = images(store, user, "doctor");
            return ok("resinfo", map("work_imgs", images.s("work_imgs"), "idcard_imgs", images.s("idcard_imgs"),
                    "is_authentication", Integer.parseInt("0" + user.s("is_authentication"))));
        });

        server.on("Job/save_authentication_img", member(c -> {
            if (c.param("work_imgs").replace(",", "").isEmpty()) {
                return fail("请上传Boss证明图片");
            }
            saveImages(store, c.user, "boss", c.param("work_imgs"), "");
            c.user.put("_boss", "3");
            return ok("msg", "提交成功");
        }));

        server.on("Job/get_authentication_img", member(c -> {
            return ok("resinfo", map("is_job", boss(c.user), "work_imgs", images(store, c.user, "boss").s("work_imgs")));
        }));

        server.on("Msg/save_message", member(c -> {
            if (Store.find(store.users, "id", c.param("friend_id")) == null) {
                return fail("用户不存在");
            }
            byte[] media = c.files.get("img");
            String content = media == null ? c.param("content") : store.saveFile(media);
            if (content.trim().isEmpty()) {
                return fail("消息不能为空");
            }
            Row m = new Row();
            m.put("id", store.newId());
            m.put("own_id", c.user.s("id"));
            m.put("friend_id", c.param("friend_id"));
            m.put("type", c.param("type"));
            m.put("content", content);
            m.put("created", String.valueOf(System.currentTimeMillis() / 1000));
            store.table("chats").add(m);
            return ok("id", m.s("id"));
        }));
    }

    /**
     * The 招聘 item's per-user state: a certified practitioner gets the boss certification state
     * (0 none, 1 certified, 2 refused, 3 under review); anyone else 4 + the practitioner state
     * (4 none, 5 refused, 6 under review).
     */
    static int plusMsg(Row user) {
        String auth = user == null ? "0" : user.s("is_authentication");
        if ("1".equals(auth)) {
            return Integer.parseInt(boss(user));
        }
        return "2".equals(auth) ? 5 : "3".equals(auth) ? 6 : 4;
    }

    private static String boss(Row user) {
        return user.s("_boss").isEmpty() ? "0" : user.s("_boss");
    }

    /** The user's latest certification pictures of this kind ("doctor" or "boss"), an empty row if none. */
    private static Row images(Store store, Row user, String kind) {
        for (Row r : store.table("authImages")) {
            if (r.s("userId").equals(user.s("id")) && r.s("kind").equals(kind)) {
                return r;
            }
        }
        return new Row();
    }

    private static void saveImages(Store store, Row user, String kind, String workImgs, String idcardImgs) {
        store.table("authImages").remove(images(store, user, kind));
        Row r = new Row();
        r.put("userId", user.s("id"));
        r.put("kind", kind);
        r.put("work_imgs", workImgs);
        r.put("idcard_imgs", idcardImgs);
        r.put("created", String.valueOf(System.currentTimeMillis() / 1000));
        store.table("authImages").add(r);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** A plain HTML page as the app's WebViews show it. */
    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
                + "</h2>" + body + "</body></html>";
    }
}
