// Stands in for the app's backend (which can't be had here): the paths of the circle (moments, questions, works, comments, likes, messages).
package backend.routes;

import backend.Fail;
import backend.Reply;
import backend.Req;
import backend.Routes;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Collections (seed: circle.json): "circleTopics" (type 1 moment, 2 question; authorRole 1 student, 2 teacher),
 * "circleWorks" (viewStatus 1 public, 2 only the teacher; teacherId; a teacher's review: mark 1, score, comment,
 * markTime, enclosures), "circleMsgs" (comments and answers: topicId is the moment, question or work; toUserId is
 * whom it reaches, readed its state), "circleLikes" and "circleCollects" (type 1 works, 2 topic; likeToId; userId
 * of who liked), "criteria" (a work's criteria by stuWorkId), "discussProducts" (review packages of a teacher rank;
 * combo "0" single) and "stuDiscusses" (packages a student holds, leftCnt). Teachers are the shared "teachers".
 * Each list answers the app's AllCircleTypeModel entries: {topic | works (+teacher), likers, msgs, collected,
 * mySelfLike}, newest first.
 */
public final class CircleRoutes {
    private CircleRoutes() {
    }

    public static void register(Routes r) {
        for (String side : new String[]{"stu", "teacher"}) {
            String p = "/school/" + side + "/circle/";
            r.add(p + "postIdeaChatMsg", CircleRoutes::comment)
                    .add(p + "pagedIdeaChatMsg", req -> Reply.page(req, messages(req)))
                    .add(p + "getUnreadedMsgCnt", req -> (int) messages(req).stream().filter(m -> m.get("readed").getAsInt() == 0).count())
                    .add(p + "postIdeaTopic", CircleRoutes::postTopic)
                    .add(p + "ideaTopicDetail", req -> entry(req, Routes.record(req, "circleTopics", "topicId"), false))
                    .add(p + "stuWorksDetail", req -> entry(req, Routes.record(req, "circleWorks", "worksId"), true));
        }
        r.add("/school/stu/circle/pagedAllArtCircleTopic", req -> {
            List<JsonObject> all = new ArrayList<>(entries(req, Routes.select(req, "circleTopics", "authorId"), false));
            all.addAll(entries(req, Routes.select(req, "circleWorks", "authorId", "viewStatus"), true));
            return Reply.page(req, newestFirst(all));
        })
                .add("/school/stu/circle/listIdeaTopic", req -> Reply.page(req, newestFirst(entries(req, Routes.select(req, "circleTopics", "authorId", "type"), false))))
                .add("/school/stu/circle/listStuWorks2", req -> Reply.page(req, newestFirst(entries(req, Routes.select(req, "circleWorks", "studentId=authorId", "viewStatus"), true))))
                .add("/school/teacher/circle/pagedStuWorks", req -> Reply.page(req, newestFirst(entries(req, Routes.select(req, "circleWorks", "@user=teacherId"), true))))
                .add("/school/teacher/circle/pagedTeachsTopic", req -> Reply.page(req, newestFirst(entries(req, Routes.select(req, "circleTopics", "@user=authorId"), false))))
                .add("/school/stu/circle/stuWorksRank", CircleRoutes::rank)
                .add("/school/stu/circle/postArtCircleLike", req -> toggle(req, "circleLikes"))
                .add("/school/stu/circle/postArtCircleCollect", req -> toggle(req, "circleCollects"))
                .add("/school/stu/circle/pagedArtCircleLike", req -> Reply.page(req, mine(req, "circleLikes")))
                .add("/school/stu/circle/pagedArtCircleCollect", req -> Reply.page(req, mine(req, "circleCollects")))
                .add("/school/stu/circle/deleteArtCirclePost", CircleRoutes::delete)
                .add("/school/stu/circle/readMsgStatus", req -> {
                    for (String id : req.param("messageId").split(",")) {
                        JsonObject m = req.store().find("circleMsgs", id.trim());
                        if (m != null) m.addProperty("readed", 1);
                    }
                    return null;
                })
                .add("/school/stu/circle/postStuWorks", CircleRoutes::postWorks)
                .add("/school/stu/circle/postDiscussStuWorks", CircleRoutes::postWorks)
                .add("/school/stu/teacher/listTeacher", CircleRoutes::listTeacher)
                .list("/school/stu/works/discussProduct", "discussProducts", "rankId")
                .add("/school/stu/works/listStuDiscuss", req -> {
                    List<JsonObject> held = Routes.select(req, "stuDiscusses", "rankId", "@user");
                    held.removeIf(d -> d.get("leftCnt").getAsInt() <= 0);
                    return Reply.page(req, held);
                })
                .list("/api/center/cs/ykcriterion/queryStuWorkCriterionList", "criteria", "stuWorkId", "tagType")
                .add("/api/center/cs/ykcriterion/updateStatus", req -> {
                    int n = 0;
                    for (String id : req.param("idList").split(",")) {
                        JsonObject c = req.store().find("criteria", id.trim());
                        if (c != null) {
                            c.addProperty("status", c.get("status").getAsInt() == 0 ? 1 : 0);
                            n++;
                        }
                    }
                    return n;
                });
    }

