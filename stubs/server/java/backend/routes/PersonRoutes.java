// Stands in for the app's backend (which can't be had here): the paths of the personal centre, orders, coupons, points and settings.
package backend.routes;

import backend.Fail;
import backend.Reply;
import backend.Req;
import backend.Routes;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * The paths of the personal centre, gift coupons, points, group buys, wishes, reports and settings.
 * The order list and the coupon list are CourseRoutes' (collections "orders", "userCoupons").
 * Collections (seed: person.json): "coupons" (coupons given as gifts or for points, times in ms; a claimed one is
 * copied into "userCoupons"), "popups" (home gift coupons), "integrals" (a student's points), "integralLogs",
 * "integralGoods" (a coupon to exchange for points), "teamOrders" (group buys, payTime in seconds), "wishes" (courses of "courses"),
 * "learningReports", "studyTimes", "worksReports", "credits", "creditLevels"; at run time "feedbacks".
 */
public final class PersonRoutes {
    private PersonRoutes() {
    }

    public static void register(Routes r) {
        // the home gift coupon: shown until claimed, claimed once
        r.add("/trade/stu/popupset/getHomeInfo", req -> {
            String me = req.userId();
            for (JsonObject p : req.store().all("popups")) {
                if ("valid".equals(Store.text(p, "status")) && !holds(req, me, Store.text(p, "couponId"))) return p;
            }
            return null;
        });
        r.add("/trade/stu/popupset/receiveCoupon", req -> {
            JsonObject p = Routes.record(req, "popups", "id");
            String me = req.userId(), couponId = Store.text(p, "couponId");
            if (holds(req, me, couponId)) throw new Fail("coupon409", "您已领取过该优惠券");
            giveCoupon(req, me, couponId);
            return null;
        });
        // points: balance, history, goods, exchange, daily check-in
        r.add("/trade/admin/integral/findMyIntegral", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("score", points(req, req.opt("studentId") != null ? req.opt("studentId") : req.userId()));
            return o;
        });
        r.add("/trade/admin/integral/pagedUserIntegralLog", req -> {
            List<JsonObject> out = Routes.select(req, "integralLogs", "@user");
            out.sort((a, b) -> Long.compare(b.get("gmtCreate").getAsLong(), a.get("gmtCreate").getAsLong()));
            return Reply.page(req, out);
        });
        r.add("/trade/admin/integral/queryGoodsList", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : Routes.select(req, "integralGoods", "status")) out.add(goodsView(req, g));
            return Reply.page(req, out);
        });
        r.add("/trade/admin/integral/goodsDetail", req -> goodsView(req, Routes.record(req, "integralGoods", "id")));
        r.add("/trade/stu/integral/exchangeGoods", req -> {
            String me = req.userId();
            JsonObject g = Routes.record(req, "integralGoods", "goodsId");
            int score = g.get("score").getAsInt(), done = g.get("exchangeNum").getAsInt();
            if (!"valid".equals(Store.text(g, "status"))) throw new Fail("goods400", "该商品已下架");
            // a limit of 0 is a daily one (as the app's detail page shows it), not a total
            int limit = g.get("limitNum").getAsInt();
            if (limit > 0 && done >= limit) throw new Fail("goods409", "已兑换完");
            if (points(req, me) < score) throw new Fail("score400", "积分不足");
            g.addProperty("exchangeNum", done + 1);
            addPoints(req, me, -score, "兑换" + Store.text(g, "goodsName"));
            giveCoupon(req, me, Store.text(g, "couponId"));
            return null;
        });
        r.add("/trade/admin/integral/checkClocked", req -> clockedToday(req, stuId(req)) ? 1 : 0);
        r.add("/trade/admin/integral/dailyClockIn", req -> {
            String me = stuId(req);
            if (clockedToday(req, me)) throw new Fail("clock409", "今日已签到");
            addPoints(req, me, 5, "每日签到");
            return null;
        });
        // group buys and their refund (only a member still waiting, status "0", can cancel)
        r.list("/trade/common/act/pagedActTeamOrder", "teamOrders", "@user");
        r.add("/trade/common/trade/doRefund", req -> {
            String me = req.userId();
            JsonObject team = req.store().findBy("teamOrders", "orderId", req.param("orderId"));
            if (team == null || !me.equals(Store.text(team, "userId"))) throw new Fail("data404", "订单不存在");
            if (!"0".equals(Store.text(team, "memberStatus"))) throw new Fail("refund400", "该订单不能退款");
            team.addProperty("memberStatus", "9");
            team.addProperty("status", "refund");
            JsonObject order = req.store().find("orders", req.param("orderId"));
            if (order != null) order.addProperty("status", "refund");
            return null;
        });
        // the wish list: a wish holds a course id; the course comes from "courses"
        r.add("/school/stu/course/pagedStuWishDto", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : Routes.select(req, "wishes", "@user")) {
                JsonObject row = new JsonObject();
                row.add("comeTrue", w.get("comeTrue"));
                JsonObject course = req.store().find("courses", Store.text(w, "courseId"));
                if (course != null) row.add("course", course);
                out.add(row);
            }
            return Reply.page(req, out);
        });
        r.add("/school/stu/course/deleteStuWishCourse", req -> {
            String me = req.userId(), courseId = req.param("courseId");
            if (!req.store().all("wishes").removeIf(w -> me.equals(Store.text(w, "userId")) && courseId.equals(Store.text(w, "courseId")))) {
                throw new Fail("data404", "心愿不存在");
            }
            return null;
        });
        // learning report, study time, works report, credit
        r.add("/school/stu/report/registedStudentsCnt", req -> req.store().all("students").size());
        r.add("/bag/stu/report/learningReport", req -> byStudent(req, "learningReports"));
        r.add("/bag/stu/report/studyTime", req -> byStudent(req, "studyTimes"));
        r.add("/school/stu/report/artWorksReport", req -> byStudent(req, "worksReports"));
        r.add("/school/stu/credit/getStuCredit", PersonRoutes::credit);
        r.add("/school/teacher/credit/getStuCredit", PersonRoutes::credit);
        r.add("/school/stu/credit/getCreditLevel", req -> {
            double mine = creditOf(req, req.userId());
            JsonObject o = new JsonObject();
            o.addProperty("credit", (int) mine);
            String level = "";
            for (JsonObject l : req.store().all("creditLevels")) if (mine >= l.get("min").getAsDouble()) level = Store.text(l, "name");
            o.addProperty("level", level);
            List<JsonObject> students = req.store().all("students");
            int below = 0;
            for (JsonObject s : students) if (creditOf(req, Store.text(s, "id")) < mine) below++;
            o.addProperty("pepoleRate", students.isEmpty() ? 0 : below * 100.0 / students.size());
            return o;
        });
        // profile and feedback
        r.add("/school/stu/common/updateStuInfo", req -> {
            JsonObject me = req.user(), body = req.json();
            if (!body.has("name") || Store.text(body, "name") == null || Store.text(body, "name").isEmpty()) {
                throw new Fail("param400", "缺少参数name");
            }
            for (String f : new String[]{"avatar", "name", "sex", "grade", "address", "areaId"}) {
                if (body.has(f)) me.add(f, body.get(f));
            }
            return null;
        });
        r.add("/sysconfig/system/common/addFeedback", req -> {
            String content = req.param("content");
            JsonObject f = new JsonObject();
            f.addProperty("content", content);
            f.addProperty("from", req.opt("from"));
            JsonObject me = req.userOrNull();
            if (me != null) f.addProperty("userId", Store.text(me, "id"));
            f.addProperty("gmtCreate", System.currentTimeMillis());
            req.store().add("feedbacks", f);
            return null;
        });
    }

    /** A goods record with its coupon as IntegralExchangeListModel reads it (validity in seconds). */
    private static JsonObject goodsView(Req req, JsonObject g) {
        JsonObject v = g.deepCopy();
        JsonObject c = req.store().find("coupons", Store.text(g, "couponId"));
        if (c != null) {
            JsonObject coupon = new JsonObject();
            coupon.add("price", c.get("price"));
            coupon.add("courseRange", c.get("courseRange"));
            coupon.addProperty("validStart", c.get("validStart").getAsLong() / 1000);
            coupon.addProperty("validEnd", c.get("validEnd").getAsLong() / 1000);
            v.add("coupon", coupon);
        }
        return v;
    }

    private static boolean holds(Req req, String userId, String couponId) {
        for (JsonObject uc : req.store().all("userCoupons")) {
            if (userId.equals(Store.text(uc, "userId")) && couponId != null && couponId.equals(Store.text(uc.getAsJsonObject("coupon"), "id"))) return true;
        }
        return false;
    }

    /** A copy of the coupon of "coupons" for the student, as CouponListModel reads it (an assign coupon for its first course). */
    private static void giveCoupon(Req req, String userId, String couponId) {
        JsonObject c = req.store().find("coupons", couponId);
        if (c == null) throw new Fail("data404", "优惠券不存在");
        String id = req.store().newId("userCoupons");
        JsonObject mine = new JsonObject();
        mine.addProperty("id", id);
        List<String> courses = strings(c.getAsJsonArray("courseIds"));
        mine.addProperty("courseId", courses.isEmpty() ? "" : courses.get(0));
        mine.add("price", c.get("price"));
        mine.addProperty("status", "unused");
        JsonObject uc = new JsonObject();
        uc.addProperty("id", id);
        uc.addProperty("userId", userId);
        uc.add("coupon", c.deepCopy());
        uc.add("userCoupon", mine);
        uc.addProperty("gmtCreate", System.currentTimeMillis());
        req.store().add("userCoupons", uc);
    }

    private static double points(Req req, String userId) {
        JsonObject p = req.store().findBy("integrals", "userId", userId);
        return p == null ? 0 : p.get("score").getAsDouble();
    }

    private static void addPoints(Req req, String userId, int score, String source) {
        JsonObject p = req.store().findBy("integrals", "userId", userId);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("userId", userId);
            p.addProperty("score", 0);
            req.store().add("integrals", p);
        }
        p.addProperty("score", p.get("score").getAsDouble() + score);
        JsonObject log = new JsonObject();
        log.addProperty("userId", userId);
        log.addProperty("configName", source);
        log.addProperty("useScore", score);
        log.addProperty("gmtCreate", System.currentTimeMillis());
        req.store().add("integralLogs", log);
    }

    private static boolean clockedToday(Req req, String userId) {
        LocalDate today = LocalDate.now();
        for (JsonObject log : req.store().all("integralLogs")) {
            if (userId.equals(Store.text(log, "userId")) && "每日签到".equals(Store.text(log, "configName"))
                    && java.time.Instant.ofEpochMilli(log.get("gmtCreate").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) {
                return true;
            }
        }
        return false;
    }

    private static String stuId(Req req) {
        return req.opt("stuId") != null ? req.opt("stuId") : req.userId();
    }

    /** The record of coll for the student of param stuId (else the signed-in one); all zero when there is none yet. */
    private static JsonObject byStudent(Req req, String coll) {
        String id = stuId(req);
        if (req.store().find("students", id) == null) throw new Fail("data404", "学生不存在");
        JsonObject r = req.store().findBy(coll, "userId", id);
        return r != null ? r : new JsonObject();
    }

    private static Object credit(Req req) {
        JsonObject c = byStudent(req, "credits");
        if (!c.has("items")) c.add("items", new JsonArray());
        return c;
    }

    private static double creditOf(Req req, String userId) {
        JsonObject c = req.store().findBy("credits", "userId", userId);
        return c == null ? 0 : c.get("credit").getAsDouble();
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }
}
