/*
 * The stub server's endpoints of one area (part of the stand-in for the app's backend), each
 * computed from the Store and the request as ref/server.md describes the real server.
 * 转让 (Assignment): the filter trees in table "assignmentConditions" (kind type / department /
 * region / medicare), the posts in table "assignments" (owner "account_id", status_str "doing"
 * under review, "ok" approved by a reviewer, "del" deleted) and their detail pages.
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
import static stubserver.StubServer.notLoggedIn;
import static stubserver.StubServer.ok;

class TransferRoutes {

    /** The keys of a post that the app sends in Assignment/save_info. */
    private static final String[] FIELDS = {"title", "describe", "type_1", "type_2", "office_type_1",
            "office_type_2", "province", "city", "address", "acreage", "is_medicare", "contacts", "weixin", "phone"};
    /** The keys that Assignment/get_info sends as numbers. */
    private static final String[] INT_FIELDS = {"type_1", "type_2", "is_medicare", "office_type_1", "office_type_2",
            "province", "city", "browse_count", "contact_count"};

    static void register(StubServer server) {
        Store store = server.store;
        List<Row> posts = store.table("assignments");

        server.on("Assignment/get_conditions", c -> {
            Map<String, Object> info = new LinkedHashMap<>();
            for (String kind : new String[]{"type", "medicare", "department", "region"}) {
                List<Map<String, Object>> trees = new ArrayList<>();
                for (Row tree : store.table("assignmentConditions")) {
                    if (tree.s("_kind").equals(kind)) {
                        trees.add(tree.view());
                    }
                }
                info.put(kind, trees);
            }
            return ok("info", info);
        });

        server.on("Assignment/listing", c -> {
            List<Row> found = new ArrayList<>();
            for (Row p : posts) {
                if (p.s("status_str").equals("ok") && p.s("type_1").equals(c.param("type_1"))
                        && matches(p, "type_2", c.param("type_2")) && matches(p, "office_type_2", c.param("office"))
                        && matches(p, "city", c.param("area"))) {
                    found.add(p);
                }
            }
            found.sort(Comparator.comparing((Row p) -> p.s("recommend")).reversed()
                    .thenComparing(p -> -Long.parseLong(p.s("created"))));
            return ok("list", page(store, found, c));
        });

        server.on("Assignment/my_list", c -> {
            if (c.user == null) {
                return notLoggedIn();
            }
            String status = c.param("status").startsWith("del") ? "del" : c.param("status").equals("doing") ? "doing"
                    : c.param("status").matches("pass|done|audited|ok") ? "ok" : "";
            String owner = c.param("userId").isEmpty() ? c.user.s("id") : c.param("userId");
            List<Row> found = new ArrayList<>();
            for (Row p : posts) {
                if (p.s("account_id").equals(owner) && (status.isEmpty() || p.s("status_str").equals(status))) {
                    found.add(p);
                }
            }
            found.sort(Comparator.comparing((Row p) -> -Long.parseLong(p.s("created"))));
            return ok("list", page(store, found, c));
        });

        server.on("Assignment/get_info", c -> {
            Row p = own(posts, c);
            if (p == null) {
                return c.user == null ? notLoggedIn() : fail("信息不存在");
            }
            Map<String, Object> info = row(store, p, c);
            for (String key : INT_FIELDS) {
                info.put(key, Integer.parseInt(p.s(key).isEmpty() ? "0" : p.s(key)));
            }
            return ok("info", info);
        });

        server.on("Assignment/send_captcha", c -> {
            String phone = c.param("phone");
            if (!phone.matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            String code = String.format("%06d", (int) (Math.random() * 1000000));
            store.captchas.put(phone, code);
            System.out.println("[stub-server] SMS to " + phone + ": 验证码 " + code);
            return ok("msg", "验证码已发送");
        });

        server.on("Assignment/save_info", c -> {
            if (c.user == null) {
                return notLoggedIn();
            }
            Row p = "0".equals(c.param("id")) ? new Row() : own(posts, c);
            if (p == null || p.s("status_str").equals("del")) {
                return fail("信息不存在");
            }
            if (c.param("title").trim().isEmpty()) {
                return fail("标题不能为空");
            }
            if (!store.takeCaptcha(c.param("phone"), c.param("captcha"))) {
                return fail("验证码错误");
            }
            for (String key : FIELDS) {
                p.put(key, c.param(key));
            }
            p.put("images", String.join(",", c.param("images").replaceAll("^,+|,+$", "").split(",+")));
            p.put("status_str", "doing");
            if (!p.containsKey("id")) {
                p.put("id", store.newId());
                p.put("account_id", c.user.s("id"));
                p.put("recommend", "0");
                p.put("browse_count", "0");
                p.put("contact_count", "0");
                p.put("created", String.valueOf(System.currentTimeMillis() / 1000));
                posts.add(p);
            }
            return ok("msg", "提交成功", "url", "");
        });

        server.on("Assignment/del_info", c -> {
            Row p = own(posts, c);
            if (p == null) {
                return c.user == null ? notLoggedIn() : fail("信息不存在");
            }
            p.put("status_str", "del");
            return ok("msg", "删除成功");
        });

        server.on("H5/assignment", c -> {
            Row p = Store.find(posts, "id", c.param("id"));
            if (p == null || !p.s("status_str").equals("ok") && !p.s("account_id").equals(c.param("account_id"))) {
                return "<html><body>信息不存在</body></html>";
            }
            p.put("browse_count", String.valueOf(Integer.parseInt(p.s("browse_count")) + 1));
            Map<String, Object> m = row(store, p, c);
            Row poster = Store.find(store.users, "id", p.s("account_id"));
            String name = poster == null ? p.s("contacts") : poster.s("nickname");
            String action = p.s("account_id").equals(c.param("account_id"))
                    ? "<button onclick=\"android.onJsClickEditInfo('" + p.s("id") + "')\">编辑</button>"
                    : "<button onclick=\"android.onJsClickUserChat('" + p.s("account_id") + "','u" + p.s("account_id")
                    + "','" + js(name) + "','" + js(p.s("title")) + "','" + p.s("created") + "')\">联系TA</button>";
            String share = c.base + "/?s=H5/assignment&id=" + p.s("id");
            String icon = p.s("images").isEmpty() ? "" : c.base + "/" + p.s("images").split(",")[0];
            return "<html><head><meta charset=\"utf-8\"><title>" + p.s("title") + "</title><script>"
                    + "function share_funtion(){android.onJsClickFindShare('" + js(p.s("title")) + "','"
                    + js(p.s("describe")) + "','" + icon + "','" + share + "');}</script></head><body><h2>"
                    + p.s("title") + "</h2><p>" + m.get("type_str") + " · " + m.get("office_str") + " · "
                    + m.get("area_str") + "</p><p>" + p.s("describe") + "</p><p>" + p.s("address") + " "
                    + p.s("acreage") + "</p><p>" + p.s("contacts") + " " + p.s("phone") + " " + p.s("weixin")
                    + "</p><p>浏览 " + p.s("browse_count") + "</p>" + action + "</body></html>";
        });
    }

    /** A filter value of 0 (or none) lets every post through. */
    private static boolean matches(Row p, String key, String value) {
        return value.isEmpty() || value.equals("0") || p.s(key).equals(value);
    }

    /** The token user's own post named by the "id" parameter. */
    private static Row own(List<Row> posts, Call c) {
        Row p = Store.find(posts, "id", c.param("id"));
        return c.user == null || p == null || !p.s("account_id").equals(c.user.s("id")) ? null : p;
    }

    private static List<Map<String, Object>> page(Store store, List<Row> found, Call c) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (c.page() - 1) * Routes.PAGE_SIZE; i < found.size() && page.size() < Routes.PAGE_SIZE; i++) {
            page.add(row(store, found.get(i), c));
        }
        return page;
    }

    /** A post as the app reads it, with the names of its conditions and its detail page. */
    private static Map<String, Object> row(Store store, Row p, Call c) {
        Map<String, Object> m = p.view();
        m.put("userId", p.s("account_id"));
        m.put("type_str", name(store, "type", p.s("type_1"), p.s("type_2")));
        m.put("office_str", name(store, "department", p.s("office_type_1"), p.s("office_type_2")));
        m.put("area_str", name(store, "region", p.s("province"), p.s("city")));
        m.put("detail_url", c.base + "/?s=H5/assignment&id=" + p.s("id"));
        return m;
    }

    /** "group sub" names of a two-level condition, e.g. "北京 朝阳区". */
    private static String name(Store store, String kind, String id1, String id2) {
        for (Row tree : store.table("assignmentConditions")) {
            if (tree.s("_kind").equals(kind) && tree.s("id").equals(id1)) {
                Row sub = Store.find(Routes.rows(tree.get("lists")), "id", id2);
                return tree.s("name") + (sub == null ? "" : " " + sub.s("name"));
            }
        }
        return "";
    }

    /** A text inside a quoted JS argument of the page. */
    private static String js(String text) {
        return text.replace("'", "’").replace("\"", "”").replace("<", "＜");
    }
}
