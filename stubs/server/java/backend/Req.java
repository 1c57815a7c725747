// Stands in for the app's backend (which can't be had here): one request to the stand-in server.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request: its params (query, form or multipart fields, and the top-level values of a JSON body), the JSON
 * body itself, uploaded files, headers, and the user its "token" header belongs to.
 */
public final class Req {
    /** An uploaded file of a multipart request. */
    public static final class Part {
        public final String name, fileName, contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method, path;
    public final StubServer server;
    private final HttpExchange exchange;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Part> files = new ArrayList<>();
    private JsonElement json;

    Req(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.exchange = ex;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            json = text.isEmpty() ? null : JsonParser.parseString(text);
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
            }
        } else {
            parseForm(text);
        }
    }

    /** A required param: absent or empty gets the error envelope. */
    public String param(String name) {
        String v = opt(name);
        if (v == null) throw new Fail("param400", "缺少参数" + name);
        return v;
    }

    /** A param, or null when absent or empty. */
    public String opt(String name) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    public int optInt(String name, int def) {
        String v = opt(name);
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail("param400", "参数" + name + "格式不正确");
        }
    }

    public Map<String, String> params() {
        return params;
    }

    /** The JSON object body, or an empty object. */
    public JsonObject json() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    public List<Part> files() {
        return files;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public Store store() {
        return server.store();
    }

    /** The signed-in student (a "students" record) by the "token" header; else the app's logged-out error. */
    public JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) throw new Fail("loginOut400", "登录已失效，请重新登录");
        return u;
    }

    public JsonObject userOrNull() {
        String token = header("token");
        JsonObject session = token == null ? null : store().find("sessions", token);
        return session == null ? null : store().find("students", Store.text(session, "studentId"));
    }

    /** The id of the signed-in student; the error envelope when nobody is. */
    public String userId() {
        return Store.text(user(), "id");
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private void parseMultipart(byte[] body, String contentType) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) throw new Fail("param400", "multipart 缺少 boundary");
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher n = NAME.matcher(head), f = FILE.matcher(head);
            String name = n.find() ? n.group(1) : "";
            if (f.find()) {
                Matcher t = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                files.add(new Part(name, f.group(1), t.find() ? t.group(1).trim() : "application/octet-stream", content));
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
