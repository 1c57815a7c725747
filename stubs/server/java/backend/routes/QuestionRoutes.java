// Stands in for the app's backend (which can't be had here): the paths of the question bank (practice papers, answers, reports, collections).
package backend.routes;

import backend.Fail;
import backend.Req;
import backend.Routes;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The paths of the question bank; seed in questions.json. Collections:
 * "suites" (a paper: id, title, senceItemIds = the practice items and papers that open it, parts[].asks[] in the
 * shape of QuestionAsksModel); at run time "practiceSubmits" (one answering record of a student on a scene item:
 * numeric id, userId, senceType practice/exam/homework, senceItemId, suiteId, homeworkId, startedAt, and after
 * submitting: submitted, spendTime in minutes, practiceReport or examReport), "answerCells" (submitId, askId,
 * answer, right, score, listenSingScore), "collectAsks" (userId, askId, tagId, submitId), "questionErrors"
 * (userId, questionId, remarks), "learningMinutes" (userId, minute).
 * <p>
 * Choice answers are right when their option numbers equal rightAnswer.indexs, blanks when each text equals the
 * option text of its number; the writing types (listen_write, melody_write, composition) carry the right flag the
 * app sends. A sight-singing recording (listen_sing) is not listened to: it gets full marks when one was sent.
 */
public final class QuestionRoutes {
    private static final List<String> OBJECTIVE = Arrays.asList("radio", "multi", "judge", "blank");

    private QuestionRoutes() {
    }

    public static void register(Routes r) {
        r.add("/bag/stu/practice/common/submitRecordDetail",
                        req -> detail(req, req.param("senceType"), req.param("senceItemId"), null, null))
                .add("/bag/stu/practice/homework/submitRecordDetail",
                        req -> detail(req, "homework", req.param("homeworkId"), req.param("suiteId"), req.param("homeworkId")))
                .add("/bag/stu/practice/common/submitAnswerCell", QuestionRoutes::answerCell)
                .add("/bag/stu/practice/common/submitPaper", req -> submit(req, req.param("submitId")))
                .add("/bag/stu/practice/homework/submitHomework", req -> {
                    JsonObject submit = ownSubmit(req, req.param("submitId"));
                    if (!req.param("homeworkId").equals(Store.text(submit, "homeworkId"))) throw new Fail("param400", "作业与答题记录不符");
                    return submit(req, req.param("submitId"));
                })
                .add("/bag/stu/practice/saveQuestionError", req -> {
                    JsonObject e = new JsonObject();
                    e.addProperty("userId", req.userId());
                    e.addProperty("questionId", req.param("questionId"));
                    e.addProperty("remarks", req.param("remarks"));
                    e.addProperty("gmtCreate", System.currentTimeMillis());
                    req.store().add("questionErrors", e);
                    return new JsonArray();
                })
                .add("/bag/stu/collect/booleanCollect", req -> collected(req, req.param("askId")) != null)
                .add("/bag/stu/collect/addCollectAsk", req -> {
                    String askId = req.param("askId");
                    if (ask(req, askId) == null) throw new Fail("data404", "试题不存在");
                    JsonObject c = collected(req, askId);
                    if (c == null) {
                        c = new JsonObject();
                        c.addProperty("userId", req.userId());
                        c.addProperty("askId", askId);
                        c.addProperty("tagId", req.opt("tagId"));
                        c.addProperty("submitId", req.opt("submitId"));
                        c.addProperty("gmtCreate", System.currentTimeMillis());
                        req.store().add("collectAsks", c);
                    }
                    return Store.text(c, "id");
                })
                .add("/bag/stu/collect/removeCollectAsk", req -> {
                    JsonObject c = collected(req, req.param("askId"));
                    return c != null && req.store().remove("collectAsks", Store.text(c, "id"));
                })
                .add("/bag/admin/qabank/unitAskStc", req -> {
                    String askId = req.param("id");
                    int total = 0, right = 0;
                    for (JsonObject cell : req.store().where("answerCells", c -> askId.equals(Store.text(c, "askId")))) {
                        if (!answered(cell)) continue;
                        total++;
                        if (cell.get("right").getAsInt() == 1) right++;
                    }
                    JsonObject stc = new JsonObject();
                    stc.addProperty("rightCnt", right);
                    stc.addProperty("total", total);
                    return stc;
                })
                .add("/bag/stu/report/putLearningMinute", req -> {
                    JsonObject m = new JsonObject();
                    m.addProperty("userId", req.userId());
                    m.addProperty("minute", Math.max(0, req.optInt("minute", 0)));
                    m.addProperty("gmtCreate", System.currentTimeMillis());
                    req.store().add("learningMinutes", m);
                    return null;
                });
    }

