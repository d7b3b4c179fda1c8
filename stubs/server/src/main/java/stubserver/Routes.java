/*
 * The stub server's endpoints (part of the stand-in for the app's backend), by controller, each
 * computed from the Store and the request as ref/server.md describes the real server.
 */
package stubserver;

import stubserver.StubServer.Call;
import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.member;
import static stubserver.StubServer.notLoggedIn;
import static stubserver.StubServer.ok;

class Routes {

    static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        Store store = server.store;
        AccountRoutes.register(server);
        MeRoutes.register(server);
        NewsRoutes.register(server);
        QaRoutes.register(server);
        AppRoutes.register(server);
        TransferRoutes.register(server);
        JobRoutes.register(server);

        server.on("Main/get_sms_captcha", c -> {
            String mobile = c.param("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            if ("0".equals(c.param("type")) && Store.find(store.users, "mobile", mobile) == null) {
                return fail("该手机号未注册");
            }
            // The code is drawn at random and never sent as a text message: this stub only keeps
            // it in store.captchas, where Store.takeCaptcha checks it, and prints it to standard
            // output on the next line, so a tester reads it from the server log.
            String code = String.format("%06d", (int) (Math.random() * 1000000));
            store.captchas.put(mobile, code);
            System.out.println("[stub-server] SMS to " + mobile + ": 验证码 " + code);
            return ok("msg", "验证码已发送");
        });

        server.on("Upload/image", c -> {
            byte[] img = c.files.get("img");
            return img == null || img.length == 0 ? fail("请选择图片") : ok("url", store.saveFile(img));
        });

        server.on("Main/get_initialize", c -> ok("versions", store.initialize.s("versions"),
                "imgUrl", store.initialize.s("imgUrl").isEmpty() ? "" : c.base + "/files/" + store.initialize.s("imgUrl"),
                "linkUrl", store.initialize.s("linkUrl").isEmpty() ? "" : c.base + "/" + store.initialize.s("linkUrl")));

        server.on("Accounts/addGuest", c -> {
            Row guest = new Row();
            guest.put("id", store.newId());
            guest.put("nickname", "游客" + guest.s("id"));
            guest.put("token", store.newToken());
            guest.put("_guest", "1");
            guest.put("_device", c.param("device_code"));
            store.users.add(guest);
            return ok("arrUserinfo", userInfo(guest));
        });

        server.on("Art/getAllTags", c -> {
            if (c.param("fid").isEmpty()) {
                return ok("fatherTag", store.tags);
            }
            for (Row industry : store.tags) {
                Row job = Store.find(rows(industry.get("subTag")), "tagId", c.param("fid"));
                if (job != null) {
                    return ok("subTag", store.interests.getOrDefault(job.s("tagId"), new ArrayList<>()));
                }
            }
            return fail("标签不存在");
        });

        server.on("Art/saveUserTag", c -> {
            if (c.user == null) {
                return notLoggedIn();
            }
            for (Row industry : store.tags) {
                Row job = Store.find(rows(industry.get("subTag")), "tagId", c.param("fatherTagId"));
                if (job != null) {
                    c.user.put("jobId", job.s("tagId"));
                    c.user.put("jobName", job.s("tagName"));
                    c.user.put("professionName", industry.s("fatherTagName"));
                    c.user.put("tagIds", c.param("subTagIds"));
                    return ok("msg", "提交成功");
                }
            }
            return fail("请选择职业");
        });

        server.on("art/get_initialize", c -> {
            List<String> mine = c.user == null || !c.user.containsKey("_channels") ? null
                    : Arrays.asList(c.user.s("_channels").split(","));
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (Row channel : store.channels) {
                Map<String, Object> tab = channel.view();
                if (mine != null && !"1".equals(channel.s("locked"))) {
                    int at = mine.indexOf(channel.s("id"));
                    tab.put("subscribed", at < 0 ? "0" : "1");
                    tab.put("order", String.valueOf(at < 0 ? store.channels.size() : at));
                }
                tabs.add(tab);
            }
            return ok("arrTab", tabs);
        });

        server.on("Art/channel_save", c -> {
            if (c.user == null) {
                return notLoggedIn();
            }
            c.user.put("_channels", c.param("ids").replaceAll("[\\[\\]\" ]", ""));
            return ok();
        });

