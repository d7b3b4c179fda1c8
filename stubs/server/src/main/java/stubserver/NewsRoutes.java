/*
 * The stub server's endpoints of one area (part of the stand-in for the app's backend), each
 * computed from the Store and the request as ref/server.md describes the real server.
 */
package stubserver;

import stubserver.StubServer.Call;
import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.member;
import static stubserver.StubServer.notLoggedIn;
import static stubserver.StubServer.ok;

/** News, articles, comments, favourites, shares, search and subscription accounts. */
class NewsRoutes {

    static void register(StubServer server) {
        Store store = server.store;

        server.on("Art/detail", c -> {
            Row a = Store.find(store.articles, "id", c.param("id"));
            Row sub = a == null ? null : Store.find(store.table("subscriptions"), "id", a.s("subscription_id"));
            Map<String, Object> subscription = new java.util.LinkedHashMap<>();
            subscription.put("id", sub == null ? "0" : sub.s("id"));
            subscription.put("name", sub == null ? "" : sub.s("subject"));
            subscription.put("attentioned", sub != null && subscribed(store, c.user, sub) ? "1" : "0");
            if (a == null) {
                return ok("article", new Row(), "subscription", subscription, "relate", new ArrayList<>());
            }
            a.put("viewCount", String.valueOf(Long.parseLong(a.s("viewCount")) + 1));
            List<Map<String, Object>> relate = new ArrayList<>();
            for (Row r : store.articles) {
                if (r != a && r.s("channel").equals(a.s("channel")) && relate.size() < 3) {
                    relate.add(row("id", Integer.parseInt(r.s("id")), "subject", r.s("subject")));
                }
            }
            return ok("article", article(store, a, c), "subscription", subscription, "relate", relate);
        });

        server.on("Art/favorite_add", member(c -> {
            if (Store.find(store.articles, "id", c.param("id")) == null) {
                return fail("文章不存在");
            }
            Row mine = favorite(store, c.user, c.param("id"));
            if ("1".equals(c.param("act")) && mine == null) {
                store.table("favorites").add(row("userId", c.user.s("id"), "type", "article",
                        "targetId", c.param("id"), "created", now()));
            } else if (!"1".equals(c.param("act"))) {
                store.table("favorites").remove(mine);
            }
            return ok("msg", "1".equals(c.param("act")) ? "收藏成功" : "已取消收藏");
        }));

        server.on("Other/addShare", member(c -> {
            store.table("points").add(row("id", store.newId(), "account_id", c.user.s("id"), "credits", "5",
                    "tag", "分享", "addtime", now(), "type", "分享到" + c.param("shareApp"),
                    "category", c.param("type"), "share_id", c.param("id")));
            return ok();
        }));

        server.on("Art/review", c -> {
            List<Row> found = new ArrayList<>();
            for (Row r : store.table("reviews")) {
                if (r.s("targetId").equals(c.param("id")) && r.s("module").equals(module(c))) {
                    found.add(0, r);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Row r : page(found, c)) {
                Row user = Store.find(store.users, "id", r.s("userId"));
                Map<String, Object> m = r.view();
                m.put("id", Integer.parseInt(r.s("id")));
                m.put("userNickname", user == null ? "" : user.s("nickname"));
                m.put("userIcon", user == null ? "" : user.s("usericon"));
                m.put("userType", "0");
                rows.add(m);
            }
            return ok("arrReview", rows);
        });

        server.on("Art/review_add", member(c -> {
            if (c.param("content").trim().isEmpty()) {
                return fail("评论内容不能为空");
            }
            Row target = "1".equals(module(c)) ? Store.find(store.table("answers"), "answerId", c.param("id"))
                    : Store.find(store.articles, "id", c.param("id"));
            if (target == null) {
                return fail("1".equals(module(c)) ? "评论不存在" : "文章不存在");
            }
            store.table("reviews").add(row("id", store.newId(), "module", module(c), "targetId", c.param("id"),
                    "userId", c.user.s("id"), "content", c.param("content"), "created", now(),
                    "review_id", c.param("review_id")));
            if (target.containsKey("reviewCount")) {
                target.put("reviewCount", String.valueOf(Integer.parseInt(target.s("reviewCount")) + 1));
            }
            Row author = Store.find(store.users, "id", target.s("1".equals(module(c)) ? "answerUserId" : "account_id"));
            if (author != null && author != c.user) {
                Routes.message(store, author, "1".equals(module(c)) ? 9 : 14, c.user.s("nickname") + "评论了：" + c.param("content"),
                        "userName", c.user.s("nickname"), "userId", c.user.s("id"), "askId", c.param("id"));
            }
            return ok("msg", "评论成功");
        }));

        server.on("Art/review_del", member(c -> {
            for (Row r : store.table("reviews")) {
                if (r.s("id").equals(c.param("id")) && r.s("module").equals(module(c))
                        && r.s("userId").equals(c.user.s("id"))) {
                    store.table("reviews").remove(r);
                    Row article = "0".equals(module(c)) ? Store.find(store.articles, "id", r.s("targetId")) : null;
                    if (article != null) {
                        article.put("reviewCount", String.valueOf(Math.max(0, Integer.parseInt(article.s("reviewCount")) - 1)));
                    }
                    return ok("msg", "删除成功");
                }
            }
            Row answer = "1".equals(module(c)) ? Store.find(store.table("answers"), "answerId", c.param("id")) : null;
            if (answer != null && answer.s("answerUserId").equals(c.user.s("id"))) {
                store.table("answers").remove(answer);
                return ok("msg", "删除成功");
            }
            return fail("评论不存在或不是您发表的");
        }));

        server.on("Art/subscription_attention", member(c -> {
            Row sub = Store.find(store.table("subscriptions"), "id", c.param("id"));
            if (sub == null) {
                return fail("订阅号不存在");
            }
            store.table("subscribers").removeIf(r -> r.s("userId").equals(c.user.s("id")) && r.s("subscriptionId").equals(sub.s("id")));
            store.table("follows").removeIf(r -> r.s("from").equals(c.user.s("id")) && r.s("to").equals(sub.s("account_id")));
            if ("1".equals(c.param("act"))) {
                store.table("subscribers").add(row("userId", c.user.s("id"), "subscriptionId", sub.s("id")));
                store.table("follows").add(row("from", c.user.s("id"), "to", sub.s("account_id")));
            }
            return ok("msg", "1".equals(c.param("act")) ? "订阅成功" : "已取消订阅");
        }));

        server.on("Art/subscription_initialize", c ->
                ok("arrSubscriptionTag", store.table("subscriptionTags"), "arrHospitalTag", new ArrayList<>()));

        server.on("Art/subscription_list", c ->
                ok("arrSubscription", subscriptions(store, c, s -> s.s("_tag").equals(c.param("id")))));

        server.on("Art/search_subscriptio", c ->
                ok("arrSubscription", subscriptions(store, c, s -> !c.param("keyword").isEmpty()
                        && (s.s("subject") + s.s("intro")).contains(c.param("keyword")))));

        server.on("Art/subscription_home", c -> {
            Row sub = Store.find(store.table("subscriptions"), "id", c.param("id"));
            if (sub == null) {
                return ok("subscriptionInfo", row("id", ""), "arrArticleInfo", new ArrayList<>());
            }
            Map<String, Object> info = subscription(store, sub, c);
            info.put("shareUrl", c.base + "/?s=H5/subscription&id=");
            info.put("shareSubject", sub.s("subject"));
            info.put("shareIntro", sub.s("intro"));
            info.put("shareIcon", info.get("icon"));
            return ok("subscriptionInfo", info, "arrArticleInfo", articles(store, c, a -> a.s("subscription_id").equals(sub.s("id"))));
        });

        server.on("Art/search_article", c -> {
            String word = c.param("keyword").trim();
            if (!word.isEmpty() && Store.find(store.table("searchWords"), "keyWord", word) == null) {
                store.table("searchWords").add(row("keyWord", word));
            }
            return ok("arrArticleInfo", articles(store, c, a -> !word.isEmpty() && (a.s("subject") + a.s("_content")).contains(word)));
        });

        server.on("Other/getSearchkeyWord", c -> {
            List<Map<String, Object>> words = new ArrayList<>();
            List<Row> known = new ArrayList<>(store.table("searchWords"));
            for (Row a : store.articles) {
                known.add(row("keyWord", a.s("subject")));
            }
            for (Row w : known) {
                if (w.s("keyWord").contains(c.param("keyword")) && words.size() < Routes.PAGE_SIZE
                        && !words.contains(w.view())) {
                    words.add(w.view());
                }
            }
            return ok("arrKeyword", words);
        });

        server.on("Ask/search", c -> {
            List<Row> found = new ArrayList<>();
            for (Row q : store.table("questions")) {
                if (!c.param("keyword").isEmpty() && q.s("askSubject").contains(c.param("keyword"))) {
                    found.add(q);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Row q : page(found, c)) {
                rows.add(q.view());
            }
            return ok("arrAsk", rows);
        });

        server.on("Art/getUserArticle", c -> {
            Row user = c.param("userId").isEmpty() ? c.user : Store.find(store.users, "id", c.param("userId"));
            if (user == null) {
                return c.param("userId").isEmpty() ? notLoggedIn() : fail("用户不存在");
            }
            return ok("userName", user.s("nickname"), "username", user.s("nickname"),
                    "arrArticleInfo", articles(store, c, a -> a.s("account_id").equals(user.s("id"))));
        });

        server.on("Art/del_article", member(c -> {
            Row article = Store.find(store.articles, "id", c.param("news_id"));
            if (article != null && article.s("account_id").equals(c.user.s("id"))) {
                store.articles.remove(article);
                return ok("msg", "删除成功");
            }
            Row question = Store.find(store.table("questions"), "askId", c.param("news_id"));
            if (question != null && question.s("_owner").equals(c.user.s("id"))) {
                store.table("questions").remove(question);
                return ok("msg", "删除成功");
            }
            return fail("内容不存在或不是您发布的");
        }));

        server.on("Ask/getMySubscription", c -> {
            Row user = c.param("userId").isEmpty() ? c.user : Store.find(store.users, "id", c.param("userId"));
            if (user == null) {
                return c.param("userId").isEmpty() ? notLoggedIn() : fail("用户不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Row s : store.table("subscriptions")) {
                if (s.s("account_id").equals(user.s("id"))) {
                    Map<String, Object> m = subscription(store, s, c);
                    m.put("subsId", m.get("id"));
                    m.put("subsName", m.get("subject"));
                    m.put("subsIcon", m.get("icon"));
                    m.put("subsIntro", m.get("intro"));
                    rows.add(m);
                }
            }
            return ok("arrSubscription", rows);
        });
    }

    /** The 订阅 tab of Art/listing: the accounts the token user subscribes to or whose owner they follow. */
    static Map<String, Object> subscribedAccounts(Store store, Call c) {
        return ok("arrSubscription", subscriptions(store, c, s -> subscribed(store, c.user, s)));
    }

    static boolean subscribed(Store store, Row user, Row sub) {
        if (user == null) {
            return false;
        }
        for (Row r : store.table("subscribers")) {
            if (r.s("userId").equals(user.s("id")) && r.s("subscriptionId").equals(sub.s("id"))) {
                return true;
            }
        }
        return follows(store, user, sub.s("account_id"));
    }

    static boolean follows(Store store, Row user, String to) {
        for (Row f : store.table("follows")) {
            if (user != null && f.s("from").equals(user.s("id")) && f.s("to").equals(to)) {
                return true;
            }
        }
        return false;
    }

    static Row favorite(Store store, Row user, String articleId) {
        for (Row f : store.table("favorites")) {
            if (user != null && f.s("userId").equals(user.s("id")) && f.s("type").equals("article")
                    && f.s("targetId").equals(articleId)) {
                return f;
            }
        }
        return null;
    }

    /** A subscription row (ref 1.6) as the token user sees it. */
    private static Map<String, Object> subscription(Store store, Row sub, Call c) {
        Map<String, Object> m = sub.view();
        m.put("icon", c.base + "/files/" + sub.s("icon"));
        m.put("attentioned", subscribed(store, c.user, sub) ? "1" : "0");
        m.put("attention_account", follows(store, c.user, sub.s("account_id")) ? "1" : "0");
        return m;
    }

    private static List<Map<String, Object>> subscriptions(Store store, Call c, Predicate<Row> which) {
        List<Row> found = new ArrayList<>();
        for (Row s : store.table("subscriptions")) {
            if (which.test(s)) {
                found.add(s);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Row s : page(found, c)) {
            rows.add(subscription(store, s, c));
        }
        return rows;
    }

    /** One page of the matching articles, newest first. */
    private static List<Map<String, Object>> articles(Store store, Call c, Predicate<Row> which) {
        List<Row> found = new ArrayList<>();
        for (Row a : store.articles) {
            if (which.test(a)) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing((Row a) -> -Long.parseLong(a.s("created"))));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Row a : page(found, c)) {
            rows.add(article(store, a, c));
        }
        return rows;
    }

    private static List<Row> page(List<Row> rows, Call c) {
        int from = Math.min(rows.size(), (c.page() - 1) * Routes.PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), from + Routes.PAGE_SIZE));
    }

    private static String module(Call c) {
        return "1".equals(c.param("module")) ? "1" : "0";
    }

    /** An article row (ref 1.2) with the token user's favourite flag. */
    static Map<String, Object> article(Store store, Row a, Call c) {
        Map<String, Object> m = Routes.article(a, c);
        m.put("favorited", favorite(store, c.user, a.s("id")) == null ? "0" : "1");
        return m;
    }

    private static Row row(Object... keysAndValues) {
        Row r = new Row();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            r.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return r;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