    /** The paper of a scene item: the suite of that id, or the one whose senceItemIds hold it. */
    private static JsonObject suite(Req req, String id) {
        JsonObject s = req.store().find("suites", id);
        if (s != null) return s;
        for (JsonObject c : req.store().all("suites")) {
            if (c.has("senceItemIds")) for (JsonElement e : c.getAsJsonArray("senceItemIds")) if (id.equals(e.getAsString())) return c;
        }
        throw new Fail("data404", "试卷不存在");
    }

    /** The student's record on the scene item (made on first open), the paper and the answers given so far. */
    private static JsonObject detail(Req req, String senceType, String itemId, String suiteId, String homeworkId) {
        String user = req.userId();
        JsonObject suite = suite(req, suiteId != null ? suiteId : itemId);
        JsonObject submit = null;
        for (JsonObject s : req.store().all("practiceSubmits")) {
            if (user.equals(Store.text(s, "userId")) && senceType.equals(Store.text(s, "senceType")) && itemId.equals(Store.text(s, "senceItemId"))) submit = s;
        }
        if (submit == null) {
            submit = new JsonObject();
            submit.addProperty("id", String.valueOf(5001 + req.store().all("practiceSubmits").size()));
            submit.addProperty("userId", user);
            submit.addProperty("senceType", senceType);
            submit.addProperty("senceItemId", itemId);
            submit.addProperty("suiteId", Store.text(suite, "id"));
            if (homeworkId != null) submit.addProperty("homeworkId", homeworkId);
            submit.addProperty("startedAt", System.currentTimeMillis());
            submit.addProperty("spendTime", 0);
            req.store().add("practiceSubmits", submit);
        }
        JsonObject suiteAsk = new JsonObject();
        suiteAsk.addProperty("id", Store.text(suite, "id"));
        suiteAsk.addProperty("title", Store.text(suite, "title"));
        suiteAsk.add("parts", suite.get("parts").deepCopy());
        JsonObject data = new JsonObject();
        data.add("submited", submit);
        data.add("suiteAsk", suiteAsk);
        data.add("answerSheet", Store.array(cells(req, Store.text(submit, "id"))));
        return data;
    }

    private static JsonObject ownSubmit(Req req, String id) {
        JsonObject s = req.store().find("practiceSubmits", id);
        if (s == null || !req.userId().equals(Store.text(s, "userId"))) throw new Fail("data404", "答题记录不存在");
        return s;
    }

    private static List<JsonObject> cells(Req req, String submitId) {
        return req.store().where("answerCells", c -> submitId.equals(Store.text(c, "submitId")));
    }