        server.on("Art/listing", c -> {
            if ("subscriptions".equals(c.param("id"))) {
                return NewsRoutes.subscribedAccounts(store, c);
            }
            List<Row> found = new ArrayList<>();
            for (Row a : store.articles) {
                if (c.param("id").equals(store.channels.get(0).s("id")) || a.s("channel").equals(c.param("id"))) {
                    found.add(a);
                }
            }
            found.sort(Comparator.comparing((Row a) -> a.s("is_top")).reversed()
                    .thenComparing(a -> -Long.parseLong(a.s("created"))));
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = (c.page() - 1) * PAGE_SIZE; i < found.size() && page.size() < PAGE_SIZE; i++) {
                page.add(NewsRoutes.article(store, found.get(i), c));
            }
            return ok("arrArticleInfo", page);
        });

        server.on("Msg/getMine", member(c -> {
            List<Row> unread = rows(c.user.remove("_messages"));
            return ok("arrMsg", unread);
        }));

        server.on("H5/article", c -> {
            Row a = Store.find(store.articles, "id", c.param("id"));
            if (a == null) {
                return "<html><body>文章不存在</body></html>";
            }
            List<?> imgs = (List<?>) article(a, c).get("arrImg");
            StringBuilder pictures = new StringBuilder();
            List<String> quoted = new ArrayList<>();
            for (int i = 0; i < imgs.size(); i++) {
                pictures.append("<img src=\"").append(imgs.get(i)).append("\" onclick=\"window.android.onJsClickImage(imgs, ")
                        .append(i).append(")\">");
                quoted.add("\"" + imgs.get(i) + "\"");
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + a.s("subject") + "</title><script>var imgs = ["
                    + String.join(", ", quoted) + "];</script></head><body><h2>"
                    + a.s("subject") + "</h2><p>" + a.s("subscription") + " <a onclick=\"window.android.onJsClickSubscription('"
                    + a.s("subscription_id") + "')\">订阅</a></p><p>" + a.s("_content") + "</p>" + pictures
                    + "</body></html>";
        });
    }

    /** A message for this user, which Msg/getMine delivers at the next pull (ref/server.md Msg/getMine gives the types). */
    @SuppressWarnings("unchecked")
    static void message(Store store, Row to, int msgType, String text, Object... keysAndValues) {
        Row m = new Row();
        m.put("msgId", store.newId());
        m.put("msgType", msgType);
        m.put("text", text);
        m.put("msgCreated", String.valueOf(System.currentTimeMillis() / 1000));
        for (String key : new String[]{"userName", "userId", "askId", "url"}) {
            m.put(key, "");
        }
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        List<Object> box = (List<Object>) to.get("_messages");
        if (box == null) {
            box = new ArrayList<>();
            to.put("_messages", box);
        }
        box.add(m);
    }

    /** arrUserinfo as DataService.parseUserInfo reads it. */
    static Map<String, Object> userInfo(Row user) {
        Map<String, Object> m = user.view();
        for (String key : new String[]{"mobile", "usericon", "sex", "province", "city", "area", "description",
                "tagIds", "jobId", "jobName", "professionName", "token_validity"}) {
            m.putIfAbsent(key, "");
        }
        m.put("status", "1");
        m.put("hadPwd", user.containsKey("_password") ? "1" : "0");
        m.put("isBind", user.s("mobile").isEmpty() ? "0" : "1");
        m.put("hx_name", "u" + user.s("id"));
        m.put("hx_pwd", user.s("id"));
        m.putIfAbsent("is_authentication", 0);
        return m;
    }

    /** An ArticleInfo row: pictures and pages as absolute URLs on this server. */
    static Map<String, Object> article(Row a, Call c) {
        Map<String, Object> m = a.view();
        List<String> imgs = new ArrayList<>();
        for (Object name : rows0(a.get("arrImg"))) {
            imgs.add(c.base + "/files/" + name);
        }
        m.put("arrImg", imgs);
        m.put("url", c.base + "/?s=H5/article&id=" + a.s("id"));
        m.put("shareUrl", m.get("url"));
        m.put("shareSubject", a.s("subject"));
        m.put("shareIcon", imgs.isEmpty() ? "" : imgs.get(0));
        return m;
    }

    @SuppressWarnings("unchecked")
    static List<Row> rows(Object list) {
        List<Row> out = new ArrayList<>();
        for (Object o : rows0(list)) {
            Row r = new Row();
            r.putAll((Map<String, Object>) o);
            out.add(r);
        }
        return out;
    }

    static List<?> rows0(Object list) {
        return list instanceof List ? (List<?>) list : new ArrayList<>();
    }
}
