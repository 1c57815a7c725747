// Stands in for the app's backend (which can't be had here): the paths of online exams (/api/exam).
package backend.routes;

import backend.Fail;
import backend.Reply;
import backend.Req;
import backend.Routes;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The paths of online exams (/api/exam); seed data in stubs/server/data/exam.json.
 * Collections: "ykExams" (subject arts/music, paperGrade, chargeType 1 = paid, price in cents, status 1 = on sale,
 * start and end time, paperId, teacherList), "ykPapers", "ykPaperSubjects" (per paper; subSubjectValue picks the
 * answer screen; isOptional 0 = one of a pick-one group), "ykQus" (per paper subject; dataType 1 single, 2 multi,
 * 3 blanks, 4 judge, 5/6/97-100 a file answer; opts, remark and rightAnswer as JSON lists of options);
 * a student's own: "ykExamPapers" (state 1 = enrolled; status 1 sitting, 2 handed in, 3 scored),
 * "ykExamPaperSubjects" (status 0 not started, 1 sitting, 2 handed in and awaiting a teacher's marks, 3 scored,
 * 4 another of its pick-one group chosen) and "ykExamPaperAnswers" (one per question once a subject starts).
 * Choice and blank answers are scored when a subject is handed in; file answers wait for a teacher.
 * A paid exam enrols only with a paid order of the exam ("orders", which no stand-in path ever pays).
 */