    /** An ask of any paper, by id. */
    private static JsonObject ask(Req req, String askId) {
        for (JsonObject s : req.store().all("suites")) {
            for (JsonElement p : s.getAsJsonArray("parts")) {
                for (JsonElement a : p.getAsJsonObject().getAsJsonArray("asks")) {
                    if (askId.equals(Store.text(a.getAsJsonObject(), "id"))) return a.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** JSON body {id?, submitId, askId, answer {type, indexs | blanks | sub}, right?}: keeps one cell per ask, marked. */
    private static Object answerCell(Req req) {
        JsonObject body = req.json();
        JsonObject submit = ownSubmit(req, req.param("submitId"));
        String askId = req.param("askId");
        JsonObject ask = ask(req, askId);
        if (ask == null) throw new Fail("data404", "试题不存在");
        JsonObject answer = body.has("answer") && body.get("answer").isJsonObject() ? body.getAsJsonObject("answer").deepCopy() : new JsonObject();
        if (answer.has("indexs")) answer.add("indexs", numbers(answer.getAsJsonArray("indexs")));
        String type = Store.text(ask, "type");
        boolean right;
        String singScore = null;
        if ("blank".equals(type)) {
            right = blanksRight(ask, answer);
        } else if ("listen_sing".equals(type)) {
            JsonObject sub = answer.has("sub") ? answer.getAsJsonObject("sub") : new JsonObject();
            right = sub.has("mds") && sub.getAsJsonArray("mds").size() > 0;
            singScore = right ? "100" : "0";
        } else if ("listen_write".equals(type) || "melody_write".equals(type) || "composition".equals(type)) {
            right = req.optInt("right", 0) == 1;
        } else {
            JsonArray want = ask.has("rightAnswer") ? ask.getAsJsonObject("rightAnswer").getAsJsonArray("indexs") : new JsonArray();
            right = answer.has("indexs") && numbers(want).equals(answer.getAsJsonArray("indexs"));
        }
        String submitId = Store.text(submit, "id");
        JsonObject cell = null;
        for (JsonObject c : cells(req, submitId)) if (askId.equals(Store.text(c, "askId"))) cell = c;
        if (cell == null) {
            cell = new JsonObject();
            cell.addProperty("submitId", submitId);
            cell.addProperty("askId", askId);
            req.store().add("answerCells", cell);
        }
        cell.add("answer", answer);
        cell.addProperty("right", right ? 1 : 0);
        cell.addProperty("score", right ? points(ask) : 0);
        if (singScore != null) cell.addProperty("listenSingScore", singScore);
        return cell;
    }

    /** Option numbers as sorted ints ("1", 3 and "" alike), so an answer compares with rightAnswer.indexs. */
    private static JsonArray numbers(JsonArray in) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : in) {
            String s = e.isJsonNull() ? "" : e.getAsString().trim();
            if (s.matches("-?\\d+")) list.add(Integer.parseInt(s));
        }
        list.sort(null);
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static boolean blanksRight(JsonObject ask, JsonObject answer) {
        if (!answer.has("blanks") || answer.getAsJsonArray("blanks").size() == 0) return false;
        Map<Integer, String> given = new LinkedHashMap<>();
        for (JsonElement b : answer.getAsJsonArray("blanks")) {
            JsonObject o = b.getAsJsonObject();
            given.put(o.get("num").getAsInt(), Store.text(o, "text"));
        }
        for (JsonElement e : ask.getAsJsonArray("opts")) {
            JsonObject opt = e.getAsJsonObject();
            String text = given.get(opt.get("num").getAsInt());
            if (text == null || !text.trim().equals(Store.text(opt, "text"))) return false;
        }
        return true;
    }

    private static boolean answered(JsonObject cell) {
        JsonObject a = cell.has("answer") ? cell.getAsJsonObject("answer") : new JsonObject();
        if (a.has("indexs")) return a.getAsJsonArray("indexs").size() > 0;
        if (a.has("blanks")) return a.getAsJsonArray("blanks").size() > 0;
        return cell.has("right");
    }

    private static double points(JsonObject ask) {
        String s = Store.text(ask, "score");
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** Hands the record in: its report is worked out from the answer cells (a second hand-in works it out again). */
    private static JsonObject submit(Req req, String submitId) {
        JsonObject submit = ownSubmit(req, submitId);
        JsonObject suite = suite(req, Store.text(submit, "suiteId"));
        Map<String, JsonObject> byAsk = new LinkedHashMap<>();
        for (JsonObject c : cells(req, submitId)) byAsk.put(Store.text(c, "askId"), c);
        int total = 0, rightCnt = 0, errorCnt = 0, unSubmit = 0;
        double full = 0, score = 0, objectScore = 0, subScore = 0;
        Map<String, double[]> byType = new LinkedHashMap<>(); // type -> {asks, right asks, points got, points}
        for (JsonElement p : suite.getAsJsonArray("parts")) {
            for (JsonElement e : p.getAsJsonObject().getAsJsonArray("asks")) {
                JsonObject ask = e.getAsJsonObject();
                JsonObject cell = byAsk.get(Store.text(ask, "id"));
                String type = Store.text(ask, "type");
                double pts = points(ask);
                boolean right = cell != null && cell.get("right").getAsInt() == 1;
                double got = right ? pts : 0;
                total++;
                full += pts;
                score += got;
                if (OBJECTIVE.contains(type)) objectScore += got; else subScore += got;
                if (cell == null || !answered(cell)) unSubmit++;
                else if (right) rightCnt++;
                else errorCnt++;
                double[] t = byType.computeIfAbsent(type, k -> new double[4]);
                t[0]++;
                if (right) t[1]++;
                t[2] += got;
                t[3] += pts;
            }
        }
        submit.addProperty("submitted", true);
        submit.addProperty("spendTime", (int) ((System.currentTimeMillis() - submit.get("startedAt").getAsLong()) / 60000));
        if ("exam".equals(Store.text(submit, "senceType"))) {
            JsonObject report = new JsonObject();
            report.addProperty("fullMark", full);
            report.addProperty("passedScore", (int) Math.round(full * 0.6));
            report.addProperty("score", score);
            report.addProperty("objectScore", (int) Math.round(objectScore));
            report.addProperty("subScore", (int) Math.round(subScore));
            JsonArray summaries = new JsonArray();
            byType.forEach((type, t) -> {
                JsonObject s = new JsonObject();
                s.addProperty("type", type);
                s.addProperty("rightRate", Math.round(t[1] / t[0] * 100) / 100.0);
                s.addProperty("rightScore", t[2]);
                s.addProperty("totalScore", (int) Math.round(t[3]));
                summaries.add(s);
            });
            report.add("summaries", summaries);
            submit.add("examReport", report);
        } else {
            JsonObject report = new JsonObject();
            report.addProperty("totalCnt", total);
            report.addProperty("rightCnt", rightCnt);
            report.addProperty("errorCnt", errorCnt);
            report.addProperty("unSubmitCnt", unSubmit);
            report.addProperty("rightRate", total == 0 ? 0 : Math.round(rightCnt * 100.0 / total) / 100.0);
            submit.add("practiceReport", report);
        }
        return submit;
    }

    private static JsonObject collected(Req req, String askId) {
        String user = req.userId();
        for (JsonObject c : req.store().all("collectAsks")) {
            if (user.equals(Store.text(c, "userId")) && askId.equals(Store.text(c, "askId"))) return c;
        }
        return null;
    }
}