    /** The signed-in user as the circle shows an author: id, name, avatar. */
    private static JsonObject me(Req req) {
        JsonObject u = req.user(), a = new JsonObject();
        a.add("authorId", u.get("id"));
        a.add("authorName", u.get("name"));
        a.add("authorAvatar", u.get("avatar"));
        return a;
    }

    private static JsonObject stamped(Req req, JsonObject r) {
        me(req).entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        r.addProperty("gmtCreate", System.currentTimeMillis());
        return r;
    }

    /** JSON {img, md, title, content, type}: a moment (type 1) or a question (type 2) of the user. */
    private static Object postTopic(Req req) {
        JsonObject b = req.json();
        String type = Store.text(b, "type");
        if (!"1".equals(type) && !"2".equals(type)) throw new Fail("param400", "参数type格式不正确");
        if (blank(b, "content") && blank(b, "title") && !b.has("img") && !b.has("md")) throw new Fail("param400", "请输入内容");
        JsonObject t = new JsonObject();
        for (String f : new String[]{"type", "title", "content", "img", "md"}) if (b.has(f)) t.add(f, b.get(f));
        t.addProperty("authorRole", 1);
        req.store().add("circleTopics", stamped(req, t));
        return Store.text(t, "id");
    }

    /** JSON {img, md, type, tagType, desc, teacherId, stuDisId, orderId[, viewStatus]}: a work sent for review; a held package
     * (stuDisId) loses one use, a review order ("orders", orderId) becomes used. */
    private static Object postWorks(Req req) {
        JsonObject b = req.json();
        if (!b.has("img") && !b.has("md")) throw new Fail("param400", "请上传作品");
        JsonObject teacher = req.store().find("teachers", Store.text(b, "teacherId"));
        if (teacher == null) throw new Fail("data404", "请选择老师点评");
        String pack = Store.text(b, "stuDisId");
        JsonObject held = pack == null ? null : req.store().find("stuDiscusses", pack);
        if (held != null && req.userId().equals(Store.text(held, "userId"))) {
            if (held.get("leftCnt").getAsInt() <= 0) throw new Fail("discuss400", "点评次数已用完");
            held.addProperty("leftCnt", held.get("leftCnt").getAsInt() - 1);
        }
        String orderId = Store.text(b, "orderId");
        JsonObject order = orderId == null || orderId.isEmpty() ? null : req.store().find("orders", orderId);
        if (order != null && order.has("item") && order.get("item").isJsonObject()) order.getAsJsonObject("item").addProperty("isuse", 1);
        JsonObject w = new JsonObject();
        for (String f : new String[]{"img", "md", "type", "tagType", "desc", "teacherId", "orderId"}) if (b.has(f)) w.add(f, b.get(f));
        w.addProperty("viewStatus", b.has("viewStatus") ? b.get("viewStatus").getAsInt() : 1);
        w.addProperty("mark", 0);
        req.store().add("circleWorks", stamped(req, w));
        return Store.text(w, "id");
    }

