/*
 * The stub server's endpoints of one area (part of the stand-in for the app's backend), each
 * computed from the Store and the request as ref/server.md describes the real server.
 * Jobs (求职/招聘): conditions, positions, companies, resumes with their works, studies and
 * intentions, their H5 pages; points (Integral/*) summed from table "points".
 */
package stubserver;

import com.google.gson.Gson;

import stubserver.StubServer.Call;
import stubserver.StubServer.Route;
import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.member;
import static stubserver.StubServer.notLoggedIn;
import static stubserver.StubServer.ok;

class JobRoutes {

    static void register(StubServer server) {
        Store store = server.store;

        server.on("Job/get_conditions", c -> {
            Map<String, Object> list = new LinkedHashMap<>();
            for (String name : c.param("conditions").split(",")) {
                String key = name.trim().equals("position_type") ? "type" : name.trim();
                if (store.tables.containsKey("job_" + key)) {
                    list.put(key, store.table("job_" + key));
                }
            }
            return ok("list", list);
        });

        server.on("Job/position_list", c -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Row p : page(filter(store.table("positions"), c, "type_2_id"), c)) {
                found.add(position(store, p, c));
            }
            return ok("job_list", found);
        });

        server.on("Job/company_list", c -> {
            List<Row> companies = new ArrayList<>();
            for (Row company : store.table("companies")) {
                boolean hiring = wanted(c.param("position_type_id"), "");
                for (Row p : store.table("positions")) {
                    hiring |= p.s("company_id").equals(company.s("id")) && wanted(c.param("position_type_id"), p.s("type_2_id"));
                }
                if (hiring) {
                    companies.add(company);
                }
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Row company : page(filter(companies, c, null), c)) {
                found.add(company(store, company, c));
            }
            return ok("company_list", found);
        });

        server.on("Job/resume_list", member(c -> {
            if (!"1".equals(c.user.s("_boss"))) {
                return fail("请先完成招聘认证");
            }
            List<Row> shown = new ArrayList<>();
            Map<String, Row> matched = new LinkedHashMap<>();
            for (Row r : store.table("resumes")) {
                boolean match = wanted(c.param("city_id"), "") && wanted(c.param("position_type_id"), "");
                Row first = null;
                for (Row idea : children(store.table("resume_ideas"), r)) {
                    if (wanted(c.param("city_id"), idea.s("city_id"))
                            && wanted(c.param("position_type_id"), idea.s("position_type_id"))) {
                        first = idea;
                        break;
                    }
                }
                if ((match || first != null) && !"yes".equals(r.s("is_hide")) && Store.find(store.users, "id", r.s("account_id")) != null) {
                    shown.add(r);
                    matched.put(r.s("id"), first);
                }
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Row r : page(sorted(shown, c), c)) {
                Row u = Store.find(store.users, "id", r.s("account_id"));
                Row work = last(store.table("resume_works"), r);
                Row study = last(store.table("resume_studies"), r);
                Row idea = matched.get(r.s("id"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("headimg", picture(c, u.s("usericon")));
                m.put("usericon", m.get("headimg"));
                m.put("realname", name(u));
                m.put("sex", u.s("sex"));
                m.put("education_str", study.s("education_name"));
                m.put("years", u.s("work_years").isEmpty() ? "" : u.s("work_years") + "年");
                m.put("job_content", work.s("job_content"));
                m.put("company_name", work.s("company_name"));
                m.put("position_name", idea == null ? work.s("position_name") : idea.s("position_name"));
                m.put("low_money", idea == null ? "" : idea.s("low_money").replace("k", ""));
                m.put("high_money", idea == null ? "" : idea.s("high_money").replace("k", ""));
                m.put("view_url", c.base + "/?s=H5/resume&id=" + r.s("id"));
                found.add(m);
            }
            return ok("list", found);
        }));

        server.on("Job/my_resume", member(c -> {
            Row r = resume(store, c.user);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("resume_id", r.s("id"));
            info.put("sex", c.user.s("sex"));
            info.put("usericon", picture(c, c.user.s("usericon")));
            info.put("birth_date", c.user.s("birth_date"));
            info.put("username", name(c.user));
            info.put("is_hide", r.s("is_hide"));
            info.put("work_years", c.user.s("work_years"));
            info.put("view_url", c.base + "/?s=H5/resume&id=" + r.s("id"));
            info.put("works", children(store.table("resume_works"), r));
            info.put("study", children(store.table("resume_studies"), r));
            return ok("info", info);
        }));

        server.on("Job/edit_userinfo", member(c -> {
            if (c.param("realname").isEmpty()) {
                return fail("请输入姓名");
            }
            for (String key : new String[]{"realname", "work_years", "birth_date", "weixin"}) {
                c.user.put(key, c.param(key));
            }
            return ok("arrUserinfo", Routes.userInfo(c.user));
        }));

        server.on("Job/change_resume_status", member(c -> {
            Row r = own(store.table("resumes"), c, c.param("resume_id"));
            if (r == null || !c.param("is_hide").matches("yes|no")) {
                return fail("简历不存在");
            }
            r.put("is_hide", c.param("is_hide"));
            return ok();
        }));

        server.on("Job/change_work_stauts", member(c -> {
            Row r = own(store.table("resumes"), c, c.param("resume_id"));
            if (r == null || Store.find(store.table("job_job_status"), "id", c.param("job_status")) == null) {
                return fail("请选择求职状态");
            }
            r.put("job_status", c.param("job_status"));
            return ok();
        }));

        server.on("Job/seve_resume_work", member(c -> {
            Row type = level2(store.table("job_type"), c.param("position_type_id"));
            if (type == null) {
                return fail("请选择职位类型");
            }
            Row w = save(store, "resume_works", c, "position_type_id", "position_name", "company_name", "start_time",
                    "end_time", "job_content");
            if (w == null) {
                return fail("简历不存在");
            }
            w.put("position_type_name", type.s("name"));
            return ok();
        }));

        server.on("Job/seve_resume_study", member(c -> {
            Row education = Store.find(store.table("job_education"), "id", c.param("education_id"));
            if (education == null) {
                return fail("请选择学历");
            }
            Row s = save(store, "resume_studies", c, "school_name", "major", "education_id", "start_year", "end_year");
            if (s == null) {
                return fail("简历不存在");
            }
            s.put("education_name", education.s("name"));
            return ok();
        }));

        server.on("Job/resume_idea", member(c -> ok("list", children(store.table("resume_ideas"), resume(store, c.user)))));

        server.on("Job/save_resume_idea", member(c -> {
            if (level2(store.table("job_type"), c.param("position_type_id")) == null
                    || level2(store.table("job_region"), c.param("city_id")) == null) {
                return fail("请选择职位和地区");
            }
            return save(store, "resume_ideas", c, "position_type_id", "position_name", "province_id", "city_id",
                    "city_name", "low_money", "high_money") == null ? fail("简历不存在") : ok();
        }));

        for (String[] del : new String[][]{{"Job/del_resume_work", "resume_works"},
                {"Job/del_resume_study", "resume_studies"}, {"Job/del_resume_idea", "resume_ideas"}}) {
            server.on(del[0], member(c -> store.table(del[1]).remove(own(store.table(del[1]), c, c.param("id")))
                    ? ok() : fail("记录不存在")));
        }

        server.on("Job/position_info", member(c -> {
            Row p = Store.find(store.table("positions"), "id", c.param("id"));
            return p == null ? fail("职位不存在") : ok("position_info", position(store, p, c));
        }));

        server.on("Job/save_job_position", member(c -> {
            Row company = "0".equals(c.param("company_id"))
                    ? Store.find(store.table("companies"), "account_id", c.user.s("id"))
                    : own(store.table("companies"), c, c.param("company_id"));
            Row p = "0".equals(c.param("id")) ? new Row() : own(store.table("positions"), c, c.param("id"));
            if (company == null || p == null) {
                return fail("请先完善企业信息");
            }
            if (c.param("title").isEmpty() || level2(store.table("job_type"), c.param("type_2_id")) == null) {
                return fail("请填写职位名称和类型");
            }
            if (p.isEmpty()) {
                p.put("id", store.newId());
                p.put("recommend", "0");
                p.put("status", "1");
                p.put("browse_count", "0");
                p.put("contact_count", "0");
                p.put("created", String.valueOf(System.currentTimeMillis() / 1000));
                store.table("positions").add(p);
            }
            for (String key : new String[]{"type_2_id", "type_2_name", "title", "years_id", "years", "education_id",
                    "province_id", "city_id", "skill", "describe"}) {
                p.put(key, c.param(key));
            }
            p.put("low_money", c.param("low_money").replace("k", ""));
            p.put("high_money", c.param("high_money").replace("k", ""));
            p.put("company_id", company.s("id"));
            p.put("account_id", c.user.s("id"));
            return ok();
        }));

        server.on("Job/company_info", member(c -> {
            Row company = Store.find(store.table("companies"), "account_id", c.user.s("id"));
            if (company == null) {
                return fail("暂无企业信息");
            }
            List<Map<String, Object>> positions = new ArrayList<>();
            for (Row p : store.table("positions")) {
                if (p.s("company_id").equals(company.s("id"))) {
                    positions.add(position(store, p, c));
                }
            }
            return ok("company_info", company(store, company, c), "position_info", positions);
        }));

        server.on("Job/save_company_info", member(c -> {
            Row company = own(store.table("companies"), c, c.param("id"));
            if (company == null) {
                return fail("暂无企业信息");
            }
            for (String key : new String[]{"peoples", "province_id", "city_id", "address", "web_url", "images", "describe"}) {
                company.put(key, c.param(key));
            }
            company.put("logo", c.param("logo").replaceFirst("^" + Pattern.quote(c.base) + "/(files/)?", ""));
            return ok();
        }));

        server.on("Integral/home_page", c -> {
            Row u = c.param("userId").isEmpty() ? c.user : Store.find(store.users, "id", c.param("userId"));
            if (u == null || u.containsKey("_guest")) {
                return notLoggedIn();
            }
            String page = c.base + "/?s=H5/integral&userId=" + u.s("id");
            return ok("integral", String.valueOf(sum(points(store, u.s("id")))), "rule_url", page + "&page=rule",
                    "login_url", page, "integral_order_url", page + "&page=order");
        });

        server.on("Integral/integral_list", c -> ok("integral_list",
                page(points(store, c.param("userId").isEmpty() && c.user != null ? c.user.s("id") : c.param("userId")), c)));

        server.on("H5/integral", c -> {
            List<Row> mine = points(store, c.param("userId"));
            StringBuilder body = new StringBuilder("<p>我的积分：" + sum(mine) + "</p>");
            if ("rule".equals(c.param("page"))) {
                body.append("<p>分享文章、问答和信息到微信、QQ、微博可获得积分。</p>");
            }
            for (Row p : "rule".equals(c.param("page")) ? new ArrayList<Row>() : mine) {
                body.append("<p>").append(esc(p.s("type"))).append(" +").append(p.s("credits")).append("</p>");
            }
            return html("积分商城", body.toString());
        });

        server.on("H5/position", c -> {
            Row p = Store.find(store.table("positions"), "id", c.param("id"));
            if (p == null) {
                return html("职位", "职位不存在");
            }
            p.put("browse_count", String.valueOf(Integer.parseInt(p.s("browse_count")) + 1));
            Map<String, Object> m = position(store, p, c);
            Row owner = Store.find(store.users, "id", p.s("account_id"));
            return html(p.s("title"), "<p>" + esc(m.get("company_name") + " · " + m.get("address")) + "</p><p>"
                    + esc(p.s("low_money") + "k - " + p.s("high_money") + "k · " + p.s("years") + " · " + m.get("education"))
                    + "</p><p>" + esc(p.s("skill")) + "</p><p>" + esc(p.s("describe")) + "</p>"
                    + (p.s("account_id").equals(c.param("account_id"))
                    ? button("编辑职位", "onJsClickPost", p.s("id")) : chat(owner, p.s("title"))));
        });

        server.on("H5/company", c -> {
            Row company = Store.find(store.table("companies"), "id", c.param("id"));
            if (company == null) {
                return html("公司", "公司不存在");
            }
            boolean mine = company.s("account_id").equals(c.param("account_id"));
            Map<String, Object> m = company(store, company, c);
            StringBuilder body = new StringBuilder("<p>" + esc(m.get("peoples_str") + " · " + m.get("province_city")
                    + " · " + company.s("address")) + "</p><p>" + esc(company.s("web_url")) + "</p><p>"
                    + esc(company.s("describe")) + "</p>");
            if (mine) {
                body.append(button("企业信息", "onJsClickCompanyInfo")).append(button("发布职位", "onJsClickPost", "0"));
            }
            for (Row p : store.table("positions")) {
                if (p.s("company_id").equals(company.s("id"))) {
                    body.append("<p><a href=\"").append(esc(c.base + "/?s=H5/position&id=" + p.s("id") + "&account_id="
                            + c.param("account_id"))).append("\">").append(esc(p.s("title"))).append("</a> ")
                            .append(p.s("low_money")).append("k - ").append(p.s("high_money")).append("k")
                            .append(mine ? button("编辑", "onJsClickPost", p.s("id")) : "").append("</p>");
                }
            }
            return html(company.s("name"), body.toString());
        });

        server.on("H5/resume", c -> {
            Row r = Store.find(store.table("resumes"), "id", c.param("id"));
            Row u = r == null ? null : Store.find(store.users, "id", r.s("account_id"));
            if (u == null) {
                return html("简历", "简历不存在");
            }
            Row status = Store.find(store.table("job_job_status"), "id", r.s("job_status"));
            StringBuilder body = new StringBuilder("<p>" + esc(("male".equals(u.s("sex")) ? "男" : "女") + " · "
                    + u.s("birth_date") + " · 工作" + u.s("work_years") + "年 · " + (status == null ? "" : status.s("name")))
                    + "</p><h3>求职意向</h3>");
            for (Row i : children(store.table("resume_ideas"), r)) {
                body.append("<p>").append(esc(i.s("position_name") + " " + i.s("city_name") + " " + i.s("low_money")
                        + "-" + i.s("high_money"))).append("</p>");
            }
            body.append("<h3>工作经历</h3>");
            for (Row w : children(store.table("resume_works"), r)) {
                body.append("<p>").append(esc(w.s("start_time") + " 至 " + w.s("end_time") + " " + w.s("company_name")
                        + " " + w.s("position_name") + "：" + w.s("job_content"))).append("</p>");
            }
            body.append("<h3>教育经历</h3>");
            for (Row s : children(store.table("resume_studies"), r)) {
                body.append("<p>").append(esc(s.s("start_year") + "-" + s.s("end_year") + " " + s.s("school_name") + " "
                        + s.s("major") + " " + s.s("education_name"))).append("</p>");
            }
            return html(name(u) + "的简历", body + (u.s("id").equals(c.param("account_id")) ? "" : chat(u, "简历")));
        });
    }

    /** The user's rows of table "points", newest first. */
    private static List<Row> points(Store store, String userId) {
        List<Row> mine = new ArrayList<>();
        for (Row p : store.table("points")) {
            if (p.s("account_id").equals(userId)) {
                mine.add(p);
            }
        }
        mine.sort(Comparator.comparing((Row p) -> -Double.parseDouble(p.s("addtime"))));
        return mine;
    }

    private static int sum(List<Row> points) {
        int sum = 0;
        for (Row p : points) {
            sum += (int) Double.parseDouble(p.s("credits"));
        }
        return sum;
    }

    /** The user's resume, made empty on the first call. */
    private static Row resume(Store store, Row user) {
        Row r = Store.find(store.table("resumes"), "account_id", user.s("id"));
        if (r == null) {
            r = new Row();
            r.put("id", store.newId());
            r.put("account_id", user.s("id"));
            r.put("is_hide", "no");
            r.put("job_status", "1");
            r.put("recommend", "0");
            r.put("created", String.valueOf(System.currentTimeMillis() / 1000));
            store.table("resumes").add(r);
        }
        return r;
    }

    /** The row with this id in the table if the calling user owns it, else null. */
    private static Row own(List<Row> table, Call c, String id) {
        Row r = Store.find(table, "id", id);
        return r != null && r.s("account_id").equals(c.user.s("id")) ? r : null;
    }

    /** Adds (id 0) or updates one of the user's resume's rows from the request's keys; null if not the user's. */
    private static Row save(Store store, String table, Call c, String... keys) {
        Row resume = own(store.table("resumes"), c, c.param("resume_id"));
        Row row = "0".equals(c.param("id")) ? new Row() : own(store.table(table), c, c.param("id"));
        if (resume == null || row == null) {
            return null;
        }
        if (row.isEmpty()) {
            row.put("id", store.newId());
            row.put("resume_id", resume.s("id"));
            row.put("account_id", c.user.s("id"));
            row.put("created", String.valueOf(System.currentTimeMillis() / 1000));
            store.table(table).add(row);
        }
        for (String key : keys) {
            row.put(key, c.param(key));
        }
        return row;
    }

    private static List<Row> children(List<Row> table, Row resume) {
        List<Row> found = new ArrayList<>();
        for (Row r : table) {
            if (r.s("resume_id").equals(resume.s("id"))) {
                found.add(r);
            }
        }
        return found;
    }

    private static Row last(List<Row> table, Row resume) {
        List<Row> found = children(table, resume);
        return found.isEmpty() ? new Row() : found.get(found.size() - 1);
    }

    /** A second-level entry (city, position type) of a two-level condition tree, or null. */
    private static Row level2(List<Row> tree, String id) {
        for (Row top : tree) {
            Row found = Store.find(Routes.rows(top.get("lists")), "id", id);
            if (found != null) {
                found.put("parent", top.s("name"));
                return found;
            }
        }
        return null;
    }

    /** Rows in the asked city (and of the asked position type, by typeKey), recommended first if asked, newest first. */
    private static List<Row> filter(List<Row> rows, Call c, String typeKey) {
        List<Row> found = new ArrayList<>();
        for (Row r : rows) {
            if (wanted(c.param("city_id"), r.s("city_id"))
                    && (typeKey == null || wanted(c.param("position_type_id"), r.s(typeKey)))) {
                found.add(r);
            }
        }
        return sorted(found, c);
    }

    private static boolean wanted(String asked, String value) {
        return asked.isEmpty() || "0".equals(asked) || asked.equals(value);
    }

    private static List<Row> sorted(List<Row> rows, Call c) {
        Comparator<Row> newest = Comparator.comparing((Row r) -> -Long.parseLong(r.s("created")));
        rows.sort("1".equals(c.param("recommend"))
                ? Comparator.comparing((Row r) -> r.s("recommend")).reversed().thenComparing(newest) : newest);
        return rows;
    }

    private static <T> List<T> page(List<T> rows, Call c) {
        int from = Math.min(rows.size(), (c.page() - 1) * Routes.PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + Routes.PAGE_SIZE)));
    }

    private static Map<String, Object> position(Store store, Row p, Call c) {
        Map<String, Object> m = p.view();
        Row company = Store.find(store.table("companies"), "id", p.s("company_id"));
        Row owner = Store.find(store.users, "id", p.s("account_id"));
        Row education = Store.find(store.table("job_education"), "id", p.s("education_id"));
        Row city = level2(store.table("job_region"), p.s("city_id"));
        m.put("company_name", company == null ? "" : company.s("name"));
        m.put("address", city == null ? "" : city.s("name"));
        m.put("education", education == null ? "" : education.s("name"));
        m.put("view_url", c.base + "/?s=H5/position&id=" + p.s("id"));
        m.put("userUsericon", owner == null ? "" : picture(c, owner.s("usericon")));
        m.put("userNickname", owner == null ? "" : owner.s("nickname"));
        m.put("userPosition", owner == null ? "" : owner.s("jobName"));
        return m;
    }

    private static Map<String, Object> company(Store store, Row company, Call c) {
        Map<String, Object> m = company.view();
        int count = 0;
        for (Row p : store.table("positions")) {
            count += p.s("company_id").equals(company.s("id")) ? 1 : 0;
        }
        Row peoples = Store.find(store.table("job_peoples"), "id", company.s("peoples"));
        Row city = level2(store.table("job_region"), company.s("city_id"));
        m.put("logo", company.s("logo").isEmpty() ? " " : picture(c, company.s("logo")));
        m.put("position_count", String.valueOf(count));
        m.put("peoples_str", peoples == null ? "" : peoples.s("name"));
        m.put("province_city", city == null ? "" : city.s("parent") + " " + city.s("name"));
        m.put("status_str", "1".equals(company.s("status")) ? "已认证" : "审核中");
        m.put("view_url", c.base + "/?s=H5/company&id=" + company.s("id"));
        return m;
    }

    /** A stored picture as an absolute URL: uploads by their path, seed pictures under /files/. */
    static String picture(Call c, String path) {
        return path.isEmpty() || path.startsWith("http") ? path
                : c.base + (path.startsWith("uploads/") ? "/" : "/files/") + path;
    }

    private static String name(Row user) {
        return user.s("realname").isEmpty() ? user.s("nickname") : user.s("realname");
    }

    private static String chat(Row user, String content) {
        return user == null ? "" : button("联系TA", "onJsClickUserChat", user.s("id"), "u" + user.s("id"), user.s("nickname"),
                content, String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** A button that calls the app's JS bridge (window.android) with these text arguments. */
    private static String button(String text, String method, String... args) {
        Gson gson = new Gson();
        StringBuilder call = new StringBuilder("window.android." + method + "(");
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ",").append(gson.toJson(args[i]));
        }
        return " <button onclick=\"" + esc(call + ")") + "\">" + text + "</button>";
    }

    /** A page with the share_funtion the detail screen calls after loading. */
    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title><script>function share_funtion(){"
                + "window.android.onJsClickFindShare(document.title,document.title,'',location.href);}</script></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
