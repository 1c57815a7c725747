// Stands in for the app's backend (which can't be had here): the account paths (SMS codes, login, registration,
// student info, grades, areas, password, write-off, WeChat binding, version check) and a plain WeChat sign-in stand-in.
package backend.routes;

import backend.Fail;
import backend.Reply;
import backend.Req;
import backend.Routes;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Collections (seed: account.json): "students" (password = MD5 hex as the app sends it, wxUnionId when bound),
 * "grades", "areas" (parentId "-1" for provinces), "versions"; at run time "otpCodes" (id = codeKey) and
 * "sessions" (id = token, studentId).
 */
public final class AccountRoutes {
    private AccountRoutes() {
    }

    public static void register(Routes r) {
        r.add("/account/commom/sendOtpCode", AccountRoutes::sendOtp)
                .add("/account/commom/checkOtpCode", req -> otp(req, req.param("sendTo")) != null)
                .add("/school/stu/login", AccountRoutes::login)
                .add("/school/stu/register", AccountRoutes::signUp)
                .add("/school/stu/refreshToken", req -> {
                    JsonObject student = req.user();
                    req.store().remove("sessions", req.header("token"));
                    return signedIn(req, student);
                })
                .add("/school/stu/common/getStuInfo", req -> {
                    String me = req.userId(), id = req.opt("stuId") != null ? req.opt("stuId") : me;
                    JsonObject student = req.store().find("students", id);
                    return student == null ? null : view(student);
                })
                .list("/school/stu/common/listGrades", "grades")
                .list("/account/common/listAear", "areas", "parentId")
                .add("/account/teacher/account/changeSelfPwd", AccountRoutes::changePassword)
                .add("/school/stu/writeOffAccount", req -> {
                    String id = req.userId();
                    req.store().remove("students", id);
                    req.store().all("sessions").removeIf(s -> id.equals(Store.text(s, "studentId")));
                    return null;
                })
                .add("/account/common/account/bindWxToExistPhone", req -> {
                    JsonObject student = req.store().findBy("students", "mobile", req.param("phone"));
                    if (student == null) throw new Fail("phone404", "手机号未注册");
                    if (req.opt("unionid") != null) student.addProperty("wxUnionId", req.opt("unionid"));
                    return true;
                })
                .add("/fs/android.version.check", req -> {
                    String app = req.opt("appName") != null ? req.opt("appName") : "yk_student";
                    JsonObject newest = null;
                    for (JsonObject v : req.store().where("versions", v -> app.equals(Store.text(v, "appName")))) {
                        if (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) newest = v;
                    }
                    return newest;
                })
                .add("/sns/oauth2/access_token", AccountRoutes::wxAccessToken)
                .add("/sns/userinfo", AccountRoutes::wxUserInfo);
    }