    /** JSON {topicId, content, imageUrls, mds, type, replyTo {aid, msgId, authorName}, mark}: a comment or answer. */
    private static Object comment(Req req) {
        JsonObject b = req.json();
        String target = req.param("topicId");
        JsonObject post = post(req, target);
        if (post == null) throw new Fail("data404", "内容已删除");
        if (blank(b, "content") && !b.has("imageUrls") && !b.has("mds")) throw new Fail("param400", "请输入评论内容");
        JsonObject m = new JsonObject();
        m.addProperty("topicId", target);
        m.addProperty("content", Store.text(b, "content"));
        m.add("imageUrls", urls(b.get("imageUrls")));
        m.add("mds", urls(b.get("mds")));
        m.addProperty("mark", "red".equals(Store.text(b, "mark")) ? "red" : "blue");
        JsonObject to = b.has("replyTo") && b.get("replyTo").isJsonObject() ? b.getAsJsonObject("replyTo") : null;
        if (to != null && Store.text(to, "aid") != null && !Store.text(to, "aid").isEmpty()) {
            m.add("replyTo", to);
            m.addProperty("toUserId", Store.text(to, "aid"));
        } else {
            m.addProperty("toUserId", Store.text(post, "authorId"));
        }
        m.addProperty("readed", 0);
        req.store().add("circleMsgs", stamped(req, m));
        return Store.text(m, "id");
    }

