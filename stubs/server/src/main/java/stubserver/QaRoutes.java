/*
 * The stub server's endpoints of one area (part of the stand-in for the app's backend), each
 * computed from the Store and the request as ref/server.md describes the real server: the
 * community's boards, questions, answers, follows, invitations, votes and favourites, drafts,
 * publishing to a subscription account, and the H5 pages of questions and answers.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import stubserver.StubServer.Call;
import stubserver.Store.Row;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.member;
import static stubserver.StubServer.notLoggedIn;
import static stubserver.StubServer.ok;

class QaRoutes {

    static void register(StubServer server) {
        Store store = server.store;
        List<Row> questions = store.table("questions");
        List<Row> answers = store.table("answers");
        List<Row> askFollows = store.table("askFollows");
        List<Row> votes = store.table("votes");
        List<Row> invites = store.table("invites");
        List<Row> drafts = store.table("drafts");
        List<Row> favorites = store.table("favorites");

        server.on("Ask/getClass", c -> ok("askClass", views(store.table("askClasses"))));

        server.on("Ask/getListing", c -> {
            List<Row> found = new ArrayList<>();
            for (Row q : questions) {
                if (q.s("classId").equals(c.param("classId"))) {
                    found.add(q);
                }
            }
            return ok("arrAsk", asks(store, page(newestFirst(found, "askCreated"), c)));
        });

        server.on("Ask/getAskDetail", c -> {
            Row q = Store.find(questions, "askId", c.param("askId"));
            if (q == null) {
                return fail("帖子不存在");
            }
            q.put("askHitCount", String.valueOf(Integer.parseInt(q.s("askHitCount")) + 1));
            Map<String, Object> m = ask(store, q);
            Row owner = user(store, q.s("_owner"));
            m.put("userId", q.s("_owner"));
            m.put("askNickname", owner.s("nickname"));
            m.put("askUsericon", owner.s("usericon"));
            m.put("askDescription", owner.s("description"));
            m.put("askContentUrl", c.base + "/?s=H5/ask&id=" + q.s("askId"));
            m.put("askContent", c.params.containsKey("page") ? blocks(q.s("_content")) : m.get("askContent"));
            m.put("askImages", String.join(",", images(q.s("_content"), c)));
            m.put("following", c.user != null && Store.match(askFollows, "userId", c.user.s("id"), "askId", q.s("askId")) != null ? "1" : "0");
            m.put("shareUrl", m.get("askContentUrl"));
            m.put("shareSubject", q.s("askSubject"));
            m.put("shareIntro", m.get("askContent") instanceof String ? m.get("askContent") : "");
            m.put("shareIcon", "");
            List<Row> mine = new ArrayList<>();
            for (Row a : answers) {
                if (a.s("question_id").equals(q.s("askId"))) {
                    mine.add(a);
                }
            }
            m.put("arrAnswer", answers(store, page(newestFirst(mine, "answerCreated"), c), c));
            return all(m);
        });

        server.on("Ask/follow", member(c -> {
            Row q = Store.find(questions, "askId", c.param("askId"));
            if (q == null) {
                return fail("帖子不存在");
            }
            if (q.s("_owner").equals(c.user.s("id"))) {
                return fail("您不能关注自己的问题");
            }
            return toggle(askFollows, c, "askId", q.s("askId"));
        }));

        server.on("Ask/getInviteList", member(c -> {
            Row q = Store.find(questions, "askId", c.param("askId"));
            if (q == null) {
                return fail("帖子不存在");
            }
            List<String> ids = new ArrayList<>();
            for (Row f : store.table("follows")) {
                if (f.s("from").equals(c.user.s("id"))) {
                    ids.add(f.s("to"));
                }
            }
            for (Row a : answers) {
                ids.add(a.s("answerUserId"));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Row u : store.users) {
                String id = u.s("id");
                if (ids.contains(id) && !id.equals(q.s("_owner")) && !id.equals(c.user.s("id"))) {
                    Map<String, Object> m = qaUser(u);
                    m.put("invited", Store.match(invites, "from", c.user.s("id"), "to", id, "askId", q.s("askId")) != null ? "1" : "0");
                    rows.add(m);
                }
            }
            return ok("arrUser", rows);
        }));

        server.on("Ask/sendInvite", member(c -> {
            Row q = Store.find(questions, "askId", c.param("askId"));
            Row to = Store.find(store.users, "id", c.param("userId"));
            if (q == null || to == null) {
                return fail("帖子或用户不存在");
            }
            Row invite = Store.match(invites, "from", c.user.s("id"), "to", to.s("id"), "askId", q.s("askId"));
            if ("1".equals(c.param("cancel"))) {
                invites.remove(invite);
            } else if (invite == null) {
                Row r = new Row();
                r.put("from", c.user.s("id"));
                r.put("to", to.s("id"));
                r.put("askId", q.s("askId"));
                invites.add(r);
                Routes.message(store, to, 6, c.user.s("nickname") + "邀请您评论：" + q.s("askSubject"), "askId", q.s("askId"));
            }
            return ok();
        }));

        server.on("Ask/createQuestion", member(c -> {
            if (c.param("askSubject").trim().isEmpty()) {
                return fail("标题不能为空");
            }
            if (Store.find(store.table("askClasses"), "classId", c.param("classId")) == null) {
                return fail("请选择分类");
            }
            String content = content(c.param("askContent"));
            if (summary(content).isEmpty() && images(content, c).isEmpty()) {
                return fail("内容不能为空");
            }
            Row q = new Row();
            q.put("askId", store.newId());
            q.put("askSubject", c.param("askSubject"));
            q.put("askHitCount", "0");
            q.put("askCreated", now());
            q.put("askUpdate", now());
            q.put("classId", c.param("classId"));
            q.put("_owner", c.user.s("id"));
            q.put("_content", content);
            questions.add(q);
            for (Row f : store.table("follows")) {
                if (f.s("to").equals(c.user.s("id"))) {
                    Routes.message(store, user(store, f.s("from")), 11, c.user.s("nickname") + "发布了新帖：" + q.s("askSubject"), "askId", q.s("askId"));
                }
            }
            return ok("msg", "发帖成功", "askId", q.s("askId"));
        }));

        server.on("Ask/createAnswer", member(c -> {
            Row q = Store.find(questions, "askId", c.param("askId"));
            if (q == null) {
                return fail("帖子不存在");
            }
            String content = content(c.param("answerContent"));
            if (summary(content).isEmpty() && images(content, c).isEmpty()) {
                return fail("评论不能为空");
            }
            Row a = new Row();
            a.put("answerId", store.newId());
            a.put("question_id", q.s("askId"));
            a.put("answerUserId", c.user.s("id"));
            a.put("answerCreated", now());
            a.put("answerUpdate", now());
            a.put("_content", content);
            answers.add(a);
            q.put("askUpdate", now());
            drafts.remove(mine(drafts, c, c.param("id")));
            String text = c.user.s("nickname") + "评论了：" + q.s("askSubject");
            Routes.message(store, user(store, q.s("_owner")), 7, text, "askId", a.s("answerId"));
            for (Row f : askFollows) {
                if (f.s("askId").equals(q.s("askId")) && !f.s("userId").equals(c.user.s("id"))) {
                    Routes.message(store, user(store, f.s("userId")), 8, text, "askId", a.s("answerId"));
                }
            }
            for (Row i : invites) {
                if (i.s("askId").equals(q.s("askId")) && i.s("to").equals(c.user.s("id"))) {
                    Routes.message(store, user(store, i.s("from")), 5, text, "askId", q.s("askId"));
                }
            }
            return ok("msg", "评论成功");
        }));

        server.on("Ask/getAnswer", c -> {
            Row a = Store.find(answers, "answerId", c.param("answerId"));
            if (a == null) {
                Map<String, Object> gone = fail("该评论已删除");
                gone.put("status", "-1");
                return gone;
            }
            Map<String, Object> m = answer(store, a, c);
            m.put("askId", a.s("question_id"));
            m.put("answerUserVote", m.get("answerAgreeCount"));
            int reviews = 0;
            for (Row r : store.table("reviews")) {
                if ("1".equals(r.s("module")) && r.s("targetId").equals(a.s("answerId"))) {
                    reviews++;
                }
            }
            m.put("answerReviewCount", String.valueOf(reviews));
            m.put("answerMyFavoriteStatus", c.user != null && Store.match(favorites, "userId", c.user.s("id"), "type", "answer", "targetId", a.s("answerId")) != null ? "1" : "0");
            m.put("shareUrl", m.get("answerContentUrl"));
            return all(m);
        });

        server.on("Ask/addVote", member(c -> {
            Row a = Store.find(answers, "answerId", c.param("answerId"));
            if (a == null) {
                return fail("该评论已删除");
            }
            boolean had = Store.match(votes, "userId", c.user.s("id"), "answerId", a.s("answerId")) != null;
            Map<String, Object> reply = toggle(votes, c, "answerId", a.s("answerId"));
            if (!had && "0".equals(c.param("cancel"))) {
                Routes.message(store, user(store, a.s("answerUserId")), 12, c.user.s("nickname") + "赞了您的评论", "askId", a.s("answerId"));
            }
            return reply;
        }));

        server.on("Ask/addFavorite", member(c -> {
            Row a = Store.find(answers, "answerId", c.param("answerId"));
            Row f = Store.match(favorites, "userId", c.user.s("id"), "type", "answer", "targetId", c.param("answerId"));
            if ("1".equals(c.param("cancel"))) {
                favorites.remove(f);
            } else if (a == null) {
                return fail("该评论已删除");
            } else if (f == null) {
                f = new Row();
                f.put("userId", c.user.s("id"));
                f.put("type", "answer");
                f.put("targetId", a.s("answerId"));
                f.put("created", now());
                favorites.add(f);
            }
            return ok();
        }));

        server.on("Ask/getUserAnswer", c -> {
            Row u = owner(store, c);
            if (u == null) {
                return notLoggedIn();
            }
            List<Row> found = new ArrayList<>();
            for (Row a : answers) {
                if (a.s("answerUserId").equals(u.s("id"))) {
                    found.add(a);
                }
            }
            return ok("userName", u.s("nickname"), "arrAnswer", answers(store, page(newestFirst(found, "answerCreated"), c), c));
        });

        server.on("Ask/getUserQuestion", c -> {
            Row u = owner(store, c);
            if (u == null) {
                return notLoggedIn();
            }
            List<Row> found = new ArrayList<>();
            for (Row q : questions) {
                if (q.s("_owner").equals(u.s("id"))) {
                    found.add(q);
                }
            }
            return ok("userName", u.s("nickname"), "arrAsk", asks(store, page(newestFirst(found, "askCreated"), c)));
        });

        server.on("Ask/getMyFollowQuestion", member(c -> {
            List<Row> found = new ArrayList<>();
            for (int i = askFollows.size() - 1; i >= 0; i--) {
                Row q = Store.find(questions, "askId", askFollows.get(i).s("askId"));
                if (askFollows.get(i).s("userId").equals(c.user.s("id")) && q != null) {
                    found.add(q);
                }
            }
            return ok("arrAsk", asks(store, page(found, c)));
        }));

        server.on("Other/draft", member(c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Row d : newestFirst(drafts, "created")) {
                if (d.s("userId").equals(c.user.s("id")) && d.s("type").equals(c.param("type"))) {
                    Map<String, Object> m = d.view();
                    m.put("askSubject", d.s("title"));
                    rows.add(m);
                }
            }
            return ok("1".equals(c.param("type")) ? "arrArticle" : "arrAnswer", rows);
        }));

        server.on("Other/draftCreate", member(c -> {
            if (!c.param("type").matches("[12]")) {
                return fail("草稿类型错误");
            }
            Row d = mine(drafts, c, c.param("id"));
            if (d == null) {
                d = new Row();
                d.put("id", store.newId());
                d.put("userId", c.user.s("id"));
                drafts.add(d);
            }
            for (String key : new String[]{"type", "title", "content", "askId", "answerContent"}) {
                d.put(key, c.param(key));
            }
            d.put("created", now());
            return ok("msg", "保存成功", "id", d.s("id"));
        }));

        server.on("Other/draftRemove", c -> {
            Row d = mine(drafts, c, c.param("id"));
            if (d == null) {
                return c.user == null ? notLoggedIn() : fail("草稿不存在");
            }
            drafts.remove(d);
            return ok("msg", "删除成功");
        });

        server.on("art/post", member(c -> {
            Row subs = Store.find(store.table("subscriptions"), "id", c.param("subsId"));
            if (subs == null || !subs.s("account_id").equals(c.user.s("id"))) {
                return fail("请选择您的订阅号");
            }
            String url = c.param("url").trim();
            String content = url.isEmpty() ? content(c.param("content")) : "[]";
            if (c.param("title").trim().isEmpty() || url.isEmpty() && summary(content).isEmpty() && images(content, c).isEmpty()) {
                return fail(c.param("title").trim().isEmpty() ? "标题不能为空" : "内容不能为空");
            }
            Row a = new Row();
            a.put("id", store.newId());
            a.put("channel", "");
            a.put("subject", c.param("title"));
            a.put("type", "article");
            a.put("is_top", "0");
            a.put("is_topic", "0");
            a.put("subscription", subs.s("subject"));
            a.put("subscription_id", subs.s("id"));
            a.put("account_id", c.user.s("id"));
            List<String> pictures = new ArrayList<>();
            for (Map<String, String> b : blocks(content)) {
                if (!"text".equals(b.get("type")) && b.get("content") != null && !b.get("content").isEmpty()) {
                    pictures.add(b.get("content"));
                }
            }
            a.put("arrImg", pictures);
            a.put("created", now());
            for (String key : new String[]{"viewCount", "reviewCount", "agreeCount", "iAgree", "favorited"}) {
                a.put(key, "0");
            }
            a.put("shareIntro", url.isEmpty() ? summary(content) : url);
            a.put("video_url", "");
            a.put("video_icon", "");
            a.put("_content", url.isEmpty() ? summary(content) : url);
            store.articles.add(a);
            subs.put("updated", now());
            for (Row s : store.table("subscribers")) {
                if (s.s("subscriptionId").equals(subs.s("id"))) {
                    Routes.message(store, user(store, s.s("userId")), 10, subs.s("subject") + "发布了新文章：" + a.s("subject"), "askId", a.s("id"));
                }
            }
            return ok("msg", "发布成功", "id", a.s("id"));
        }));

        server.on("Art/getLinkTitle", c -> {
            URI uri;
            try {
                uri = new URI(c.param("url").trim());
            } catch (Exception e) {
                return fail("链接格式不正确");
            }
            if (!c.base.equals(uri.getScheme() + "://" + uri.getRawAuthority()) || uri.getRawQuery() == null) {
                return fail("无法读取该链接的标题");
            }
            Call page = new Call();
            page.base = c.base;
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                page.params.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            StubServer.Route route = server.route(page.param("s"));
            Object html = route == null ? null : route.handle(page);
            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html instanceof String ? (String) html : "");
            return title.find() ? ok("title", title.group(1)) : fail("无法读取该链接的标题");
        });

        server.on("Art/my_comment", member(c -> {
            List<Row> found = new ArrayList<>();
            for (Row r : store.table("reviews")) {
                if (r.s("userId").equals(c.user.s("id")) && !"1".equals(r.s("module"))) {
                    found.add(r);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Row r : page(newestFirst(found, "created"), c)) {
                Row a = Store.find(store.articles, "id", r.s("targetId"));
                Row m = new Row();
                m.put("commentId", r.s("id"));
                m.put("commentContent", r.s("content"));
                m.put("newsId", r.s("targetId"));
                m.put("newsTitle", a == null ? "" : a.s("subject"));
                m.put("created", r.s("created"));
                rows.add(m);
            }
            return ok("arrComment", rows);
        }));

        server.on("H5/ask", c -> {
            Row q = Store.find(questions, "askId", c.param("id"));
            return q == null ? page("帖子不存在", "") : page(q.s("askSubject"), html(q.s("_content"), c));
        });

        server.on("H5/answer", c -> {
            Row a = Store.find(answers, "answerId", c.param("id"));
            Row q = a == null ? null : Store.find(questions, "askId", a.s("question_id"));
            return a == null ? page("评论不存在", "") : page(q == null ? "评论" : q.s("askSubject"), html(a.s("_content"), c));
        });
    }

    /** Adds or removes the token user's edge to this target, as `cancel` says (0 add, 1 remove). */
    private static Map<String, Object> toggle(List<Row> edges, Call c, String key, String target) {
        Row e = Store.match(edges, "userId", c.user.s("id"), key, target);
        if ("1".equals(c.param("cancel"))) {
            edges.remove(e);
        } else if (e == null) {
            e = new Row();
            e.put("userId", c.user.s("id"));
            e.put(key, target);
            edges.add(e);
        }
        return ok();
    }


    /** The token user's draft with this id, or null. */
    private static Row mine(List<Row> drafts, Call c, String id) {
        for (Row d : drafts) {
            if (c.user != null && d.s("id").equals(id) && d.s("userId").equals(c.user.s("id"))) {
                return d;
            }
        }
        return null;
    }

    /** The user a list is asked for: `userId`, else the token's (real) user. */
    private static Row owner(Store store, Call c) {
        if (!c.param("userId").isEmpty()) {
            return Store.find(store.users, "id", c.param("userId"));
        }
        return c.user == null || c.user.containsKey("_guest") ? null : c.user;
    }

    private static Row user(Store store, String id) {
        Row u = Store.find(store.users, "id", id);
        return u == null ? new Row() : u;
    }

    private static Map<String, Object> qaUser(Row u) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("userId", u.s("id"));
        m.put("userName", u.s("nickname"));
        m.put("userIcon", u.s("usericon"));
        m.put("userDescription", u.s("description"));
        m.put("is_authentication", "1".equals(u.s("is_authentication")) ? "1" : "0");
        return m;
    }

    private static List<Map<String, Object>> asks(Store store, List<Row> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Row q : rows) {
            out.add(ask(store, q));
        }
        return out;
    }

    /** An AskInfo row: counts from the answers and follows that stand now. */
    private static Map<String, Object> ask(Store store, Row q) {
        Map<String, Object> m = q.view();
        int answers = 0;
        int follows = 0;
        for (Row a : store.table("answers")) {
            answers += a.s("question_id").equals(q.s("askId")) ? 1 : 0;
        }
        for (Row f : store.table("askFollows")) {
            follows += f.s("askId").equals(q.s("askId")) ? 1 : 0;
        }
        m.put("askUsername", user(store, q.s("_owner")).s("nickname"));
        m.put("askContent", summary(q.s("_content")));
        m.put("askAnswerCount", String.valueOf(answers));
        m.put("askFollowCount", String.valueOf(follows));
        return m;
    }

    private static List<Map<String, Object>> answers(Store store, List<Row> rows, Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Row a : rows) {
            out.add(answer(store, a, c));
        }
        return out;
    }

    /** An answer row (AnswerInfo and InvitionDetailMode.ArrAnswerData). */
    private static Map<String, Object> answer(Store store, Row a, Call c) {
        Map<String, Object> m = a.view();
        Row q = Store.find(store.table("questions"), "askId", a.s("question_id"));
        Row u = user(store, a.s("answerUserId"));
        int votes = 0;
        for (Row v : store.table("votes")) {
            votes += v.s("answerId").equals(a.s("answerId")) ? 1 : 0;
        }
        m.put("askSubject", q == null ? "" : q.s("askSubject"));
        m.put("answerContent", summary(a.s("_content")));
        m.put("answerContentUrl", c.base + "/?s=H5/answer&id=" + a.s("answerId"));
        m.put("answerImages", String.join(",", images(a.s("_content"), c)));
        m.put("answerAgreeCount", String.valueOf(votes));
        m.put("answerUserVote", String.valueOf(votes));
        m.put("answerMyVoteStatus", c.user != null && Store.match(store.table("votes"), "userId", c.user.s("id"), "answerId", a.s("answerId")) != null ? "1" : "0");
        m.put("answerUserName", u.s("nickname"));
        m.put("answerUserIcon", u.s("usericon"));
        m.put("answerUserDescription", u.s("description"));
        m.put("dadge", "");
        m.put("is_authentication", "1".equals(u.s("is_authentication")) ? "1" : "0");
        return m;
    }

    /** Rich content as stored: the sent JSON array, or plain text wrapped as one text block. */
    private static String content(String sent) {
        try {
            if (new Gson().fromJson(sent, List.class) != null) {
                return sent;
            }
        } catch (RuntimeException notJson) {
            // plain text
        }
        Row text = new Row();
        text.put("type", "text");
        text.put("content", sent);
        return new Gson().toJson(java.util.Collections.singletonList(text));
    }

    private static List<Map<String, String>> blocks(String content) {
        try {
            List<Map<String, String>> list = new Gson().fromJson(content, new TypeToken<List<Map<String, String>>>() { }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** The text of rich content, blocks joined by new lines. */
    private static String summary(String content) {
        StringBuilder text = new StringBuilder();
        for (Map<String, String> b : blocks(content)) {
            String t = b.get("content");
            if ("text".equals(b.get("type")) && t != null && !t.trim().isEmpty()) {
                text.append(text.length() == 0 ? "" : "\n").append(t.trim());
            }
        }
        return text.toString();
    }

    /** Absolute URLs of the uploaded pictures in rich content. */
    private static List<String> images(String content, Call c) {
        List<String> urls = new ArrayList<>();
        for (Map<String, String> b : blocks(content)) {
            String path = b.get("content");
            if (!"text".equals(b.get("type")) && path != null && !path.isEmpty()) {
                urls.add(path.startsWith("http") ? path : c.base + "/" + path);
            }
        }
        return urls;
    }

    /** Rich content as HTML; a tap on a picture goes to the app's onJsClickImage. */
    private static String html(String content, Call c) {
        StringBuilder out = new StringBuilder();
        List<String> urls = images(content, c);
        String all = new Gson().toJson(urls);
        int n = 0;
        for (Map<String, String> b : blocks(content)) {
            String t = b.get("content") == null ? "" : b.get("content");
            if ("text".equals(b.get("type"))) {
                out.append(t.isEmpty() ? "" : "<p>" + escape(t) + "</p>");
            } else if (!t.isEmpty()) {
                out.append("<p><img style=\"max-width:100%\" src=\"").append(urls.get(n))
                        .append("\" onclick=\"window.android.onJsClickImage(").append(escape(all)).append(",'")
                        .append(n++).append("')\"></p>");
            }
        }
        return out.toString();
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h2>"
                + escape(title) + "</h2>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static List<Row> newestFirst(List<Row> rows, String key) {
        List<Row> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((Row r) -> Long.parseLong(r.s(key).isEmpty() ? "0" : r.s(key))).reversed());
        return sorted;
    }

    private static List<Row> page(List<Row> rows, Call c) {
        int from = Math.min(rows.size(), (c.page() - 1) * Routes.PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), from + Routes.PAGE_SIZE));
    }

    private static List<Map<String, Object>> views(List<Row> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Row r : rows) {
            out.add(r.view());
        }
        return out;
    }

    /** A success reply carrying the row's keys at the top level. */
    private static Map<String, Object> all(Map<String, Object> row) {
        Map<String, Object> reply = ok();
        reply.putAll(row);
        return reply;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
