// Stands in for the app's backend (which can't be had here): the replies of the stand-in server.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * What a handler answers. A handler may return any object instead: it becomes {@link #ok(Object)}.
 * The envelope is the one JsonConvert reads: {"success":"true","code","message","data","totalRow"}.
 */
public final class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** The success envelope; totalRow is the size of a list, else 0. */
    public static Reply ok(Object data) {
        JsonElement d = data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
        return envelope("true", "200", "操作成功", d, d.isJsonArray() ? d.getAsJsonArray().size() : 0);
    }

    /** One page of records by pageNo (or pageNum, 1-based) and pageSize: data is the page, totalRow all of them. */
    public static Reply page(Req req, List<JsonObject> all) {
        return envelope("true", "200", "操作成功", pageOf(req, all), all.size());
    }

    /** The same page as data {"rows": [...], "total": N} (the app's PageRestResponse). */
    public static Reply rows(Req req, List<JsonObject> all) {
        JsonObject d = new JsonObject();
        d.add("rows", pageOf(req, all));
        d.addProperty("total", all.size());
        return envelope("true", "200", "操作成功", d, all.size());
    }

    public static Reply error(String code, String message) {
        return envelope("false", code, message, JsonNull.INSTANCE, 0);
    }

    /** Plain JSON, no envelope (e.g. the WeChat sign-in paths). */
    public static Reply json(JsonElement json) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply status(int status) {
        return new Reply(status, "text/plain; charset=utf-8", ("HTTP " + status).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply envelope(String success, String code, String message, JsonElement data, int totalRow) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        o.addProperty("totalRow", totalRow);
        return json(o);
    }

    private static JsonArray pageOf(Req req, List<JsonObject> all) {
        String no = req.opt("pageNo") != null ? "pageNo" : "pageNum";
        if (req.opt(no) == null) return Store.array(all);
        int pageNo = Math.max(1, req.optInt(no, 1));
        int size = Math.max(1, req.optInt("pageSize", 10));
        int from = Math.min(all.size(), (pageNo - 1) * size);
        return Store.array(all.subList(from, Math.min(all.size(), from + size)));
    }
}