    private static Object sendOtp(Req req) {
        String phone = req.param("sendTo");
        if (!phone.matches("1\\d{10}")) throw new Fail("phone400", "手机号格式不正确");
        JsonObject otp = new JsonObject();
        otp.addProperty("id", "otp-" + UUID.randomUUID());
        otp.addProperty("sendTo", phone);
        otp.addProperty("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000)));
        req.store().add("otpCodes", otp);
        System.out.println("[backend] SMS code " + Store.text(otp, "code") + " to " + phone);
        return Store.text(otp, "id");
    }

    /** The SMS code record of the params codeKey and code sent to phone, or null when they don't match. */
    private static JsonObject otp(Req req, String phone) {
        return otp(req, phone, req.param("codeKey"), req.param("code"));
    }

    private static JsonObject otp(Req req, String phone, String key, String code) {
        JsonObject otp = req.store().find("otpCodes", key);
        return otp != null && phone.equals(Store.text(otp, "sendTo")) && code.equals(Store.text(otp, "code")) ? otp : null;
    }

    /** loginCode 2: SMS code, 3: password (MD5), 4: WeChat unionid; without it, taken from what is given. */
    private static Object login(Req req) {
        String unionid = req.opt("unionid");
        int mode = req.optInt("loginCode", unionid != null ? 4 : req.opt("password") != null ? 3 : 2);
        JsonObject student;
        if (mode == 4) {
            student = req.store().findBy("students", "wxUnionId", req.param("unionid"));
            if (student == null) throw new Fail("account404", "微信未绑定手机号");
        } else {
            String mobile = req.param("mobile");
            JsonObject otp = mode == 2 ? otp(req, mobile) : null;
            if (mode == 2 && otp == null) throw new Fail("code400", "验证码错误");
            student = req.store().findBy("students", "mobile", mobile);
            if (student == null) throw new Fail("account404", "手机号不存在");
            if (mode == 3 && !req.param("password").equalsIgnoreCase(Store.text(student, "password"))) {
                throw new Fail("password400", "密码错误");
            }
            if (otp != null) req.store().remove("otpCodes", Store.text(otp, "id"));
        }
        return signedIn(req, student);
    }

    /** JSON body: {studentModel: {mobile, type, name, sex, school, avatar, grade, address, areaId, wxUnionId}, password, code: {key, code}}. */
    private static Object signUp(Req req) {
        JsonObject body = req.json();
        if (!body.has("studentModel") || !body.get("studentModel").isJsonObject()) throw new Fail("param400", "缺少参数studentModel");
        JsonObject student = body.getAsJsonObject("studentModel").deepCopy();
        String mobile = Store.text(student, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail("phone400", "手机号格式不正确");
        String type = Store.text(student, "type");
        if (!"music".equals(type) && !"art".equals(type)) throw new Fail("param400", "请选择专业");
        String password = req.opt("password") != null ? req.opt("password") : Store.text(student, "password");
        if (password == null || password.isEmpty()) throw new Fail("param400", "缺少参数password");
        JsonObject code = body.has("code") && body.get("code").isJsonObject() ? body.getAsJsonObject("code") : new JsonObject();
        String key = Store.text(code, "key"), value = Store.text(code, "code");
        JsonObject otp = key == null || value == null ? null : otp(req, mobile, key, value);
        if (otp == null) throw new Fail("code400", "验证码错误");
        if (req.store().findBy("students", "mobile", mobile) != null) throw new Fail("phone409", "手机号已注册");
        req.store().remove("otpCodes", Store.text(otp, "id"));
        student.addProperty("password", password);
        student.addProperty("inviteCode", UUID.randomUUID().toString().substring(0, 6).toUpperCase());
        student.addProperty("gmtCreate", System.currentTimeMillis());
        student.remove("id");
        return view(req.store().add("students", student));
    }

    private static Object changePassword(Req req) {
        String mobile = req.param("mobile"), password = req.param("newPassword");
        if (!password.equals(req.param("confirmPassword"))) throw new Fail("password400", "两次输入的密码不一致");
        JsonObject otp = otp(req, mobile);
        if (otp == null) throw new Fail("code400", "验证码错误");
        JsonObject student = req.store().findBy("students", "mobile", mobile);
        if (student == null) throw new Fail("account404", "手机号不存在");
        req.store().remove("otpCodes", Store.text(otp, "id"));
        student.addProperty("password", password);
        return null;
    }

    /** A new session: the app's UserModel {token, inviteCode, student}. */
    private static JsonObject signedIn(Req req, JsonObject student) {
        JsonObject session = new JsonObject();
        session.addProperty("id", "tk-" + UUID.randomUUID());
        session.addProperty("studentId", Store.text(student, "id"));
        req.store().add("sessions", session);
        JsonObject user = new JsonObject();
        user.add("token", session.get("id"));
        user.add("inviteCode", student.get("inviteCode"));
        user.add("student", view(student));
        return user;
    }

    /** A student as the app reads it (UserModel.student, UserInfoModel): no password, studentId = id. */
    private static JsonObject view(JsonObject student) {
        JsonObject v = student.deepCopy();
        v.remove("password");
        v.remove("wxUnionId");
        v.add("studentId", student.get("id"));
        return v;
    }

    /** WeChat's code exchange, a plain stand-in: every code signs in its own WeChat user. */
    private static Object wxAccessToken(Req req) {
        // Only code is read here: appid, secret and grant_type are ignored, and the same code may
        // be sent again to get the same tokens. WeChat checks the app's credentials and accepts
        // each code once.
        String code = req.opt("code");
        if (code == null) return wxError(40029, "invalid code");
        JsonObject o = new JsonObject();
        o.addProperty("access_token", "wxat-" + code);
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", "wxrt-" + code);
        o.addProperty("openid", "openid-" + code);
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("unionid", "unionid-" + code);
        return Reply.json(o);
    }

    private static Object wxUserInfo(Req req) {
        String token = req.opt("access_token"), openid = req.opt("openid");
        // Any token that starts with "wxat-" and pairs with its openid is accepted, and it never
        // expires here although expires_in says 7200 seconds. WeChat rejects unknown or expired
        // tokens.
        if (token == null || !token.startsWith("wxat-") || openid == null || !openid.equals("openid-" + token.substring(5))) {
            return wxError(40001, "invalid credential, access_token is invalid or not latest");
        }
        String code = token.substring(5);
        // The profile fields are fixed values in this stub (sex 0, empty place and avatar, no
        // privileges), unlike WeChat, which returns the user's own profile.
        JsonObject o = new JsonObject();
        o.addProperty("openid", openid);
        o.addProperty("nickname", "微信用户" + code);
        o.addProperty("sex", 0);
        o.addProperty("province", "");
        o.addProperty("city", "");
        o.addProperty("country", "");
        o.addProperty("headimgurl", "");
        o.add("privilege", new JsonArray());
        o.addProperty("unionid", "unionid-" + code);
        return Reply.json(o);
    }

    private static Reply wxError(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", message);
        return Reply.json(o);
    }
}
