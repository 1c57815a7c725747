// Stands in for the app's backend (which can't be had here): the paths of courses, teachers, news and course purchase.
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
import java.util.UUID;

/**
 * The paths of courses, teachers, news and course purchase; seed data in stubs/server/data/course.json.
 * Collections: "courses" (CourseModel plus cateId, type music|art, liveEnter), "categories", "teachers"
 * (TeacherModel plus professionalId), "myCourses" (what a student owns: myCourse.courseOrChapter course|chapter),
 * "orders", "userCoupons" (CouponListModel), "groupActs", "wishes", "courseEvaluations", "courseHomeworks",
 * "courseExams", "news", "newsComments", "likes", "shares"; "skus" names the price of other areas' products.
 * Orders are made unpaid; nothing here marks one paid, and only paid orders count as bought.
 */
public final class CourseRoutes {
    private CourseRoutes() {
    }

    public static void register(Routes r) {
        r.add("/bag/common/course/pagedCourse", req -> Reply.page(req, newestFirst(
                        Routes.select(req, "courses", "cateId", "type", "onlineStatus", "publishStatus"))))
                .add("/school/common/course/searchCourse", req -> {
                    String keyword = req.param("keyword");
                    return Reply.page(req, req.store().where("courses", c -> text(c, "title").contains(keyword)));
                })
                .add("/bag/common/category/listSubCategoryNode", req -> {
                    List<JsonObject> cates = Routes.select(req, "categories", "scene", "level");
                    cates.sort(Comparator.comparingInt(c -> c.has("sort") ? c.get("sort").getAsInt() : 0));
                    return Store.array(cates);
                })
                .add("/school/stu/course/courseDetail", CourseRoutes::courseDetail)
                .add("/trade/common/act/courseGroupAct", req ->
                        req.store().findBy("groupActs", "courseId", Store.text(course(req, "courseId"), "id")))
                .add("/school/stu/course/pagedStuMyCourseDto", CourseRoutes::myCourses)
                .add("/school/stu/course/addStuWish", req -> {
                    String me = req.userId(), courseId = Store.text(course(req, "courseId"), "id");
                    if (!req.store().where("wishes", w -> me.equals(text(w, "userId")) && courseId.equals(text(w, "courseId"))).isEmpty()) {
                        throw new Fail("wish409", "已加入心愿单");
                    }
                    JsonObject wish = new JsonObject();
                    wish.addProperty("userId", me);
                    wish.addProperty("courseId", courseId);
                    wish.addProperty("gmtCreate", System.currentTimeMillis());
                    return Store.text(req.store().add("wishes", wish), "id");
                })
                .add("/school/stu/course/chapterLearned", CourseRoutes::chapterLearned)
                .add("/school/stu/course/enterRoom", req -> {
                    JsonObject course = course(req, "courseId");
                    if (!course.has("liveEnter")) throw new Fail("live404", "该课程没有直播");
                    return course.get("liveEnter");
                })
                .add("/bag/stu/qabank/traceShareCourse", req -> {
                    JsonObject share = new JsonObject();
                    share.addProperty("userId", req.userId());
                    share.addProperty("shareId", req.param("shareId"));
                    share.addProperty("type", req.param("type"));
                    req.store().add("shares", share);
                    return null;
                })
                .add("/bag/common/course/pagedCourseEvaluation", req -> Reply.page(req, newestFirst(
                        Routes.select(req, "courseEvaluations", "courseId=topicId"))))
                .add("/bag/stu/course/addCourseEvaluation", CourseRoutes::addEvaluation)
                .detail("/bag/common/course/courseHomeworkDetail", "courseHomeworks", "id")
                .detail("/bag/common/exam/examDetail", "courseExams", "id")
                .list("/school/stu/teacher/pagedTeacher", "teachers", "professionalId")
                .detail("/school/teacher/queryById", "teachers", "id")
                .add("/school/teacher/getTeacherElegance", req -> {
                    JsonObject teacher = Routes.record(req, "teachers", "id");
                    JsonArray courses = new JsonArray();
                    for (JsonObject c : req.store().where("courses", c -> teacher.get("id").getAsString().equals(text(c, "teacherId")))) {
                        JsonObject info = new JsonObject();
                        info.add("course", c);
                        courses.add(info);
                    }
                    JsonObject out = new JsonObject();
                    out.add("teacher", teacher);
                    out.add("course", courses);
                    return out;
                })
                .add("/trade/common/trade/submitOrder", CourseRoutes::submitOrder)
                .add("/trade/common/trade/goPay", CourseRoutes::goPay)
                .add("/trade/common/order/pageOrder", req -> Reply.page(req, newestFirst(paidOrders(req))))
                .add("/trade/common/order/countOrderByDiscuss", req -> {
                    int n = paidOrders(req).size();
                    return n == 0 ? null : n;
                })
                .list("/trade/stu/coupon/pagedUserCoupon", "userCoupons", "@user")
                .add("/trade/stu/coupon/pagedCouponCourse", req -> {
                    String couponId = req.param("couponId");
                    JsonObject coupon = null;
                    for (JsonObject uc : req.store().all("userCoupons")) {
                        if (couponId.equals(text(uc.getAsJsonObject("coupon"), "id"))) coupon = uc.getAsJsonObject("coupon");
                    }
                    if (coupon == null) throw new Fail("data404", "优惠券不存在");
                    List<String> ids = new ArrayList<>();
                    if (coupon.has("courseIds")) coupon.getAsJsonArray("courseIds").forEach(e -> ids.add(e.getAsString()));
                    boolean all = "all".equals(text(coupon, "courseRange"));
                    return Reply.page(req, req.store().where("courses", c -> all || ids.contains(text(c, "id"))));
                })
                .add("/sysconfig/found/queryList", req -> Reply.page(req, newest(
                        Routes.select(req, "news", "tagId", "status"), "postTime")))
                .add("/sysconfig/found/queryById", req -> {
                    JsonObject news = Routes.record(req, "news", "id");
                    JsonObject out = new JsonObject();
                    out.add("foundInformation", news);
                    out.addProperty("haveClick", liked(req, "found", news.get("id").getAsString()));
                    return out;
                })
                .add("/sysconfig/app/common/queryEvaluationList", req -> {
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonObject c : Routes.select(req, "newsComments", "objectId")) {
                        JsonObject row = c.deepCopy();
                        row.addProperty("haveClick", liked(req, "evaluation", c.get("id").getAsString()));
                        out.add(row);
                    }
                    return Reply.page(req, out);
                })
                .add("/sysconfig/app/common/modifyLikes", CourseRoutes::modifyLikes)
                .add("/sysconfig/app/common/modifyEvaluation", req -> {
                    String content = req.param("content").trim();
                    if (content.isEmpty()) throw new Fail("param400", "评论内容不能为空");
                    JsonObject student = req.user();
                    JsonObject evaluation = new JsonObject();
                    evaluation.addProperty("accountName", text(student, "name"));
                    evaluation.addProperty("accountAvatar", text(student, "avatar"));
                    evaluation.addProperty("content", content);
                    evaluation.addProperty("likesNum", 0);
                    JsonObject comment = new JsonObject();
                    comment.addProperty("id", req.store().newId("newsComments"));
                    evaluation.add("id", comment.get("id"));
                    comment.addProperty("objectId", req.param("objectId"));
                    comment.addProperty("objectType", req.param("objectType"));
                    comment.add("evaluation", evaluation);
                    req.store().add("newsComments", comment);
                    return null;
                });
    }

    /** CurriculumDetailsModel: the course as this student sees it (chapters bought), its teacher, enter and wished. */
    private static Object courseDetail(Req req) {
        JsonObject course = course(req, "courseId").deepCopy();
        String me = req.userId(), id = course.get("id").getAsString();
        List<JsonObject> owned = req.store().where("myCourses", m -> me.equals(text(m, "userId")) && id.equals(text(m, "courseId")));
        boolean enrolled = false;
        List<String> chapters = new ArrayList<>();
        for (JsonObject m : owned) {
            JsonObject mine = m.getAsJsonObject("myCourse");
            if ("course".equals(text(mine, "courseOrChapter"))) enrolled = true;
            else if (mine.has("chapterId")) chapters.add(text(mine, "chapterId"));
        }
        for (JsonElement e : course.getAsJsonArray("chapters")) {
            JsonObject chapter = e.getAsJsonObject();
            chapter.addProperty("buy", chapters.contains(text(chapter, "id")) ? 1 : 0);
        }
        course.remove("liveEnter");
        JsonObject out = new JsonObject();
        out.add("course", course);
        out.add("teacher", req.store().find("teachers", text(course, "teacherId")));
        out.addProperty("enter", enrolled ? 1 : 0);
        out.addProperty("wished", req.store().where("wishes", w -> me.equals(text(w, "userId")) && id.equals(text(w, "courseId"))).isEmpty() ? 0 : 1);
        return out;
    }

    /** CourseListModel rows {course, myCourse} of the student stuId (or the signed-in one), optionally of one course. */
    private static Object myCourses(Req req) {
        String stuId = req.opt("stuId") != null ? req.opt("stuId") : req.userId(), courseId = req.opt("courseId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : newestFirst(req.store().where("myCourses", m -> stuId.equals(text(m, "userId"))))) {
            if (courseId != null && !courseId.equals(text(m, "courseId"))) continue;
            JsonObject row = new JsonObject();
            row.add("course", req.store().find("courses", text(m, "courseId")));
            row.add("myCourse", m.get("myCourse"));
            out.add(row);
        }
        return Reply.page(req, out);
    }

    /** Counts a chapter the student finished (once each) on the course they own. */
    private static Object chapterLearned(Req req) {
        String me = req.userId(), courseId = req.param("courseId"), chapter = req.param("chaptNum");
        for (JsonObject m : req.store().where("myCourses", m -> me.equals(text(m, "userId")) && courseId.equals(text(m, "courseId")))) {
            JsonObject mine = m.getAsJsonObject("myCourse");
            JsonArray learned = mine.has("learned") ? mine.getAsJsonArray("learned") : new JsonArray();
            boolean seen = false;
            for (JsonElement e : learned) seen |= chapter.equals(e.getAsString());
            if (!seen) {
                learned.add(chapter);
                mine.add("learned", learned);
                mine.addProperty("chapterLearned", mine.has("chapterLearned") ? mine.get("chapterLearned").getAsInt() + 1 : 1);
            }
        }
        return null;
    }

    /** JSON body {degree, topicId, content, authorAvatar, authorId, authorName}: a review of a course. */
    private static Object addEvaluation(Req req) {
        JsonObject body = req.json();
        String courseId = text(body, "topicId"), content = text(body, "content");
        if (courseId == null || req.store().find("courses", courseId) == null) throw new Fail("data404", "课程不存在");
        if (content == null || content.trim().isEmpty()) throw new Fail("param400", "请输入评价内容");
        int degree = body.has("degree") ? body.get("degree").getAsInt() : 0;
        if (degree < 1 || degree > 5) throw new Fail("param400", "请选择评分");
        JsonObject student = req.user();
        JsonObject review = new JsonObject();
        review.addProperty("topicId", courseId);
        review.addProperty("authorId", text(student, "id"));
        review.addProperty("authorName", text(student, "name"));
        review.addProperty("authorAvatar", text(student, "avatar"));
        review.addProperty("content", content);
        review.addProperty("degree", degree);
        review.addProperty("likeCnt", "0");
        review.addProperty("gmtCreate", System.currentTimeMillis());
        return Store.text(req.store().add("courseEvaluations", review), "id");
    }

    /**
     * An unpaid order of one item. skuType course (orderType 20: the group price; vipLive 1 adds the VIP price),
     * chapter and discuss_teacher are priced here; other products by their record in "skus". A coupon (the user
     * coupon's id, or its coupon's id) must be the student's, unused, valid for the course and within its threshold.
     */
    private static Object submitOrder(Req req) {
        JsonObject student = req.user();
        String me = text(student, "id"), skuType = req.param("skuType"), skuId = req.param("skuId");
        String orderType = req.opt("orderType") != null ? req.opt("orderType") : "10";
        String title, course = "0";
        double price;
        JsonObject detail = null;
        if ("course".equals(skuType)) {
            JsonObject c = req.store().find("courses", skuId);
            if (c == null) throw new Fail("data404", "课程不存在");
            boolean owned = !req.store().where("myCourses", m -> me.equals(text(m, "userId")) && skuId.equals(text(m, "courseId"))
                    && "course".equals(text(m.getAsJsonObject("myCourse"), "courseOrChapter"))).isEmpty();
            if (owned) throw new Fail("order409", "课程已购买，无需重新下单");
            title = text(c, "title");
            price = c.get("price").getAsDouble();
            if ("20".equals(orderType)) {
                JsonObject act = req.store().findBy("groupActs", "courseId", skuId);
                if (act == null || !text(act, "id").equals(req.opt("actId"))) throw new Fail("act404", "拼团活动不存在");
                price = act.getAsJsonObject("act").get("memberPrice").getAsDouble();
            }
            if ("1".equals(req.opt("vipLive"))) {
                if (c.get("openVip").getAsInt() != 1) throw new Fail("param400", "该课程没有VIP直播");
                price += c.get("vipPrice").getAsDouble();
            }
            course = "1";
            detail = new JsonObject();
            detail.add("id", c.get("id"));
            detail.add("detailsUrl", c.get("detailsUrl"));
            detail.add("summarize", c.get("summarize"));
            detail.add("chapterCnt", c.get("chapterCnt"));
        } else if ("chapter".equals(skuType)) {
            JsonObject chapter = null;
            for (JsonObject c : req.store().all("courses")) {
                for (JsonElement e : c.getAsJsonArray("chapters")) if (skuId.equals(text(e.getAsJsonObject(), "id"))) chapter = e.getAsJsonObject();
            }
            if (chapter == null) throw new Fail("data404", "章节不存在");
            title = text(chapter, "name");
            price = chapter.get("chapterPrice").getAsDouble();
            if (price <= 0) throw new Fail("param400", "该章节不单独出售");
            course = "1";
        } else if ("discuss_teacher".equals(skuType)) {
            JsonObject teacher = req.store().find("teachers", skuId);
            if (teacher == null) throw new Fail("data404", "老师不存在");
            title = text(teacher, "teacherName") + " 点评";
            price = teacher.get("discussPrice").getAsDouble();
            course = "2";
        } else {
            JsonObject sku = req.store().find("skus", skuId);
            title = sku != null ? text(sku, "title") : skuType;
            price = sku != null && sku.has("price") ? sku.get("price").getAsDouble() : 0;
        }
        String couponId = req.opt("couponId");
        double pay = price;
        if (couponId != null) {
            JsonObject uc = null;
            for (JsonObject u : req.store().where("userCoupons", u -> me.equals(text(u, "userId")))) {
                if (couponId.equals(text(u.getAsJsonObject("userCoupon"), "id")) || couponId.equals(text(u.getAsJsonObject("coupon"), "id"))) uc = u;
            }
            if (uc == null) throw new Fail("coupon404", "优惠券不存在");
            JsonObject coupon = uc.getAsJsonObject("coupon"), mine = uc.getAsJsonObject("userCoupon");
            if (!"valid".equals(text(coupon, "status")) || !"unused".equals(text(mine, "status"))) throw new Fail("coupon400", "优惠券不可用");
            if ("assign".equals(text(coupon, "courseRange")) && !skuId.equals(text(mine, "courseId"))) throw new Fail("coupon400", "优惠券不适用于该课程");
            double cut = coupon.get("price").getAsDouble();
            if (price < coupon.get("conditionPrice").getAsDouble() || cut >= price) throw new Fail("coupon400", "未满足优惠券使用条件");
            pay = price - cut;
        }
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        String id = req.store().newId("orders");
        order.addProperty("id", id);
        order.addProperty("userId", me);
        order.addProperty("status", "unpaid");
        order.addProperty("course", course);
        order.addProperty("orderType", orderType);
        order.addProperty("skuType", skuType);
        order.addProperty("soure", req.opt("soure"));
        order.addProperty("couponId", couponId);
        order.addProperty("actId", req.opt("actId"));
        order.addProperty("actTeamId", req.opt("actTeamId"));
        order.addProperty("head", req.opt("head"));
        order.addProperty("vipLive", req.opt("vipLive"));
        order.addProperty("gmtCreate", now);
        JsonObject item = new JsonObject();
        item.addProperty("orderId", id);
        item.addProperty("skuId", skuId);
        item.addProperty("type", skuType);
        item.addProperty("title", title);
        item.addProperty("createdTime", now);
        item.addProperty("srcPrice", price);
        item.addProperty("isuse", 0);
        if (detail != null) item.add("skuDetail", detail);
        order.add("item", item);
        JsonObject sum = new JsonObject();
        sum.addProperty("createdTime", now);
        sum.addProperty("payAmount", Math.round(pay * 100) / 100.0);
        order.add("sum", sum);
        req.store().add("orders", order);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        return out;
    }

    /** Pay parameters of an unpaid order of the student: WeChat's PayReq fields or Alipay's order string. */
    private static Object goPay(Req req) {
        JsonObject order = Routes.record(req, "orders", "orderId");
        if (!req.userId().equals(text(order, "userId"))) throw new Fail("data404", "订单不存在");
        if (!"unpaid".equals(text(order, "status"))) throw new Fail("order400", "订单已支付");
        String code = req.param("paymentCode"), id = text(order, "id");
        String amount = String.valueOf(order.getAsJsonObject("sum").get("payAmount").getAsDouble());
        JsonObject out = new JsonObject();
        if ("weixin".equals(code)) {
            JsonObject pay = new JsonObject();
            pay.addProperty("appId", "wx0000000000000000");
            pay.addProperty("mchId", "0000000000");
            pay.addProperty("prepay_id", "wx-prepay-" + id);
            pay.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // In this stub, paySign is the fixed text "unsigned" and the other pay fields are
            // fixed or made-up values. WeChat Pay's app payment needs paySign to be a real
            // signature computed over the other PayReq fields, and WeChat checks it before any
            // payment goes ahead.
            pay.addProperty("paySign", "unsigned");
            pay.addProperty("signType", "MD5");
            out.add("data", pay);
        } else if ("alipay".equals(code)) {
            // This order string carries no sign parameter. Alipay's app payment needs an order
            // string signed with the merchant's key, so this stub's string cannot start a real
            // Alipay payment.
            out.addProperty("data", "app_id=0000000000000000&method=alipay.trade.app.pay&out_trade_no=" + id + "&total_amount=" + amount);
        } else {
            throw new Fail("param400", "不支持的支付方式");
        }
        return out;
    }

    /** The student's paid orders, filtered by the params course, orderType, skuId and isuse. */
    private static List<JsonObject> paidOrders(Req req) {
        String me = req.userId(), course = req.opt("course"), type = req.opt("orderType"), skuId = req.opt("skuId"), isuse = req.opt("isuse");
        return req.store().where("orders", o -> me.equals(text(o, "userId")) && "paid".equals(text(o, "status"))
                && (course == null || course.equals(text(o, "course")))
                && (type == null || type.equals(text(o, "orderType")))
                && (skuId == null || skuId.equals(text(o.getAsJsonObject("item"), "skuId")))
                && (isuse == null || isuse.equals(text(o.getAsJsonObject("item"), "isuse"))));
    }

    /** likeToId, type found|evaluation, optType add|delete: the student's like and the liked record's likesNum. */
    private static Object modifyLikes(Req req) {
        String me = req.userId(), id = req.param("likeToId"), type = req.param("type"), opt = req.param("optType");
        JsonObject target = "found".equals(type) ? req.store().find("news", id)
                : "evaluation".equals(type) ? req.store().find("newsComments", id) : null;
        if (target == null) throw new Fail("data404", "记录不存在");
        JsonObject counted = "found".equals(type) ? target : target.getAsJsonObject("evaluation");
        boolean liked = liked(req, type, id);
        if ("add".equals(opt) && !liked) {
            JsonObject like = new JsonObject();
            like.addProperty("userId", me);
            like.addProperty("type", type);
            like.addProperty("likeToId", id);
            req.store().add("likes", like);
            counted.addProperty("likesNum", counted.get("likesNum").getAsInt() + 1);
        } else if ("delete".equals(opt) && liked) {
            req.store().all("likes").removeIf(l -> me.equals(text(l, "userId")) && type.equals(text(l, "type")) && id.equals(text(l, "likeToId")));
            counted.addProperty("likesNum", counted.get("likesNum").getAsInt() - 1);
        } else if (!"add".equals(opt) && !"delete".equals(opt)) {
            throw new Fail("param400", "参数optType格式不正确");
        }
        return null;
    }

    private static boolean liked(Req req, String type, String id) {
        JsonObject student = req.userOrNull();
        if (student == null) return false;
        String me = text(student, "id");
        return !req.store().where("likes", l -> me.equals(text(l, "userId")) && type.equals(text(l, "type")) && id.equals(text(l, "likeToId"))).isEmpty();
    }

    private static JsonObject course(Req req, String idParam) {
        return Routes.record(req, "courses", idParam);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        return newest(records, "gmtCreate");
    }

    /** Newest first by a millisecond field (records without it keep their seed order, after the others). */
    private static List<JsonObject> newest(List<JsonObject> records, String field) {
        List<JsonObject> out = new ArrayList<>(records);
        out.sort(Comparator.comparingLong(o -> -(o.has(field) ? o.get(field).getAsLong() : 0)));
        return out;
    }

    private static String text(JsonObject r, String field) {
        String t = r == null ? null : Store.text(r, field);
        return t == null ? "" : t;
    }
}
