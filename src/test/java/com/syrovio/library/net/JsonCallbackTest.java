/*
 * Runs JsonCallback through OkGo against a JDK HttpServer on a loopback port. Each test sets the
 * status and body the server returns and reads back the token header it received. postUser posts,
 * waits for onFinish and returns what the callback was given. The tests cover the success
 * envelope, a business error, a 404, and the loginOut400 code that clears the login. The last test
 * checks that saveNowUser keeps the user under USER_KEY and that its token goes on requests until
 * saveNowUser(null).
 */
package com.syrovio.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;
import com.syrovio.library.BaseApplication;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.model.UserModel;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import testsupport.Ui;

/**
 * JsonCallback/JsonConvert through OkGo against a local server: the envelope, business errors,
 * HTTP errors and the forced log out; and the login kept by LoginUserInfo, whose token header
 * goes with every request until the login is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {

    /** Where LoginUserInfo keeps the login: the API host plus "_key_user_info". */
    private static final String USER_KEY = "api2.company.example_key_user_info";

    private HttpServer server;
    /**
     * status, body and lastToken are shared between the test thread and the server's handler
     * thread, hence volatile.
     */
    private volatile int status = 200;
    private volatile String body = "";
    private volatile String lastToken;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the server property is
        // set; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // getFirst returns null when no token header was sent, which the last test relies on.
            lastToken = exchange.getRequestHeaders().getFirst("token");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // bytes.length is the exact body size; for an empty body it is 0, which HttpServer
            // treats as a chunked body of unknown length.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        // Requests OkGo sends then reach this server even though postUser names another host;
        // tearDown clears the property.
        System.setProperty(OkGo.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // The saved user lives in preferences, so clearing it keeps one test's login out of the
        // next.
        BaseApplication.getInstance().saveNowUser(null);
        System.clearProperty(OkGo.SERVER_PROPERTY);
        server.stop(0);
    }

    /** What a JsonCallback was given. */
    private static class Result {
        /**
         * volatile because the callbacks may run on a different thread from the one polling
         * finished.
         */
        volatile DataResponse<UserModel> success;
        volatile String failedCode;
        volatile String failedMessage;
        volatile boolean finished;
    }

    private Result postUser() {
        final Result result = new Result();
        OkGo.<DataResponse<UserModel>>post("http://api.example/school/stu/login")
                .tag(this)
                .execute(new JsonCallback<DataResponse<UserModel>>() {
                    @Override
                    public void onSuccess(Response<DataResponse<UserModel>> response) {
                        result.success = response.body();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<UserModel>> response, String errCode, String errorMessage) {
                        result.failedCode = errCode;
                        result.failedMessage = errorMessage;
                    }

                    @Override
                    public void onFinish() {
                        result.finished = true;
                    }
                });
        // onFinish ends the wait after onSuccess or onFailed; the loginOut test shows it also
        // comes when neither is called.
        Ui.waitFor(() -> result.finished);
        return result;
    }

    private static UserModel user(String token, String name) {
        // The user is built by Gson from JSON as a server would send it; token and name are
        // concatenated raw, so they must not contain quotes.
        return new Gson().fromJson("{\"token\":\"" + token + "\",\"student\":{\"studentId\":\"s1\",\"name\":\""
                + name + "\",\"type\":\"music\"}}", UserModel.class);
    }

    @Test
    public void successEnvelopeGivesDataAndUrl() {
        // success is the string true, not a boolean, and data carries the user fields that
        // DataResponse exposes as data.
        body = "{\"success\":\"true\",\"code\":\"200\",\"message\":\"ok\","
                + "\"data\":{\"token\":\"t-1\",\"student\":{\"studentId\":\"s1\",\"name\":\"王小明\"}}}";
        Result result = postUser();
        assertNull(result.failedCode);
        assertEquals("t-1", result.success.data.getToken());
        assertEquals("王小明", result.success.data.getStudent().getName());
        // url is filled in on the response; endsWith is used because the request is answered by
        // the loopback server, not the named host.
        assertTrue(result.success.url.endsWith("/school/stu/login"));
    }

    @Test
    public void businessErrorGivesServerCodeAndMessage() {
        // A false envelope is a business failure: the server's code and message reach onFailed
        // unchanged, and onSuccess is not called.
        body = "{\"success\":\"false\",\"code\":\"E1001\",\"message\":\"验证码错误\"}";
        Result result = postUser();
        assertNull(result.success);
        assertEquals("E1001", result.failedCode);
        assertEquals("验证码错误", result.failedMessage);
    }

    @Test
    public void notFoundGivesItsOwnMessage() {
        // An HTTP error bypasses the envelope: the code is the status as a string, and here 404
        // becomes the message 404 当前链接不存在.
        status = 404;
        body = "not found";
        Result result = postUser();
        assertEquals("404", result.failedCode);
        assertEquals("404 当前链接不存在", result.failedMessage);
    }

    @Test
    public void loginOutClearsLoginAndRestartsInsteadOfOnFailed() {
        BaseApplication app = BaseApplication.getInstance();
        // The old login is saved first so the request carries its token, checked through
        // lastToken.
        app.saveNowUser(user("t-old", "李华"));
        body = "{\"success\":\"false\",\"code\":\"loginOut400\",\"message\":\"登录已过期\"}";

        Result result = postUser();

        assertEquals("t-old", lastToken);
        // For this code neither onSuccess nor onFailed runs; only onFinish, which ended the wait.
        assertNull(result.failedCode);
        assertNull(result.success);
        assertFalse(LoginUserInfo.getInstance().isUserLogin());
        // The restart is started from the application, so the intent is read from the
        // application's shadow rather than an activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        // the launcher screen, which routes a logged-out user to the login screen
        assertEquals("com.sollenia.art.exam.SplashActivity", next.getComponent().getClassName());
    }

    @Test
    public void loginIsKeptAndItsTokenSentUntilCleared() {
        BaseApplication app = BaseApplication.getInstance();
        app.saveNowUser(user("t-42", "张三"));
        // saveNowUser updates LoginUserInfo at once and stores the user object in preferences
        // under USER_KEY.
        assertTrue(LoginUserInfo.getInstance().isUserLogin());
        assertEquals("张三", LoginUserInfo.getInstance().getUseName());
        UserModel stored = (UserModel) PreferencesUtils.getObject(app, USER_KEY);
        assertEquals("t-42", stored.getToken());
        assertEquals("s1", stored.getStudent().getStudentId());

        // A success with null data is enough here; only the request header is checked.
        body = "{\"success\":\"true\",\"data\":null}";
        postUser();
        assertEquals("t-42", lastToken);

        // After clearing, the preference entry is gone and the next request has no token header,
        // so lastToken is null.
        app.saveNowUser(null);
        assertFalse(LoginUserInfo.getInstance().isUserLogin());
        assertNull(PreferencesUtils.getObject(app, USER_KEY));
        postUser();
        assertNull(lastToken);
    }
}