    /** A list of URLs from a JSON array or a comma-separated text (the app sends both; "" means none). */
    private static JsonArray urls(JsonElement e) {
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        if (e != null && e.isJsonPrimitive()) for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) a.add(s.trim());
        return a;
    }

    /** Comments and answers that reach the user from others (MessageListInfoModel), newest first. */
    private static List<JsonObject> messages(Req req) {
        String me = req.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : req.store().where("circleMsgs", m -> me.equals(Store.text(m, "toUserId")) && !me.equals(Store.text(m, "authorId")))) {
            JsonObject post = post(req, Store.text(m, "topicId"));
            if (post == null) continue;
            JsonObject v = m.deepCopy();
            v.addProperty("type", post.has("tagType") ? "3" : Store.text(post, "type"));
            out.add(v);
        }
        return newestFirst(out);
    }

    /** JSON {type 1 works | 2 topic, likeToId, authorId}: adds the user's like (collect) or takes it back. */
    private static Object toggle(Req req, String coll) {
        String me = req.userId(), type = req.param("type"), id = req.param("likeToId");
        if (post(req, id) == null) throw new Fail("data404", "内容已删除");
        List<JsonObject> mine = req.store().where(coll, l -> me.equals(Store.text(l, "userId")) && id.equals(Store.text(l, "likeToId")));
        JsonObject result = new JsonObject();
        if (mine.isEmpty()) {
            JsonObject l = new JsonObject();
            l.addProperty("type", type);
            l.addProperty("likeToId", id);
            l.addProperty("userId", me);
            l.add("userName", req.user().get("name"));
            l.addProperty("gmtCreate", System.currentTimeMillis());
            req.store().add(coll, l);
            result.addProperty("action", "add");
        } else {
            mine.forEach(l -> req.store().remove(coll, Store.text(l, "id")));
            result.addProperty("action", "del");
        }
        return result;
    }

    /** The entries the user liked (collected), latest first. */
    private static List<JsonObject> mine(Req req, String coll) {
        String me = req.userId();
        List<JsonObject> marks = req.store().where(coll, l -> me.equals(Store.text(l, "userId")));
        marks.sort(Comparator.comparingLong((JsonObject l) -> l.get("gmtCreate").getAsLong()).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : marks) {
            JsonObject post = post(req, Store.text(l, "likeToId"));
            if (post != null) out.add(entry(req, post, post.has("tagType")));
        }
        return out;
    }

    /** Id and type (1 works, 2 topic, 3 comment): only its author may delete it; its comments, likes and collects go too. */
    private static Object delete(Req req) {
        String id = req.param("Id"), type = req.param("type");
        String coll = "1".equals(type) ? "circleWorks" : "2".equals(type) ? "circleTopics" : "3".equals(type) ? "circleMsgs" : null;
        if (coll == null) throw new Fail("param400", "参数type格式不正确");
        JsonObject r = req.store().find(coll, id);
        if (r == null) throw new Fail("data404", "记录不存在");
        if (!req.userId().equals(Store.text(r, "authorId"))) throw new Fail("auth403", "只能删除自己发布的内容");
        req.store().remove(coll, id);
        req.store().all("circleMsgs").removeIf(m -> id.equals(Store.text(m, "topicId")));
        for (String c : new String[]{"circleLikes", "circleCollects"}) req.store().all(c).removeIf(m -> id.equals(Store.text(m, "likeToId")));
        return null;
    }

    /** Today's ranking: public works by likes, at most ten (WorkRankListModel). */
    private static Object rank(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : req.store().where("circleWorks", w -> "1".equals(Store.text(w, "viewStatus")))) {
            JsonObject v = w.deepCopy();
            counts(req, v);
            out.add(v);
        }
        out.sort(Comparator.comparingInt((JsonObject w) -> w.get("likeCnt").getAsInt()).reversed());
        return Store.array(out.subList(0, Math.min(10, out.size())));
    }

    /** Teachers who review works, by their province (areaId, "all" for every one): TeacherListModel. */
    private static Object listTeacher(Req req) {
        String area = req.opt("areaId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : req.store().all("teachers")) {
            if (!t.has("rankId") || area != null && !"all".equals(area) && !area.equals(Store.text(t, "areaId"))) continue;
            JsonObject v = new JsonObject();
            for (String f : new String[]{"id", "teacherName", "avatar", "rankId", "rankName"}) v.add(f, t.get(f));
            v.addProperty("price", t.has("discussPrice") ? t.get("discussPrice").getAsDouble() : 0);
            String rankId = Store.text(t, "rankId");
            req.store().where("discussProducts", d -> rankId.equals(Store.text(d, "rankId")) && "0".equals(Store.text(d, "combo")))
                    .stream().findFirst().ifPresent(d -> v.add("paySetId", d.get("id")));
            out.add(v);
        }
        return Store.array(out);
    }

    /** A topic or work by id, or null. */
    private static JsonObject post(Req req, String id) {
        JsonObject t = req.store().find("circleTopics", id);
        return t != null ? t : req.store().find("circleWorks", id);
    }

    private static List<JsonObject> entries(Req req, List<JsonObject> records, boolean works) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) out.add(entry(req, r, works));
        return out;
    }

    /** The AllCircleTypeModel of a topic or work, as the signed-in user (if any) sees it. */
    private static JsonObject entry(Req req, JsonObject record, boolean works) {
        JsonObject me = req.userOrNull();
        String id = Store.text(record, "id"), myId = me == null ? null : Store.text(me, "id");
        JsonObject post = record.deepCopy();
        counts(req, post);
        JsonObject e = new JsonObject();
        e.add(works ? "works" : "topic", post);
        if (works && record.has("teacherId")) e.add("teacher", req.store().find("teachers", Store.text(record, "teacherId")));
        JsonArray likers = new JsonArray();
        boolean liked = false;
        for (JsonObject l : req.store().where("circleLikes", l -> id.equals(Store.text(l, "likeToId")))) {
            JsonObject a = new JsonObject();
            a.add("authorId", l.get("userId"));
            a.add("authorName", l.get("userName"));
            likers.add(a);
            liked |= Store.text(l, "userId").equals(myId);
        }
        e.add("likers", likers);
        List<JsonObject> msgs = req.store().where("circleMsgs", m -> id.equals(Store.text(m, "topicId")));
        msgs.sort(Comparator.comparingLong(m -> m.get("gmtCreate").getAsLong()));
        e.add("msgs", Store.array(msgs));
        e.addProperty("collected", myId != null && !req.store().where("circleCollects",
                c -> id.equals(Store.text(c, "likeToId")) && myId.equals(Store.text(c, "userId"))).isEmpty() ? 1 : 0);
        e.addProperty("mySelfLike", liked);
        e.addProperty("readed", 1);
        return e;
    }

    private static void counts(Req req, JsonObject post) {
        String id = Store.text(post, "id");
        post.addProperty("likeCnt", req.store().where("circleLikes", l -> id.equals(Store.text(l, "likeToId"))).size());
        post.addProperty("commentCnt", req.store().where("circleMsgs", m -> id.equals(Store.text(m, "topicId"))).size());
    }

    /** Entries (or records) newest first by their gmtCreate. */
    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparingLong(CircleRoutes::time).reversed());
        return list;
    }

    private static long time(JsonObject r) {
        JsonObject o = r.has("topic") ? r.getAsJsonObject("topic") : r.has("works") ? r.getAsJsonObject("works") : r;
        return o.has("gmtCreate") ? o.get("gmtCreate").getAsLong() : 0;
    }

    private static boolean blank(JsonObject b, String field) {
        String v = Store.text(b, field);
        return v == null || v.trim().isEmpty();
    }
}