public final class ExamRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ExamRoutes() {
    }

    public static void register(Routes r) {
        String exam = "/api/exam/cs/ykexam/", paper = "/api/exam/cs/ykexampaper/";
        r.add(exam + "queryExamList", ExamRoutes::examList)
                .add(exam + "getYkExam", req -> examView(req, Routes.record(req, "ykExams", "examId")))
                .add(exam + "enrollYkExamPaper", ExamRoutes::enroll)
                .add(exam + "startYkExamPaper", ExamRoutes::startPaper)
                .add(exam + "getYkExamPaperSubject", req -> subjectView(req, mySubject(req, req.param("id")), true))
                .add(exam + "startYkExamPaperSubject", ExamRoutes::startSubject)
                .add(exam + "startYkExamSelectQu", ExamRoutes::selectQu)
                .add(exam + "submitAnswer", ExamRoutes::submitAnswer)
                .add(exam + "getExamPaperSubjectAnswer", req -> {
                    JsonObject row = answerOf(req, mySubject(req, req.param("examPaperSubjectId")), req.param("quId"));
                    return row != null && "1".equals(Store.text(row, "answered")) ? row : null;
                })
                .add(exam + "endYkExamPaperSubject", ExamRoutes::endSubject)
                .add(paper + "queryMyExamPaperList", ExamRoutes::myPapers)
                .add(paper + "getMyYkExamPaper", req -> paperView(req, myPaper(req, req.param("id"))))
                .add(paper + "getMyYkExamPaperRank", req -> paperView(req, myPaper(req, req.param("id"))))
                .add(paper + "queryYkExamPaperRankingList", req -> Reply.rows(req, ranking(req, req.param("examId"))));
    }

    // ---- exams

    private static Object examList(Req req) {
        String title = req.opt("title");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : Routes.select(req, "ykExams", "subject", "paperGrade")) {
            if (title == null || Store.text(e, "title").contains(title)) out.add(examView(req, e));
        }
        return Reply.rows(req, out);
    }

    /** The exam with its paper and the signed-in student's examPaStatus (see the app's ExamInfoActivity). */
    private static JsonObject examView(Req req, JsonObject exam) {
        JsonObject v = exam.deepCopy();
        v.add("ykPaper", req.store().find("ykPapers", Store.text(exam, "paperId")));
        JsonObject user = req.userOrNull();
        JsonObject mine = user == null ? null : paperOf(req, Store.text(user, "id"), Store.text(exam, "id"));
        boolean ended = now().compareTo(Store.text(exam, "endTime")) > 0;
        int status;
        if (mine == null) status = ended ? 0 : 1;
        else if (num(mine, "status") >= 2) status = 4;
        else if (ended) status = 5;
        else if (now().compareTo(Store.text(exam, "startTime")) < 0) status = 3;
        else status = 2;
        v.addProperty("examPaStatus", status);
        return v;
    }

    private static Object enroll(Req req) {
        JsonObject exam = Routes.record(req, "ykExams", "examId"), user = req.user();
        String examId = Store.text(exam, "id"), me = Store.text(user, "id");
        JsonObject mine = paperOf(req, me, examId);
        if (mine != null) return paperView(req, mine);
        if (num(exam, "status") != 1) throw new Fail("exam400", "此考试已下架");
        if (now().compareTo(Store.text(exam, "endTime")) > 0) throw new Fail("exam400", "考试已关闭");
        if (num(exam, "chargeType") == 1 && !paid(req, me, examId)) throw new Fail("pay400", "请先购买此考试");
        JsonObject p = new JsonObject();
        p.addProperty("examId", examId);
        p.addProperty("userId", me);
        p.addProperty("userName", Store.text(user, "name"));
        p.addProperty("avatar", Store.text(user, "avatar"));
        p.addProperty("title", Store.text(exam, "title"));
        p.addProperty("state", 1);
        p.addProperty("status", 1);
        JsonObject template = req.store().find("ykPapers", Store.text(exam, "paperId"));
        p.add("totalScore", template == null ? null : template.get("totalScore"));
        p.addProperty("gmtCreate", System.currentTimeMillis());
        req.store().add("ykExamPapers", p);
        for (JsonObject ps : sorted(req.store().where("ykPaperSubjects",
                s -> Store.text(exam, "paperId").equals(Store.text(s, "paperId"))))) {
            JsonObject s = new JsonObject();
            s.addProperty("examPaperId", Store.text(p, "id"));
            s.addProperty("paperSubjectId", Store.text(ps, "id"));
            for (String f : new String[]{"title", "subSubjectName", "iconUrl"}) s.add(f, ps.get(f));
            s.addProperty("status", 0);
            req.store().add("ykExamPaperSubjects", s);
        }
        exam.addProperty("enrollViewNum", num(exam, "enrollViewNum") + 1);
        return paperView(req, p);
    }

    /** A paid order of the exam by the student; payment never completes through the stand-in. */
    private static boolean paid(Req req, String me, String examId) {
        for (JsonObject o : req.store().where("orders", o -> me.equals(Store.text(o, "userId")))) {
            JsonObject item = o.has("item") && o.get("item").isJsonObject() ? o.getAsJsonObject("item") : o;
            if ("paid".equals(Store.text(o, "status")) && examId.equals(Store.text(item, "skuId"))) return true;
        }
        return false;
    }

    // ---- a student's paper

    /** The param examId names the exam (from the exam's page) or the student's paper (from a subject's result). */
    private static Object startPaper(Req req) {
        String id = req.param("examId"), me = req.userId();
        JsonObject p = paperOf(req, me, id);
        if (p == null) p = req.store().find("ykExamPapers", id);
        if (p == null || !me.equals(Store.text(p, "userId"))) throw new Fail("exam404", "未报名此考试");
        if (Store.text(p, "startTime") == null) p.addProperty("startTime", now());
        return paperView(req, p);
    }

    private static JsonObject paperOf(Req req, String userId, String examId) {
        for (JsonObject p : req.store().all("ykExamPapers")) {
            if (userId.equals(Store.text(p, "userId")) && examId.equals(Store.text(p, "examId"))) return p;
        }
        return null;
    }

    private static JsonObject myPaper(Req req, String id) {
        JsonObject p = req.store().find("ykExamPapers", id);
        if (p == null || !req.userId().equals(Store.text(p, "userId"))) throw new Fail("data404", "记录不存在");
        return p;
    }

    /** The paper with its exam, paper template, subjects and the ranks of the paper and its subjects. */
    private static JsonObject paperView(Req req, JsonObject p) {
        JsonObject v = p.deepCopy();
        JsonObject exam = req.store().find("ykExams", Store.text(p, "examId"));
        v.add("ykExam", exam);
        v.add("ykPaper", exam == null ? null : req.store().find("ykPapers", Store.text(exam, "paperId")));
        JsonArray subjects = new JsonArray();
        for (JsonObject s : subjectsOf(req, Store.text(p, "id"))) subjects.add(subjectView(req, s, false));
        v.add("examPaperSubjectList", subjects);
        Integer rank = rank(req, p);
        v.addProperty("rankingPos", rank);
        v.addProperty("rankPos", rank);
        return v;
    }

    private static List<JsonObject> subjectsOf(Req req, String paperId) {
        List<JsonObject> out = req.store().where("ykExamPaperSubjects", s -> paperId.equals(Store.text(s, "examPaperId")));
        out.sort(Comparator.comparingInt(s -> num(req.store().find("ykPaperSubjects", Store.text(s, "paperSubjectId")), "sortLevel")));
        return out;
    }

    /** 1 + the number of scored papers of the same exam with a higher score; null while unscored. */
    private static Integer rank(Req req, JsonObject p) {
        if (!scored(p)) return null;
        int higher = 0;
        for (JsonObject o : req.store().all("ykExamPapers")) {
            if (Store.text(p, "examId").equals(Store.text(o, "examId")) && scored(o)
                    && num(o, "userScore") > num(p, "userScore")) higher++;
        }
        return higher + 1;
    }

    private static boolean scored(JsonObject r) {
        String s = Store.text(r, "userScore");
        return s != null && !s.isEmpty() && num(r, "status") >= 2;
    }

    private static List<JsonObject> ranking(Req req, String examId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : req.store().where("ykExamPapers", p -> examId.equals(Store.text(p, "examId")) && scored(p))) {
            JsonObject v = p.deepCopy();
            v.addProperty("rankingPos", rank(req, p));
            out.add(v);
        }
        out.sort(Comparator.comparingInt(v -> num(v, "rankingPos")));
        return out;
    }

    private static Object myPapers(Req req) {
        String subject = req.opt("subject"), title = req.opt("title");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Routes.select(req, "ykExamPapers", "@user")) {
            JsonObject exam = req.store().find("ykExams", Store.text(p, "examId"));
            if (subject != null && (exam == null || !subject.equals(Store.text(exam, "subject")))) continue;
            if (title != null && !Store.text(p, "title").contains(title)) continue;
            out.add(paperView(req, p));
        }
        out.sort(Comparator.comparing((JsonObject v) -> String.valueOf(Store.text(v, "startTime"))).reversed());
        return Reply.rows(req, out);
    }

    // ---- a student's subject

    private static JsonObject mySubject(Req req, String id) {
        JsonObject s = req.store().find("ykExamPaperSubjects", id);
        if (s == null) throw new Fail("data404", "记录不存在");
        myPaper(req, Store.text(s, "examPaperId"));
        return s;
    }

    /**
     * The subject with its paper, templates and rank; with full, also its questions (without their right answers)
     * and the student's answers to them. A listen_sing subject shows only the tune drawn once one is.
     */
    private static JsonObject subjectView(Req req, JsonObject s, boolean full) {
        JsonObject v = s.deepCopy();
        JsonObject ps = req.store().find("ykPaperSubjects", Store.text(s, "paperSubjectId"));
        JsonObject p = req.store().find("ykExamPapers", Store.text(s, "examPaperId"));
        List<JsonObject> qus = questions(req, s);
        JsonObject psView = ps.deepCopy();
        psView.addProperty("quTotal", "listen_sing".equals(Store.text(ps, "subSubjectValue")) ? 1 : qus.size());
        v.add("ykPaperSubject", psView);
        v.add("ykExamPaper", p);
        JsonObject exam = req.store().find("ykExams", Store.text(p, "examId"));
        v.add("ykPaper", exam == null ? null : req.store().find("ykPapers", Store.text(exam, "paperId")));
        v.add("totalScore", ps.get("totalScore"));
        v.add("subTitle", ps.get("subTitle"));
        v.addProperty("rankPos", subjectRank(req, s, p));
        if (!full) return v;
        JsonArray quList = new JsonArray(), answers = new JsonArray();
        for (JsonObject q : qus) {
            JsonObject qv = q.deepCopy();
            qv.remove("rightAnswer");
            qv.addProperty("id", Store.text(ps, "id") + "-" + Store.text(q, "id"));
            qv.addProperty("quId", Store.text(q, "id"));
            qv.addProperty("paperId", Store.text(ps, "paperId"));
            quList.add(qv);
            JsonObject row = answerOf(req, s, Store.text(q, "id"));
            if (row != null) answers.add(row);
        }
        v.add("paperSubjectQuList", quList);
        v.add("examPaperAnswerList", answers);
        return v;
    }

    private static Integer subjectRank(Req req, JsonObject s, JsonObject p) {
        if (num(s, "status") != 3 || Store.text(s, "userScore") == null) return null;
        int higher = 0;
        for (JsonObject o : req.store().where("ykExamPaperSubjects",
                o -> Store.text(s, "paperSubjectId").equals(Store.text(o, "paperSubjectId")) && num(o, "status") == 3)) {
            JsonObject op = req.store().find("ykExamPapers", Store.text(o, "examPaperId"));
            if (op != null && Store.text(p, "examId").equals(Store.text(op, "examId"))
                    && Store.text(o, "userScore") != null && num(o, "userScore") > num(s, "userScore")) higher++;
        }
        return higher + 1;
    }

    private static List<JsonObject> questions(Req req, JsonObject s) {
        String psId = Store.text(s, "paperSubjectId"), chosen = Store.text(s, "examQuId");
        return sorted(req.store().where("ykQus", q -> psId.equals(Store.text(q, "paperSubjectId"))
                && (chosen == null || chosen.isEmpty() || chosen.equals(Store.text(q, "id")))));
    }

    private static JsonObject answerOf(Req req, JsonObject s, String quId) {
        for (JsonObject a : req.store().all("ykExamPaperAnswers")) {
            if (Store.text(s, "id").equals(Store.text(a, "examPaperSubjectId")) && quId.equals(Store.text(a, "quId"))) return a;
        }
        return null;
    }

    /** Starts the subject (and rules out the other subjects of its pick-one group); an answer row per question. */
    private static Object startSubject(Req req) {
        JsonObject s = mySubject(req, req.param("id"));
        int status = num(s, "status");
        if (status == 4) throw new Fail("subject400", "已选考其他科目");
        if (status == 0) {
            JsonObject ps = req.store().find("ykPaperSubjects", Store.text(s, "paperSubjectId"));
            if (num(ps, "isOptional") == 0) {
                for (JsonObject other : subjectsOf(req, Store.text(s, "examPaperId"))) {
                    JsonObject ops = req.store().find("ykPaperSubjects", Store.text(other, "paperSubjectId"));
                    if (other != s && num(ops, "isOptional") == 0 && num(other, "status") == 0) other.addProperty("status", 4);
                }
            }
            s.addProperty("status", 1);
            s.addProperty("startTime", now());
            for (JsonObject q : questions(req, s)) answerRow(req, s, q);
        }
        return subjectView(req, s, true);
    }

    /**
     * Draws the tune of a listen_sing subject (quName: a tune the student names, else the question's memo); the
     * other tunes' unanswered rows go.
     */
    private static Object selectQu(Req req) {
        JsonObject s = mySubject(req, req.param("id"));
        JsonObject q = req.store().find("ykQus", req.param("quId"));
        if (q == null || !Store.text(s, "paperSubjectId").equals(Store.text(q, "paperSubjectId"))) {
            throw new Fail("data404", "曲目不存在");
        }
        s.addProperty("examQuId", Store.text(q, "id"));
        s.addProperty("examQuName", req.opt("quName") != null ? req.opt("quName") : Store.text(q, "memo"));
        req.store().all("ykExamPaperAnswers").removeIf(a -> Store.text(s, "id").equals(Store.text(a, "examPaperSubjectId"))
                && !Store.text(q, "id").equals(Store.text(a, "quId")) && !"1".equals(Store.text(a, "answered")));
        return subjectView(req, s, true);
    }

    /** The subject's (yet unanswered) answer to question q. */
    private static JsonObject answerRow(Req req, JsonObject s, JsonObject q) {
        JsonObject a = new JsonObject();
        a.addProperty("examPaperSubjectId", Store.text(s, "id"));
        a.addProperty("quId", Store.text(q, "id"));
        a.add("quType", q.get("quType"));
        a.add("sortLevel", q.get("sortLevel"));
        a.addProperty("answer", "");
        a.addProperty("answered", 0);
        return req.store().add("ykExamPaperAnswers", a);
    }

    private static Object submitAnswer(Req req) {
        JsonObject s = mySubject(req, req.param("examPaperSubjectId"));
        if (num(s, "status") != 1) throw new Fail("subject400", num(s, "status") == 0 ? "科目未开始" : "此科目已交卷");
        JsonObject row = answerOf(req, s, req.param("quId"));
        if (row == null) {
            JsonObject q = null;
            for (JsonObject shown : questions(req, s)) if (req.param("quId").equals(Store.text(shown, "id"))) q = shown;
            if (q == null) throw new Fail("data404", "题目不存在");
            row = answerRow(req, s, q);
        }
        row.addProperty("answer", req.opt("answer") == null ? "" : req.opt("answer"));
        row.addProperty("answered", req.optInt("answered", 0));
        return row;
    }

    /** Hands the subject in: choice and blank answers are scored now, file answers leave it awaiting marks. */
    private static Object endSubject(Req req) {
        JsonObject s = mySubject(req, req.param("id"));
        if (num(s, "status") != 1) throw new Fail("subject400", num(s, "status") == 0 ? "科目未开始" : "此科目已交卷");
        int score = 0;
        boolean marked = true;
        for (JsonObject q : questions(req, s)) {
            int type = num(q, "dataType");
            if (type < 1 || type > 4) {
                marked = false;
                continue;
            }
            JsonObject row = answerOf(req, s, Store.text(q, "id"));
            boolean right = row != null && right(type, Store.text(row, "answer"), Store.text(q, "rightAnswer"));
            if (row != null) row.addProperty("score", right ? num(q, "quScore") : 0);
            if (right) score += num(q, "quScore");
        }
        s.addProperty("status", marked ? 3 : 2);
        if (marked) s.addProperty("userScore", score);
        s.addProperty("endTime", now());
        JsonObject p = req.store().find("ykExamPapers", Store.text(s, "examPaperId"));
        int total = 0, least = 3;
        for (JsonObject o : subjectsOf(req, Store.text(p, "id"))) {
            int st = num(o, "status");
            if (st == 4) continue;
            least = Math.min(least, st);
            total += num(o, "userScore");
        }
        if (least >= 2) {
            p.addProperty("status", least);
            if (least == 3) p.addProperty("userScore", total);
        }
        return subjectView(req, s, true);
    }

    /** Choices (1, 2, 4) match when the chosen option names equal the right ones; blanks when every value matches. */
    private static boolean right(int type, String answer, String rightAnswer) {
        if (answer == null || answer.isEmpty() || rightAnswer == null || rightAnswer.isEmpty()) return false;
        JsonArray given = JsonParser.parseString(answer).getAsJsonArray();
        JsonArray expected = JsonParser.parseString(rightAnswer).getAsJsonArray();
        if (type != 3) return names(given).equals(names(expected));
        for (JsonElement e : expected) {
            JsonObject want = e.getAsJsonObject();
            boolean found = false;
            for (JsonElement g : given) {
                JsonObject got = g.getAsJsonObject();
                if (Store.text(want, "name").equals(Store.text(got, "name")) && Store.text(got, "value") != null
                        && Store.text(want, "value").equalsIgnoreCase(Store.text(got, "value").trim())) found = true;
            }
            if (!found) return false;
        }
        return true;
    }

    private static Set<String> names(JsonArray options) {
        Set<String> out = new HashSet<>();
        for (JsonElement e : options) out.add(Store.text(e.getAsJsonObject(), "name"));
        return out;
    }

    // ---- helpers

    private static List<JsonObject> sorted(List<JsonObject> records) {
        records.sort(Comparator.comparingInt(r -> num(r, "sortLevel")));
        return records;
    }

    private static int num(JsonObject r, String field) {
        String v = r == null ? null : Store.text(r, field);
        return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
