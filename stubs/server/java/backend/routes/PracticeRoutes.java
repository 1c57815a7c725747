// Stands in for the app's backend (which can't be had here): the paths of practice, papers, art resources, classes and homework.
package backend.routes;

import static backend.Store.text;

import backend.Fail;
import backend.Reply;
import backend.Req;
import backend.Routes;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The paths of practice categories and papers, art resources, art books, collections, classes, class circle and
 * homework; seed data in stubs/server/data/practice.json.
 * Collections: "practiceCates" {id, parentId ("0" for a root), scene practice|art_res, name}; "papers"
 * {id, suiteId, tagId, senceType practice|exam, examType "1" past | "0" mock, title, desc, askCnt, examMinute,
 * joinedCnt, passedCnt, totalScore, passScore, price}; "suites" {id, title, senceItemIds (the papers it serves),
 * parts[{asks[]}]} and the students' records "practiceSubmits" are the question bank's (QuestionRoutes serves
 * the answering paths and submitRecordDetail); "artResources" (ArtResourceModel + type appreciation|material, tagId, srcYear,
 * srcProvince, srcExamType, srcSchool); "resourceRecords"; "schools" {name, province}; "artBooks" (+ tagId,
 * artType, chargeType); "artBookRes" (+ artBookId); "userCollections"; "classes" (ClassListInfoModel + classNo, studentIds; the home's
 * getClass lists them); "classWares"; "classResources"; class posts are the circle's "circleTopics" records ({id, topic, likers, msgs}) with a classId;
 * "classCircleReads"; "homeworks" (HomeworkSummaryModel + classId); "homeworkPresents" {homeworkId, userId,
 * submitTime, score, comment, mark, answerCell, enclosures}.
 * Purchases are the paid records of "orders" (course's trade paths make and list them; they stay unpaid here).
 */
public final class PracticeRoutes {
    private PracticeRoutes() {
    }

    public static void register(Routes r) {
        // practice categories and papers
        r.add("/bag/stu/practice/common/getPracticeCateGoryTree", PracticeRoutes::cateTree)
                .add("/bag/stu/practice/common/listMyExamCount", PracticeRoutes::listPapers)
                .add("/bag/stu/practice/common/countPapers", PracticeRoutes::countPapers)
                .add("/bag/stu/practice/common/countArtResource", PracticeRoutes::countArtResource)
                // art resources and art books
                .add("/bag/stu/qabank/pagedStuArtResources", PracticeRoutes::pagedArtResources)
                .add("/bag/stu/art/practice/getStuArtResources", req -> artView(req, Routes.record(req, "artResources", "id")))
                .add("/bag/stu/class/addOrEditResourceRecord", PracticeRoutes::resourceRecord)
                .add("/bag/stu/class/artResourceEnd", req -> {
                    resourceRecordOf(req, Routes.record(req, "artResources", "resourceId")).addProperty("finished", true);
                    return null;
                })
                .add("/bag/common/qabank/listSchool", req -> {
                    String province = req.opt("province");
                    return Store.array(req.store().where("schools", s -> province == null || province.equals(text(s, "province"))));
                })
                .add("/api/center/cs/ykartbook/queryArtBookList", req -> {
                    String tagId = req.opt("tagId"), title = req.opt("artTitle");
                    Set<String> tags = tagId == null ? null : subtree(req, tagId);
                    List<JsonObject> rows = Routes.select(req, "artBooks", "artType", "chargeType");
                    rows.removeIf(b -> tags != null && !tags.contains(text(b, "tagId")) || title != null && !text(b, "artTitle").contains(title));
                    return Reply.rows(req, rows);
                })
                .detail("/api/center/cs/ykartbook/getYkArtBook", "artBooks", "artBookId")
                .rows("/api/center/cs/ykartbook/queryArtBookResList", "artBookRes", "artBookId")
                .add("/api/center/cs/ykartbook/getYkArtBookRes", req -> {
                    JsonObject res = Routes.record(req, "artBookRes", "artBookResId");
                    res.addProperty("readCnt", num(res, "readCnt") + 1);
                    return res;
                })
                // collections
                .add("/api/center/cs/userCollection/getUserCollection", req -> collection(req, req.param("objectId")))
                .add("/api/center/cs/userCollection/addUserCollection", PracticeRoutes::addCollection)
                .add("/api/center/cs/userCollection/cancelUserCollection", req -> {
                    JsonObject c = collection(req, req.param("objectId"));
                    if (c == null) throw new Fail("data404", "未收藏");
                    return req.store().remove("userCollections", text(c, "id"));
                })
                .rows("/api/center/cs/userCollection/getPageCollectionList", "userCollections", "objectTypeId", "@user")
                .add("/bag/stu/collect/listCollects", PracticeRoutes::collectedAsks)
                // classes
                .add("/school/stu/class/addToClass", PracticeRoutes::joinClass)
                .add("/school/stu/class/exitClass", PracticeRoutes::exitClass)
                .list("/school/teacher/class/pagedClassWare", "classWares", "classId")
                .rows("/api/center/cs/ykclassres/queryClassResList", "classResources", "classId")
                // class circle
                .add("/school/common/classCircle/listCircleIdeaTopic", PracticeRoutes::classCircle)
                .add("/school/common/classCircle/postIdeaTopic", PracticeRoutes::postClassTopic)
                .add("/school/common/classCircle/readClassCircleIdeaTopic", PracticeRoutes::unreadClassTopics)
                // homework
                .add("/bag/stu/practice/listLeftHomeWork", PracticeRoutes::classHomework)
                .add("/bag/stu/practice/homework/homeworkDetail", req -> {
                    JsonObject h = Routes.record(req, "homeworks", "homeworkId"), out = new JsonObject();
                    out.addProperty("id", text(h, "id"));
                    out.addProperty("suiteId", text(h, "suiteId"));
                    out.addProperty("fromItemId", text(h, "suiteFrom"));
                    return out;
                })
                .add("/bag/stu/practice/homework/submitCustomHomework", PracticeRoutes::submitCustomHomework)
                .add("/school/stu/homework/stuHomework", PracticeRoutes::homeworkFeedback)
                .add("/bag/stu/homework/pagedMyHomeWork", PracticeRoutes::myHomework)
                .add("/bag/stu/homework/getMyHomeWorkStc", PracticeRoutes::homeworkStatistics);
    }

    // ---- practice categories and papers

    /** The roots of a scene, each with its subtree; every node gets data.data {askCnt, doneRate} of its papers. */
    private static Object cateTree(Req req) {
        String scene = req.param("scene");
        JsonArray roots = new JsonArray();
        for (JsonObject c : req.store().where("practiceCates", c -> scene.equals(text(c, "scene")) && "0".equals(text(c, "parentId")))) {
            roots.add(node(req, c));
        }
        return roots;
    }

    private static JsonObject node(Req req, JsonObject cate) {
        JsonObject n = new JsonObject();
        n.addProperty("id", text(cate, "id"));
        n.addProperty("name", text(cate, "name"));
        JsonArray subs = new JsonArray();
        for (JsonObject c : req.store().where("practiceCates", c -> text(cate, "id").equals(text(c, "parentId")))) subs.add(node(req, c));
        n.add("subCates", subs);
        Set<String> tags = subtree(req, text(cate, "id"));
        int askCnt = 0, papers = 0, done = 0;
        for (JsonObject p : req.store().where("papers", p -> "practice".equals(text(p, "senceType")) && tags.contains(text(p, "tagId")))) {
            askCnt += num(p, "askCnt");
            papers++;
            JsonObject s = submit(req, "practice", text(p, "id"));
            if (s != null && isObject(s, "practiceReport")) done++;
        }
        JsonObject stc = new JsonObject(), data = new JsonObject();
        stc.addProperty("askCnt", askCnt);
        stc.addProperty("doneRate", papers == 0 ? 0 : done * 100.0 / papers);
        data.add("data", stc);
        n.add("data", data);
        return n;
    }

    /** The category id and the ids of all categories below it. */
    private static Set<String> subtree(Req req, String id) {
        Set<String> out = new LinkedHashSet<>();
        List<String> todo = new ArrayList<>();
        todo.add(id);
        while (!todo.isEmpty()) {
            String c = todo.remove(todo.size() - 1);
            if (!out.add(c)) continue;
            for (JsonObject s : req.store().where("practiceCates", s -> c.equals(text(s, "parentId")))) todo.add(text(s, "id"));
        }
        return out;
    }

    /** Papers of a category: senceType practice, or type exam with examType "1" (past) / "0" (mock). */
    private static Object listPapers(Req req) {
        String tagId = req.param("tagId");
        String scene = req.opt("senceType") != null ? req.opt("senceType") : req.opt("type") != null ? req.opt("type") : "practice";
        String examType = req.opt("examType");
        JsonArray out = new JsonArray();
        for (JsonObject p : req.store().where("papers", p -> tagId.equals(text(p, "tagId")) && scene.equals(text(p, "senceType"))
                && (examType == null || examType.equals(text(p, "examType"))))) {
            JsonObject row = new JsonObject();
            JsonObject s = req.userOrNull() == null ? null : submit(req, scene, text(p, "id"));
            JsonObject report = s == null ? null : isObject(s, "examReport") ? s.getAsJsonObject("examReport")
                    : isObject(s, "practiceReport") ? s.getAsJsonObject("practiceReport") : null;
            row.addProperty("paperStatus", report == null ? 0 : 1);
            row.addProperty("score", report != null && report.has("score") ? report.get("score").getAsDouble() : 0);
            row.add("paperI", p);
            out.add(row);
        }
        return out;
    }

    private static JsonObject submit(Req req, String scene, String itemId) {
        String me = req.userId();
        List<JsonObject> found = req.store().where("practiceSubmits", s -> me.equals(text(s, "userId"))
                && scene.equals(text(s, "senceType")) && itemId.equals(text(s, "senceItemId")));
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static Object countPapers(Req req) {
        JsonArray out = new JsonArray();
        int askCnt = 0, answered = 0;
        for (JsonObject p : req.store().where("papers", p -> "practice".equals(text(p, "senceType")))) {
            askCnt += num(p, "askCnt");
            JsonObject s = submit(req, "practice", text(p, "id"));
            if (s != null) answered += req.store().where("answerCells", c -> text(s, "id").equals(text(c, "submitId"))).size();
        }
        JsonObject practice = new JsonObject();
        practice.addProperty("senceType", "practice");
        practice.addProperty("askCnt", askCnt);
        practice.addProperty("answerNum", answered);
        out.add(practice);
        for (String[] kind : new String[][]{{"1", "2000"}, {"0", "3000"}}) {
            JsonObject exam = new JsonObject();
            exam.addProperty("senceType", "exam");
            exam.addProperty("examTagId", kind[1]);
            exam.addProperty("paperSize", req.store().where("papers", p -> "exam".equals(text(p, "senceType")) && kind[0].equals(text(p, "examType"))).size());
            out.add(exam);
        }
        return out;
    }

    private static Object countArtResource(Req req) {
        JsonArray out = new JsonArray();
        for (String type : new String[]{"appreciation", "material"}) {
            JsonObject c = new JsonObject();
            c.addProperty("type", type);
            c.addProperty("resourceCnt", req.store().where("artResources", a -> type.equals(text(a, "type"))).size());
            out.add(c);
        }
        return out;
    }

    // ---- art resources

    /** Art resources of a type, filtered by category (and those below it), year, province, exam type and school. */
    private static Object pagedArtResources(Req req) {
        String tagId = req.opt("tagId");
        Set<String> tags = tagId == null ? null : subtree(req, tagId);
        List<JsonObject> found = Routes.select(req, "artResources", "type", "srcYear", "srcProvince", "srcExamType", "srcSchool");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : found) if (tags == null || tags.contains(text(a, "tagId"))) rows.add(artView(req, a));
        return Reply.page(req, rows);
    }

    /** {isBuy, artResource}: isBuy "1" when the student holds a paid order for the resource. */
    private static JsonObject artView(Req req, JsonObject art) {
        JsonObject v = new JsonObject();
        v.addProperty("isBuy", paid(req, text(art, "id")) ? "1" : "0");
        v.add("artResource", art);
        return v;
    }

    private static boolean paid(Req req, String skuId) {
        JsonObject me = req.userOrNull();
        if (me == null) return false;
        String id = text(me, "id");
        return !req.store().where("orders", o -> id.equals(text(o, "userId")) && "paid".equals(text(o, "status"))
                && o.has("item") && skuId.equals(text(o.getAsJsonObject("item"), "skuId"))).isEmpty();
    }

    /** JSON {artResourceId, textRead, audioRead, videoRead}: counts the read on the resource and the student's record. */
    private static Object resourceRecord(Req req) {
        JsonObject art = Routes.record(req, "artResources", "artResourceId"), rec = resourceRecordOf(req, art);
        for (String[] k : new String[][]{{"textRead", "textReadCnt"}, {"audioRead", "audioReadCnt"}, {"videoRead", "videoreadCnt"}}) {
            if ("1".equals(req.opt(k[0]))) {
                art.addProperty(k[1], num(art, k[1]) + 1);
                rec.addProperty(k[0], true);
            }
        }
        return null;
    }

    private static JsonObject resourceRecordOf(Req req, JsonObject art) {
        String me = req.userId(), id = text(art, "id");
        List<JsonObject> found = req.store().where("resourceRecords", r -> me.equals(text(r, "userId")) && id.equals(text(r, "artResourceId")));
        if (!found.isEmpty()) return found.get(0);
        JsonObject r = new JsonObject();
        r.addProperty("userId", me);
        r.addProperty("artResourceId", id);
        return req.store().add("resourceRecords", r);
    }

    // ---- collections

    private static JsonObject collection(Req req, String objectId) {
        String me = req.userId(), type = req.param("objectTypeId");
        List<JsonObject> found = req.store().where("userCollections", c -> me.equals(text(c, "userId"))
                && type.equals(text(c, "objectTypeId")) && objectId.equals(text(c, "objectId")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static Object addCollection(Req req) {
        if (collection(req, req.param("objectId")) != null) return true;
        JsonObject c = new JsonObject();
        c.addProperty("userId", req.userId());
        c.addProperty("objectTypeId", req.param("objectTypeId"));
        c.addProperty("objectId", req.param("objectId"));
        c.addProperty("objectName", req.opt("objectName"));
        c.addProperty("objectNote", req.opt("note"));
        c.addProperty("gmtCreate", System.currentTimeMillis());
        req.store().add("userCollections", c);
        return true;
    }

    /**
     * The student's collected questions (the question bank's "collectAsks") by practice category: the categories
     * below a root, each with the categories below it that hold collected questions: {categoryNode, collectAsks
     * [{id, ask, answerCell (the student's last answer)}]}.
     */
    private static Object collectedAsks(Req req) {
        String me = req.userId();
        JsonArray out = new JsonArray();
        for (JsonObject root : req.store().where("practiceCates", c -> "practice".equals(text(c, "scene")) && "0".equals(text(c, "parentId")))) {
            for (JsonObject top : req.store().where("practiceCates", c -> text(root, "id").equals(text(c, "parentId")))) {
                JsonArray subs = new JsonArray();
                for (String cateId : subtree(req, text(top, "id"))) {
                    JsonArray asks = new JsonArray();
                    for (JsonObject c : req.store().where("collectAsks", c -> me.equals(text(c, "userId")))) {
                        JsonObject ask = ask(req, text(c, "askId"));
                        if (ask == null || !cateId.equals(text(ask, "tagId"))) continue;
                        JsonObject row = new JsonObject();
                        row.addProperty("id", text(c, "id"));
                        row.add("ask", ask);
                        JsonObject cell = null;
                        for (JsonObject a : req.store().where("answerCells", a -> text(ask, "id").equals(text(a, "askId")))) {
                            JsonObject s = req.store().find("practiceSubmits", text(a, "submitId"));
                            if (s != null && me.equals(text(s, "userId"))) cell = a;
                        }
                        if (cell != null) row.add("answerCell", cell);
                        asks.add(row);
                    }
                    if (asks.size() == 0) continue;
                    JsonObject sub = new JsonObject();
                    sub.add("categoryNode", categoryNode(req.store().find("practiceCates", cateId)));
                    sub.add("collectAsks", asks);
                    subs.add(sub);
                }
                if (subs.size() == 0) continue;
                JsonObject group = new JsonObject();
                group.add("categoryNode", categoryNode(top));
                group.add("subList", subs);
                out.add(group);
            }
        }
        return out;
    }

    private static JsonObject categoryNode(JsonObject cate) {
        JsonObject n = new JsonObject();
        n.addProperty("id", text(cate, "id"));
        n.addProperty("name", text(cate, "name"));
        n.addProperty("pId", text(cate, "parentId"));
        n.addProperty("scene", text(cate, "scene"));
        return n;
    }

    /** A question of any suite, by id. */
    private static JsonObject ask(Req req, String askId) {
        for (JsonObject s : req.store().all("suites")) {
            for (JsonElement p : s.getAsJsonArray("parts")) {
                for (JsonElement a : p.getAsJsonObject().getAsJsonArray("asks")) {
                    if (askId.equals(text(a.getAsJsonObject(), "id"))) return a.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- classes

    private static Object joinClass(Req req) {
        String me = req.userId();
        JsonObject claxx = req.store().findBy("classes", "classNo", req.param("classCode"));
        if (claxx == null) throw new Fail("class404", "班级不存在，请核对班级号");
        String classId = text(claxx, "id");
        if (member(req, me, classId)) throw new Fail("class400", "您已在该班级中");
        if (!claxx.has("studentIds")) claxx.add("studentIds", new JsonArray());
        claxx.getAsJsonArray("studentIds").add(me);
        claxx.addProperty("studentNum", num(claxx, "studentNum") + 1);
        return new JsonArray();
    }

    /** Whether the student is in the class (its "studentIds", which the home's getClass reads too). */
    private static boolean member(Req req, String userId, String classId) {
        JsonObject claxx = req.store().find("classes", classId);
        if (claxx == null || !claxx.has("studentIds")) return false;
        for (JsonElement id : claxx.getAsJsonArray("studentIds")) if (userId.equals(id.getAsString())) return true;
        return false;
    }

    private static Object exitClass(Req req) {
        String me = req.userId();
        JsonObject claxx = Routes.record(req, "classes", "classId");
        if (!member(req, me, text(claxx, "id"))) throw new Fail("class400", "您不在该班级中");
        claxx.getAsJsonArray("studentIds").remove(new JsonPrimitive(me));
        claxx.addProperty("studentNum", Math.max(0, num(claxx, "studentNum") - 1));
        return new JsonArray();
    }

    private static JsonObject myClass(Req req) {
        JsonObject claxx = Routes.record(req, "classes", "classId");
        if (!member(req, req.userId(), text(claxx, "id"))) throw new Fail("class403", "您不在该班级中");
        return claxx;
    }

    // ---- class circle

    /** The class's posts, newest first, with mySelfLike for the student (likes and comments are the circle's paths). */
    private static Object classCircle(Req req) {
        String me = req.userId(), classId = text(myClass(req), "id");
        List<JsonObject> posts = req.store().where("circleTopics", t -> classId.equals(text(t, "classId")));
        posts.sort(Comparator.comparingLong((JsonObject t) -> t.getAsJsonObject("topic").get("gmtCreate").getAsLong()).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : posts) {
            JsonObject e = t.deepCopy();
            boolean liked = false;
            if (t.has("likers")) for (JsonElement l : t.getAsJsonArray("likers")) liked |= me.equals(text(l.getAsJsonObject(), "authorId"));
            e.addProperty("mySelfLike", liked);
            e.addProperty("readed", 1);
            rows.add(e);
        }
        readNow(req, me, classId);
        return Reply.page(req, rows);
    }

    private static void readNow(Req req, String me, String classId) {
        List<JsonObject> found = req.store().where("classCircleReads", r -> me.equals(text(r, "userId")) && classId.equals(text(r, "classId")));
        JsonObject r = found.isEmpty() ? req.store().add("classCircleReads", new JsonObject()) : found.get(0);
        r.addProperty("userId", me);
        r.addProperty("classId", classId);
        r.addProperty("time", System.currentTimeMillis());
    }

    /** Posts of others in the class since the student last read the class circle. */
    private static Object unreadClassTopics(Req req) {
        String me = req.userId(), classId = text(myClass(req), "id");
        List<JsonObject> read = req.store().where("classCircleReads", r -> me.equals(text(r, "userId")) && classId.equals(text(r, "classId")));
        long since = read.isEmpty() ? 0 : read.get(0).get("time").getAsLong();
        return req.store().where("circleTopics", t -> classId.equals(text(t, "classId"))
                && !me.equals(text(t.getAsJsonObject("topic"), "authorId"))
                && t.getAsJsonObject("topic").get("gmtCreate").getAsLong() > since).size();
    }

    /** JSON {classId, content, img[], md[]}: a moment of the student in the class circle. */
    private static Object postClassTopic(Req req) {
        JsonObject body = req.json(), student = req.user();
        String classId = text(myClass(req), "id"), content = req.opt("content");
        JsonArray img = body.has("img") && body.get("img").isJsonArray() ? body.getAsJsonArray("img") : new JsonArray();
        JsonArray md = body.has("md") && body.get("md").isJsonArray() ? body.getAsJsonArray("md") : new JsonArray();
        if ((content == null || content.trim().isEmpty()) && img.size() == 0 && md.size() == 0) throw new Fail("param400", "请输入内容");
        String id = req.store().newId("circleTopics");
        JsonObject topic = new JsonObject();
        topic.addProperty("id", id);
        topic.addProperty("type", "1");
        topic.addProperty("title", "");
        topic.addProperty("content", content == null ? "" : content);
        topic.addProperty("authorId", text(student, "id"));
        topic.addProperty("authorName", text(student, "name"));
        topic.addProperty("authorAvatar", text(student, "avatar"));
        topic.addProperty("authorRole", 1);
        topic.addProperty("gmtCreate", System.currentTimeMillis());
        topic.addProperty("likeCnt", 0);
        topic.addProperty("commentCnt", 0);
        topic.add("img", img);
        topic.add("md", md);
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.addProperty("classId", classId);
        post.add("topic", topic);
        post.add("likers", new JsonArray());
        post.add("msgs", new JsonArray());
        req.store().add("circleTopics", post);
        return id;
    }

    // ---- homework

    private static String classIdOf(Req req, String homeworkId) {
        JsonObject h = req.store().find("homeworks", homeworkId);
        return h == null ? "" : text(h, "classId");
    }

    /** Homework of a class: status "0" the student has not handed in, "1" handed in. */
    private static Object classHomework(Req req) {
        String classId = text(myClass(req), "id"), status = req.opt("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : req.store().where("homeworks", h -> classId.equals(text(h, "classId")))) {
            JsonObject row = homeworkRow(req, h);
            boolean done = row.has("present") || row.has("submit");
            if (status == null || "1".equals(status) == done) rows.add(row);
        }
        return Reply.page(req, rows);
    }

    /** {homeworkId, summary (dateLine and lastJoinedTime in seconds), submit (objective: the record with a report), present (custom: the hand-in)}. */
    private static JsonObject homeworkRow(Req req, JsonObject h) {
        String id = text(h, "id");
        JsonObject row = new JsonObject(), summary = h.deepCopy();
        row.addProperty("homeworkId", id);
        JsonObject present = present(req, id);
        JsonObject s = submit(req, "homework", id);
        if (s != null && !(s.has("submitted") && s.get("submitted").getAsBoolean())) s = null;
        if (present != null) {
            row.add("present", present);
            summary.addProperty("lastJoinedTime", present.get("submitTime").getAsLong() / 1000);
        } else if (s != null) {
            row.add("submit", s);
            summary.addProperty("lastJoinedTime", s.get("startedAt").getAsLong() / 1000);
        }
        row.add("summary", summary);
        return row;
    }

    private static JsonObject present(Req req, String homeworkId) {
        String me = req.userId();
        List<JsonObject> found = req.store().where("homeworkPresents", p -> me.equals(text(p, "userId")) && homeworkId.equals(text(p, "homeworkId")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** JSON {homeworkId, stuId, right, answer{type "sub", sub{imgs|mds, text}}}: hands in (or again) custom homework. */
    private static Object submitCustomHomework(Req req) {
        JsonObject body = req.json(), h = Routes.record(req, "homeworks", "homeworkId");
        if (!member(req, req.userId(), text(h, "classId"))) throw new Fail("class403", "您不在该班级中");
        if (!body.has("answer") || !body.get("answer").isJsonObject()) throw new Fail("param400", "缺少参数answer");
        JsonObject present = present(req, text(h, "id"));
        if (present == null) {
            present = new JsonObject();
            present.addProperty("homeworkId", text(h, "id"));
            present.addProperty("userId", req.userId());
            req.store().add("homeworkPresents", present);
            h.addProperty("joinedCnt", num(h, "joinedCnt") + 1);
        }
        JsonObject cell = new JsonObject();
        cell.add("answer", body.get("answer"));
        present.add("answerCell", cell);
        present.addProperty("submitTime", System.currentTimeMillis());
        present.addProperty("mark", 0);
        present.addProperty("score", 0);
        present.addProperty("comment", "");
        return text(present, "id");
    }

    /** The student's hand-in of a homework with the teacher's review. */
    private static Object homeworkFeedback(Req req) {
        JsonObject h = Routes.record(req, "homeworks", "homeworkId"), present = present(req, text(h, "id")), student = req.user();
        if (present == null) throw new Fail("data404", "尚未提交作业");
        JsonObject out = new JsonObject(), who = new JsonObject(), dto = new JsonObject();
        who.addProperty("name", text(student, "name"));
        who.addProperty("avatar", text(student, "avatar"));
        dto.add("homeworkPresent", present);
        out.add("student", who);
        out.add("musicHomeworkCntDto", dto);
        return out;
    }

    /** The homework the student handed in, in all classes, newest first; custom=1 keeps custom homework only. */
    private static Object myHomework(Req req) {
        boolean customOnly = "1".equals(req.opt("custom"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : req.store().all("homeworks")) {
            if (customOnly && !h.get("custom").getAsBoolean()) continue;
            if (!member(req, req.userId(), text(h, "classId"))) continue;
            JsonObject row = homeworkRow(req, h);
            if (row.has("present") || row.has("submit")) rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.getAsJsonObject("summary").has("lastJoinedTime")
                ? r.getAsJsonObject("summary").get("lastJoinedTime").getAsLong() : 0).reversed());
        return Reply.page(req, rows);
    }

    /** Right and wrong answers (rates as fractions) of the student's objective homework, per day of the seven days up to endTime (s). */
    private static Object homeworkStatistics(Req req) {
        String me = req.userId();
        long end = req.opt("endTime") != null ? Long.parseLong(req.param("endTime")) * 1000 : System.currentTimeMillis();
        LocalDate last = Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault()).toLocalDate();
        JsonArray datas = new JsonArray();
        int right = 0, total = 0;
        for (int i = 6; i >= 0; i--) {
            LocalDate day = last.minusDays(i);
            int r = 0, e = 0;
            for (JsonObject s : req.store().where("practiceSubmits", s -> me.equals(text(s, "userId")) && "homework".equals(text(s, "senceType"))
                    && isObject(s, "practiceReport"))) {
                LocalDate d = Instant.ofEpochMilli(s.get("startedAt").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
                if (!d.equals(day)) continue;
                r += num(s.getAsJsonObject("practiceReport"), "rightCnt");
                e += num(s.getAsJsonObject("practiceReport"), "errorCnt");
            }
            JsonObject d = new JsonObject();
            d.addProperty("dateDay", day.toString());
            d.addProperty("rightCnt", r);
            d.addProperty("errorCnt", e);
            d.addProperty("rightRate", r + e == 0 ? 0 : (double) r / (r + e));
            datas.add(d);
            right += r;
            total += r + e;
        }
        JsonObject out = new JsonObject();
        out.addProperty("rightRate", total == 0 ? 0 : (double) right / total);
        out.add("datas", datas);
        return out;
    }

    // ---- helpers

    private static boolean isObject(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonObject();
    }

    private static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
