/*
 * The stub server's endpoints of one area (part of the stand-in for the app's backend), each
 * computed from the Store and the request as ref/server.md describes the real server.
 */
package stubserver;

import stubserver.StubServer.Call;
import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.member;
import static stubserver.StubServer.notLoggedIn;
import static stubserver.StubServer.ok;

/** The Me area: profiles, profile edits, avatar, follows and fans, collection, feedback, invite page. */
class MeRoutes {

    static void register(StubServer server) {
        Store store = server.store;
        List<Row> follows = store.table("follows");

        server.on("Accounts/getHomepageInfo", c -> {
            Row user = Store.find(store.users, "id", target(c));
            if (user == null) {
                return fail("用户不存在");
            }
            String id = user.s("id");
            Map<String, Object> m = ok("id", id, "hx_name", "u" + id, "nickname", user.s("nickname"),
                    "sex", user.s("sex"), "usericon", user.s("usericon"), "description", user.s("description"),
                    "articleCount", count(store.articles, "account_id", id),
                    "questionCount", count(store.table("questions"), "_owner", id),
                    "answerCount", count(store.table("answers"), "answerUserId", id),
                    "followed", follows(store, c.user, id) ? "1" : "0",
                    "follow_num", count(follows, "from", id), "fans_list", count(follows, "to", id),
                    "is_authentication", user.get("is_authentication") == null ? 0 : user.get("is_authentication"),
                    "is_post_question", 1, "invite_page", c.base + "/?s=H5/invite&id=" + id);
            m.put("shareUrl", m.get("invite_page"));
            m.put("shareSubject", user.s("nickname") + "的个人主页");
            m.put("shareIntro", user.s("description"));
            m.put("shareIcon", user.s("usericon"));
            return m;
        });

        server.on("Accounts/set_userinfo", c -> {
            if (c.user == null) {
                return notLoggedIn();
            }
            for (String key : new String[]{"nickname", "sex", "province", "city", "area", "description", "realname"}) {
                if (c.params.containsKey(key)) {
                    c.user.put(key, c.param(key));
                }
            }
            return ok("msg", "修改成功");
        });

        server.on("Accounts/up_usericon", c -> {
            if (c.user == null) {
                return notLoggedIn();
            }
            byte[] img = c.files.get("img");
            if (img == null || img.length == 0) {
                return fail("请选择图片");
            }
            c.user.put("usericon", c.base + "/" + store.saveFile(img));
            return ok("url", c.user.s("usericon"));
        });

        server.on("Accounts/follow", member(c -> {
            String to = c.param("userId");
            Row followee = Store.find(store.users, "id", to);
            if (followee == null) {
                return fail("用户不存在");
            }
            if (to.equals(c.user.s("id"))) {
                return fail("您不能自己关注自己");
            }
            boolean cancel = c.params.containsKey("cancel") ? "1".equals(c.param("cancel")) : follows(store, c.user, to);
            follows.removeIf(f -> f.s("from").equals(c.user.s("id")) && f.s("to").equals(to));
            if (cancel) {
                return ok("msg", "取消关注成功");
            }
            Row edge = new Row();
            edge.put("from", c.user.s("id"));
            edge.put("to", to);
            follows.add(edge);
            Routes.message(store, followee, 4, c.user.s("nickname") + "关注了你", "userId", c.user.s("id"),
                    "userName", c.user.s("nickname"));
            return ok("msg", "关注成功");
        }));

        server.on("Accounts/get_follow_list", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Row u : edges(store, "from", target(c), "to")) {
                Map<String, Object> m = person(u);
                m.put("desc", u.s("description"));
                m.put("is_follow", follows(store, c.user, u.s("id")) ? 1 : 0);
                list.add(m);
            }
            return ok("follow_list", list);
        });

        server.on("Accounts/get_fans_list", c -> {
            List<Map<String, Object>> fans = new ArrayList<>();
            List<Map<String, Object>> users = new ArrayList<>();
            for (Row u : edges(store, "to", target(c), "from")) {
                Map<String, Object> m = person(u);
                m.put("userDadge", "");
                m.put("is_follow", follows(store, c.user, u.s("id")) ? "1" : "0");
                fans.add(m);
                users.add(qaUser(store, c, u));
            }
            return ok("fans_list", fans, "arrUser", users);
        });

        server.on("Ask/getMyFollowPeople", c -> {
            if (c.user == null) {
                return notLoggedIn();
            }
            List<Row> people = edges(store, "from", c.user.s("id"), "to");
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = (c.page() - 1) * Routes.PAGE_SIZE; i < people.size() && page.size() < Routes.PAGE_SIZE; i++) {
                page.add(qaUser(store, c, people.get(i)));
            }
            return ok("arrUser", page);
        });

        server.on("Art/favorite_list", c -> {
            if (c.user == null) {
                return notLoggedIn();
            }
            List<Row> mine = new ArrayList<>();
            for (Row f : store.table("favorites")) {
                if (f.s("userId").equals(c.user.s("id"))) {
                    mine.add(f);
                }
            }
            mine.sort(Comparator.comparing((Row f) -> -Long.parseLong(f.s("created"))));
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = (c.page() - 1) * Routes.PAGE_SIZE; i < mine.size() && page.size() < Routes.PAGE_SIZE; i++) {
                Map<String, Object> item = favorite(store, c, mine.get(i));
                if (item != null) {
                    page.add(item);
                }
            }
            return ok("arrNews", page);
        });

        server.on("other/feedback", c -> {
            if (c.param("data").trim().isEmpty()) {
                return fail("请填写您的意见反馈");
            }
            Row row = new Row();
            row.put("userId", c.user == null ? "" : c.user.s("id"));
            row.put("data", c.param("data"));
            row.put("created", String.valueOf(System.currentTimeMillis() / 1000));
            store.table("feedback").add(row);
            return ok("msg", "提交成功");
        });

        server.on("H5/invite", c -> {
            Row user = Store.find(store.users, "id", c.param("id"));
            if (user == null) {
                return "<html><body>用户不存在</body></html>";
            }
            String title = user.s("nickname") + "邀请您加入";
            String link = c.base + "/?s=H5/invite&id=" + user.s("id");
            return "<html><head><meta charset=\"utf-8\"><title>邀请好友</title></head><body><h2>" + title
                    + "</h2><p>邀请码：" + user.s("id") + "</p>"
                    + "<button onclick=\"window.android.onJsClickShare('1','" + title + "','注册时填写邀请码 "
                    + user.s("id") + "','','" + link + "')\">分享给微信好友</button></body></html>";
        });
    }

    /** The user a list is about: the userId sent, else the token's user. */
    private static String target(Call c) {
        return c.param("userId").isEmpty() && c.user != null ? c.user.s("id") : c.param("userId");
    }

    private static String count(List<Row> rows, String key, String value) {
        int n = 0;
        for (Row r : rows) {
            if (r.s(key).equals(value)) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    private static boolean follows(Store store, Row from, String to) {
        for (Row f : store.table("follows")) {
            if (from != null && f.s("from").equals(from.s("id")) && f.s("to").equals(to)) {
                return true;
            }
        }
        return false;
    }

    /** The users at the other end (key other) of the follow edges whose key end is this id, newest first. */
    private static List<Row> edges(Store store, String end, String id, String other) {
        List<Row> users = new ArrayList<>();
        for (Row f : store.table("follows")) {
            Row u = f.s(end).equals(id) ? Store.find(store.users, "id", f.s(other)) : null;
            if (u != null) {
                users.add(0, u);
            }
        }
        return users;
    }

    private static Map<String, Object> person(Row u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.s("id"));
        m.put("nickname", u.s("nickname"));
        m.put("usericon", u.s("usericon"));
        m.put("description", u.s("description"));
        return m;
    }

    /** A QAUserInfo row (ref/server.md 1.7) with followed: does the token's user follow him. */
    private static Map<String, Object> qaUser(Store store, Call c, Row u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.s("id"));
        m.put("userName", u.s("nickname"));
        m.put("userIcon", u.s("usericon"));
        m.put("userDescription", u.s("description"));
        m.put("is_authentication", "1".equals(u.s("is_authentication")) ? "1" : "0");
        m.put("invited", "0");
        m.put("followed", follows(store, c.user, u.s("id")) ? "1" : "0");
        return m;
    }

    /** A favourite as an ArticleInfo row: the article, or the answer (type "answer", id = answerId). */
    private static Map<String, Object> favorite(Store store, Call c, Row f) {
        if ("answer".equals(f.s("type"))) {
            Row answer = Store.find(store.table("answers"), "answerId", f.s("targetId"));
            if (answer == null) {
                return null;
            }
            Row question = Store.find(store.table("questions"), "askId", answer.s("question_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", answer.s("answerId"));
            m.put("type", "answer");
            m.put("subject", question == null ? answer.s("answerContent") : question.s("askSubject"));
            Row author = Store.find(store.users, "id", answer.s("answerUserId"));
            m.put("subscription", author == null ? "" : author.s("nickname"));
            m.put("account_id", answer.s("answerUserId"));
            m.put("arrImg", new ArrayList<>());
            m.put("created", f.s("created"));
            return m;
        }
        Row article = Store.find(store.articles, "id", f.s("targetId"));
        return article == null ? null : Routes.article(article, c);
    }
}
