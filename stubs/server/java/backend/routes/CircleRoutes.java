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
 * Collections (seed: circle.json). Posts are kept in the app's AllCircleTypeModel shape: "circleTopics"
 * {id, topic{type 1 moment | 2 question, title, content, authorId, authorName, authorAvatar, authorRole 1 student |
 * 2 teacher, img, md, gmtCreate, likeCnt, commentCnt}, likers[{authorId, authorName}], msgs[MsgListTopicModel]}
 * (records with a classId are class-circle posts, kept by the practice routes: they are liked, commented and deleted
 * here but stay out of the circle's feeds) and "circleWorks" {id, works{tagType, desc, viewStatus 1 public | 2 for
 * the teacher, teacherId, mark 1 reviewed, score, comment, markTime, enclosures, ...}, likers[], msgs[]}.
 * "chatMsgs" are the notices a comment sends (MessageListInfoModel: toUserId, readed 0/1), "circleCollects" {type, likeToId, userId}, "criteria" (a work's criteria by stuWorkId),
 * "skus" (review packages of a teacher rank; combo "0" single) and "stuDiscusses" (packages a student
 * holds, leftCnt). Teachers are the shared "teachers". Lists are newest first. The lecturer pages read a teacher's
 * Q&A (listStuWorks3: topics the teacher wrote or answered) and topics (otherPagedTeachsTopic) here too.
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
                    .add(p + "ideaTopicDetail", req -> entry(req, Routes.record(req, "circleTopics", "topicId")))
                    .add(p + "stuWorksDetail", req -> entry(req, Routes.record(req, "circleWorks", "worksId")));
        }
        r.add("/school/stu/circle/pagedAllArtCircleTopic", req -> {
            List<JsonObject> all = posts(req, "circleTopics", "authorId=authorId");
            all.addAll(posts(req, "circleWorks", "authorId=authorId", "viewStatus=viewStatus"));
            return Reply.page(req, entries(req, all));
        })
                .add("/school/stu/circle/listIdeaTopic", req -> Reply.page(req, entries(req, posts(req, "circleTopics", "authorId=authorId", "type=type"))))
                .add("/school/stu/circle/listStuWorks2", req -> Reply.page(req, entries(req, posts(req, "circleWorks", "studentId=authorId", "viewStatus=viewStatus"))))
                .add("/school/stu/circle/listStuWorks3", CircleRoutes::teachersQuestionsAndAnswers)
                .add("/school/other/circle/otherPagedTeachsTopic", req -> Reply.page(req, entries(req, posts(req, "circleTopics", "authorId=authorId"))))
                .add("/school/teacher/circle/pagedStuWorks", req -> Reply.page(req, entries(req, posts(req, "circleWorks", "@teacherId"))))
                .add("/school/teacher/circle/pagedTeachsTopic", req -> Reply.page(req, entries(req, posts(req, "circleTopics", "@authorId"))))
                .add("/school/stu/circle/stuWorksRank", CircleRoutes::rank)
                .add("/school/stu/circle/postArtCircleLike", CircleRoutes::like)
                .add("/school/stu/circle/postArtCircleCollect", CircleRoutes::collect)
                .add("/school/stu/circle/pagedArtCircleLike", req -> {
                    String me = req.userId();
                    List<JsonObject> liked = new ArrayList<>();
                    for (String coll : new String[]{"circleTopics", "circleWorks"}) {
                        liked.addAll(req.store().where(coll, p -> likerIndex(p, me) >= 0));
                    }
                    return Reply.page(req, entries(req, liked));
                })
                .add("/school/stu/circle/pagedArtCircleCollect", CircleRoutes::collected)
                .add("/school/stu/circle/deleteArtCirclePost", CircleRoutes::delete)
                .add("/school/stu/circle/readMsgStatus", req -> {
                    for (String id : req.param("messageId").split(",")) {
                        JsonObject m = req.store().find("chatMsgs", id.trim());
                        if (m != null) m.addProperty("readed", 1);
                    }
                    return null;
                })
                .add("/school/stu/circle/postStuWorks", CircleRoutes::postWorks)
                .add("/school/stu/circle/postDiscussStuWorks", CircleRoutes::postWorks)
                .add("/school/stu/teacher/listTeacher", CircleRoutes::listTeacher)
                .list("/school/stu/works/discussProduct", "skus", "rankId")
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

    /** The circle topics that the teacher (param teacherId) wrote or commented on. */
    private static Object teachersQuestionsAndAnswers(Req req) {
        String teacher = req.param("teacherId");
        List<JsonObject> topics = posts(req, "circleTopics");
        topics.removeIf(t -> !teacher.equals(Store.text(part(t), "authorId")) && t.getAsJsonArray("msgs").asList().stream()
                .noneMatch(m -> teacher.equals(Store.text(m.getAsJsonObject(), "authorId"))));
        return Reply.page(req, entries(req, topics));
    }

    /** The topic or works part of a post. */
    private static JsonObject part(JsonObject post) {
        return post.has("works") ? post.getAsJsonObject("works") : post.getAsJsonObject("topic");
    }

    /**
     * The circle's posts of coll (class posts left out), filtered: "param=field" keeps those whose part's field equals
     * the param when it is given, "@field" those whose field is the signed-in user.
     */
    private static List<JsonObject> posts(Req req, String coll, String... filters) {
        List<JsonObject> out = req.store().where(coll, p -> !p.has("classId"));
        for (String f : filters) {
            String field = f.substring(f.indexOf(f.startsWith("@") ? '@' : '=') + 1);
            String value = f.startsWith("@") ? req.userId() : req.opt(f.substring(0, f.indexOf('=')));
            if (value != null) out.removeIf(p -> !value.equals(Store.text(part(p), field)));
        }
        return out;
    }

    /** A topic or work by id, or null. */
    private static JsonObject post(Req req, String id) {
        JsonObject t = req.store().find("circleTopics", id);
        return t != null ? t : req.store().find("circleWorks", id);
    }

    /** The signed-in user as the circle shows an author. */
    private static JsonObject author(Req req, JsonObject into) {
        JsonObject u = req.user();
        into.add("authorId", u.get("id"));
        into.add("authorName", u.get("name"));
        into.add("authorAvatar", u.get("avatar"));
        into.addProperty("gmtCreate", System.currentTimeMillis());
        return into;
    }

    /** Stores a new post {id, part: fields}; answers its id. */
    private static Object add(Req req, String coll, String partName, JsonObject fields) {
        String id = req.store().newId(coll);
        fields.addProperty("id", id);
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.add(partName, author(req, fields));
        post.add("likers", new JsonArray());
        post.add("msgs", new JsonArray());
        req.store().add(coll, counted(post));
        return id;
    }

    /** JSON {img, md, title, content, type}: a moment (type 1) or a question (type 2) of the user. */
    private static Object postTopic(Req req) {
        JsonObject b = req.json();
        String type = Store.text(b, "type");
        if (!"1".equals(type) && !"2".equals(type)) throw new Fail("param400", "参数type格式不正确");
        if (blank(b, "content") && blank(b, "title") && !b.has("img") && !b.has("md")) throw new Fail("param400", "请输入内容");
        JsonObject t = copy(b, "type", "title", "content", "img", "md");
        t.addProperty("authorRole", 1);
        return add(req, "circleTopics", "topic", t);
    }

    /**
     * JSON {img, md, type, tagType, desc, teacherId, stuDisId, orderId[, viewStatus]}: a work sent to a teacher for
     * review; a package the student holds (stuDisId) loses one use, a review order (orderId) becomes used.
     */
    private static Object postWorks(Req req) {
        JsonObject b = req.json();
        if (!b.has("img") && !b.has("md")) throw new Fail("param400", "请上传作品");
        if (req.store().find("teachers", Store.text(b, "teacherId")) == null) throw new Fail("data404", "请选择老师点评");
        JsonObject held = Store.text(b, "stuDisId") == null ? null : req.store().find("stuDiscusses", Store.text(b, "stuDisId"));
        if (held != null && req.userId().equals(Store.text(held, "userId"))) {
            if (held.get("leftCnt").getAsInt() <= 0) throw new Fail("discuss400", "点评次数已用完");
            held.addProperty("leftCnt", held.get("leftCnt").getAsInt() - 1);
        }
        String orderId = Store.text(b, "orderId");
        for (JsonObject o : req.store().where("orders", o -> orderId != null && !orderId.isEmpty() && o.has("item") && o.get("item").isJsonObject()
                && (orderId.equals(Store.text(o, "id")) || orderId.equals(Store.text(o.getAsJsonObject("item"), "orderId"))))) {
            o.getAsJsonObject("item").addProperty("isuse", 1);
        }
        JsonObject w = copy(b, "img", "md", "type", "tagType", "desc", "teacherId", "orderId");
        w.addProperty("viewStatus", b.has("viewStatus") ? b.get("viewStatus").getAsInt() : 1);
        w.addProperty("mark", 0);
        return add(req, "circleWorks", "works", w);
    }

    /** JSON {topicId, content, imageUrls, mds, type, replyTo {aid, msgId, authorName}, mark}: a comment or an answer. */
    private static Object comment(Req req) {
        JsonObject b = req.json();
        JsonObject post = post(req, req.param("topicId"));
        if (post == null) throw new Fail("data404", "内容已删除");
        if (blank(b, "content") && urls(b.get("imageUrls")).size() == 0 && urls(b.get("mds")).size() == 0) {
            throw new Fail("param400", "请输入评论内容");
        }
        JsonObject m = author(req, new JsonObject());
        m.addProperty("id", req.store().newId("circleMsgs"));
        m.addProperty("topicId", Store.text(post, "id"));
        m.addProperty("content", Store.text(b, "content"));
        m.add("imageUrls", urls(b.get("imageUrls")));
        m.add("mds", urls(b.get("mds")));
        m.addProperty("mark", "red".equals(Store.text(b, "mark")) ? "red" : "blue");
        JsonObject to = b.has("replyTo") && b.get("replyTo").isJsonObject() ? b.getAsJsonObject("replyTo") : null;
        boolean reply = to != null && Store.text(to, "aid") != null && !Store.text(to, "aid").isEmpty();
        if (reply) m.add("replyTo", to);
        post.getAsJsonArray("msgs").add(m);
        counted(post);
        // the notice to whom the comment reaches (the replied author, else the post's), not to oneself
        String toUser = reply ? Store.text(to, "aid") : Store.text(part(post), "authorId");
        if (toUser != null && !toUser.equals(req.userId())) {
            JsonObject notice = copy(m, "id", "topicId", "content", "authorName", "authorAvatar", "gmtCreate", "replyTo");
            notice.addProperty("type", post.has("works") ? "3" : Store.text(part(post), "type"));
            notice.addProperty("toUserId", toUser);
            notice.addProperty("readed", 0);
            req.store().add("chatMsgs", notice);
        }
        return Store.text(m, "id");
    }

    /** The notices to the user, newest first. */
    private static List<JsonObject> messages(Req req) {
        String me = req.userId();
        List<JsonObject> out = req.store().where("chatMsgs", m -> me.equals(Store.text(m, "toUserId")));
        out.sort(Comparator.comparingLong((JsonObject m) -> m.get("gmtCreate").getAsLong()).reversed());
        return out;
    }

    /** JSON {type, likeToId, authorId}: the user's like is added, or taken back when there is one (action add / del). */
    private static Object like(Req req) {
        JsonObject post = post(req, req.param("likeToId"));
        if (post == null) throw new Fail("data404", "内容已删除");
        JsonArray likers = post.getAsJsonArray("likers");
        int at = likerIndex(post, req.userId());
        if (at >= 0) {
            likers.remove(at);
        } else {
            JsonObject liker = new JsonObject();
            liker.add("authorId", req.user().get("id"));
            liker.add("authorName", req.user().get("name"));
            likers.add(liker);
        }
        counted(post);
        return action(at < 0);
    }

    private static int likerIndex(JsonObject post, String userId) {
        JsonArray likers = post.getAsJsonArray("likers");
        for (int i = 0; likers != null && i < likers.size(); i++) {
            if (userId.equals(Store.text(likers.get(i).getAsJsonObject(), "authorId"))) return i;
        }
        return -1;
    }

    /** JSON {type, likeToId, authorId}: collects the post, or takes the collect back. */
    private static Object collect(Req req) {
        String me = req.userId(), id = req.param("likeToId");
        if (post(req, id) == null) throw new Fail("data404", "内容已删除");
        List<JsonObject> mine = req.store().where("circleCollects", c -> me.equals(Store.text(c, "userId")) && id.equals(Store.text(c, "likeToId")));
        if (mine.isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("type", req.param("type"));
            c.addProperty("likeToId", id);
            c.addProperty("userId", me);
            c.addProperty("gmtCreate", System.currentTimeMillis());
            req.store().add("circleCollects", c);
        } else {
            mine.forEach(c -> req.store().remove("circleCollects", Store.text(c, "id")));
        }
        return action(mine.isEmpty());
    }

    /** The posts the user collected, latest collect first. */
    private static Object collected(Req req) {
        String me = req.userId();
        List<JsonObject> marks = req.store().where("circleCollects", c -> me.equals(Store.text(c, "userId")));
        marks.sort(Comparator.comparingLong((JsonObject c) -> c.get("gmtCreate").getAsLong()).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : marks) {
            JsonObject post = post(req, Store.text(c, "likeToId"));
            if (post != null) out.add(entry(req, post));
        }
        return Reply.page(req, out);
    }

    private static JsonObject action(boolean added) {
        JsonObject a = new JsonObject();
        a.addProperty("action", added ? "add" : "del");
        return a;
    }

    /** Id and type (1 works, 2 topic, 3 comment): only its author may delete it; with a post go its notices and collects. */
    private static Object delete(Req req) {
        String id = req.param("Id"), type = req.param("type"), me = req.userId();
        if ("3".equals(type)) {
            for (String coll : new String[]{"circleTopics", "circleWorks"}) {
                for (JsonObject post : req.store().all(coll)) {
                    JsonArray msgs = post.getAsJsonArray("msgs");
                    for (int i = 0; msgs != null && i < msgs.size(); i++) {
                        JsonObject m = msgs.get(i).getAsJsonObject();
                        if (!id.equals(Store.text(m, "id"))) continue;
                        if (!me.equals(Store.text(m, "authorId"))) throw new Fail("auth403", "只能删除自己发布的内容");
                        msgs.remove(i);
                        counted(post);
                        req.store().remove("chatMsgs", id);
                        return null;
                    }
                }
            }
            throw new Fail("data404", "记录不存在");
        }
        String coll = "1".equals(type) ? "circleWorks" : "2".equals(type) ? "circleTopics" : null;
        if (coll == null) throw new Fail("param400", "参数type格式不正确");
        JsonObject post = req.store().find(coll, id);
        if (post == null) throw new Fail("data404", "记录不存在");
        if (!me.equals(Store.text(part(post), "authorId"))) throw new Fail("auth403", "只能删除自己发布的内容");
        req.store().remove(coll, id);
        req.store().all("chatMsgs").removeIf(m -> id.equals(Store.text(m, "topicId")));
        req.store().all("circleCollects").removeIf(c -> id.equals(Store.text(c, "likeToId")));
        return null;
    }

    /** The ranking: public works a teacher has scored, best score first, at most ten (WorkRankListModel). */
    private static Object rank(Req req) {
        List<JsonObject> works = posts(req, "circleWorks");
        works.removeIf(w -> !"1".equals(Store.text(part(w), "viewStatus")) || !"1".equals(Store.text(part(w), "mark")));
        works.sort(Comparator.comparingDouble((JsonObject w) -> part(w).get("score").getAsDouble()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject w : works.subList(0, Math.min(10, works.size()))) out.add(part(counted(w.deepCopy())));
        return out;
    }

    /** Teachers who review works, by their province (areaId, "all" for every one): TeacherListModel. */
    private static Object listTeacher(Req req) {
        String area = req.opt("areaId");
        JsonArray out = new JsonArray();
        for (JsonObject t : req.store().all("teachers")) {
            if (!t.has("rankId") || area != null && !"all".equals(area) && !area.equals(Store.text(t, "areaId"))) continue;
            JsonObject v = copy(t, "id", "teacherName", "avatar", "rankId", "rankName");
            v.addProperty("price", t.has("discussPrice") ? t.get("discussPrice").getAsDouble() : 0);
            String rankId = Store.text(t, "rankId");
            req.store().where("skus", d -> rankId.equals(Store.text(d, "rankId")) && "0".equals(Store.text(d, "combo")))
                    .stream().findFirst().ifPresent(d -> v.add("paySetId", d.get("id")));
            out.add(v);
        }
        return out;
    }

    private static List<JsonObject> entries(Req req, List<JsonObject> posts) {
        posts.sort(Comparator.comparingLong((JsonObject p) -> part(p).get("gmtCreate").getAsLong()).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts) out.add(entry(req, p));
        return out;
    }

    /** A post as the signed-in user (if any) sees it: with its teacher, collected, mySelfLike and each comment's reply count. */
    private static JsonObject entry(Req req, JsonObject post) {
        JsonObject me = req.userOrNull(), e = counted(post.deepCopy());
        String myId = me == null ? "" : Store.text(me, "id"), id = Store.text(post, "id");
        if (e.has("works")) e.add("teacher", req.store().find("teachers", Store.text(part(e), "teacherId")));
        e.addProperty("collected", req.store().where("circleCollects",
                c -> id.equals(Store.text(c, "likeToId")) && myId.equals(Store.text(c, "userId"))).isEmpty() ? 0 : 1);
        e.addProperty("mySelfLike", likerIndex(e, myId) >= 0);
        for (JsonElement m : e.getAsJsonArray("msgs")) {
            String msgId = Store.text(m.getAsJsonObject(), "id");
            long replies = e.getAsJsonArray("msgs").asList().stream().filter(r -> r.getAsJsonObject().has("replyTo")
                    && msgId.equals(Store.text(r.getAsJsonObject().getAsJsonObject("replyTo"), "msgId"))).count();
            m.getAsJsonObject().addProperty("commentCnt", String.valueOf(replies));
            if (!m.getAsJsonObject().has("likeCnt")) m.getAsJsonObject().addProperty("likeCnt", "0");
        }
        e.addProperty("readed", 1);
        return e;
    }

    /** Sets the like and comment counts of the post's part from its likers and msgs. */
    private static JsonObject counted(JsonObject post) {
        if (!post.has("likers")) post.add("likers", new JsonArray());
        if (!post.has("msgs")) post.add("msgs", new JsonArray());
        part(post).addProperty("likeCnt", post.getAsJsonArray("likers").size());
        part(post).addProperty("commentCnt", post.getAsJsonArray("msgs").size());
        return post;
    }

    /** A list of URLs from a JSON array or a comma-separated text (the app sends both; "" means none). */
    private static JsonArray urls(JsonElement e) {
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        if (e != null && e.isJsonPrimitive()) for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) a.add(s.trim());
        return a;
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String f : fields) if (from.has(f)) to.add(f, from.get(f));
        return to;
    }

    private static boolean blank(JsonObject b, String field) {
        String v = Store.text(b, field);
        return v == null || v.trim().isEmpty();
    }
}
