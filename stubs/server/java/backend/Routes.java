// Stands in for the app's backend (which can't be had here): the one routing table of the stand-in server.
package backend;

import backend.routes.AccountRoutes;
import backend.routes.CircleRoutes;
import backend.routes.CourseRoutes;
import backend.routes.ExamRoutes;
import backend.routes.ExerciseRoutes;
import backend.routes.HomeRoutes;
import backend.routes.PersonRoutes;
import backend.routes.PracticeRoutes;
import backend.routes.QuestionRoutes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Path to handler. Each area registers its paths in its own class under backend.routes. A handler returns the
 * data of the success envelope, a {@link Reply}, or throws a {@link Fail}. The helpers below make the plain
 * list, detail and write paths one line each.
 * <p>
 * Filters name params: "p" keeps the records whose field p equals param p (when the request gives it),
 * "p=f" compares param p with field f, "@user" keeps the signed-in student's records (field "userId"),
 * "@user=f" compares field f with the student's id.
 */
public final class Routes {
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();

    Routes() {
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        CircleRoutes.register(this);
        CourseRoutes.register(this);
        QuestionRoutes.register(this);
        ExerciseRoutes.register(this);
        ExamRoutes.register(this);
        PracticeRoutes.register(this);
        PersonRoutes.register(this);
    }

    /** Any handler for one path (all methods). */
    public Routes add(String path, Handler handler) {
        if (exact.put(path, handler) != null) throw new IllegalStateException("path registered twice: " + path);
        return this;
    }

    /** A handler for every path that starts with prefix. */
    public Routes prefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
        return this;
    }

    /** Records of coll, filtered, paged by pageNo/pageNum and pageSize (all when no page is asked); totalRow set. */
    public Routes list(String path, String coll, String... filters) {
        return add(path, req -> Reply.page(req, select(req, coll, filters)));
    }

    /** As list, with data {"rows", "total"} (the app's PageRestResponse). */
    public Routes rows(String path, String coll, String... filters) {
        return add(path, req -> Reply.rows(req, select(req, coll, filters)));
    }

    /** The record of coll whose id is the param idParam. */
    public Routes detail(String path, String coll, String idParam) {
        return add(path, req -> record(req, coll, idParam));
    }

    /** Adds a record made of the JSON body (or else the params); "@user" stamps the student's id as "userId". */
    public Routes create(String path, String coll, String... stamps) {
        return add(path, req -> {
            JsonObject r = body(req);
            for (String s : stamps) if (s.startsWith("@user")) r.addProperty(field(s, "userId"), req.userId());
            if (!r.has("gmtCreate")) r.addProperty("gmtCreate", System.currentTimeMillis());
            return req.store().add(coll, r);
        });
    }

    /** Changes the record whose id is the param idParam: the other params (or JSON values) overwrite its fields. */
    public Routes update(String path, String coll, String idParam) {
        return add(path, req -> {
            JsonObject r = record(req, coll, idParam);
            for (Map.Entry<String, JsonElement> e : body(req).entrySet()) {
                if (!e.getKey().equals(idParam)) r.add(e.getKey(), e.getValue());
            }
            return r;
        });
    }

    /** Removes the record whose id is the param idParam. */
    public Routes delete(String path, String coll, String idParam) {
        return add(path, req -> {
            if (!req.store().remove(coll, req.param(idParam))) throw new Fail("data404", "记录不存在");
            return null;
        });
    }

    /** The filtered records of coll, for handlers that do more (see the class comment for filters). */
    public static List<JsonObject> select(Req req, String coll, String... filters) {
        List<JsonObject> out = new ArrayList<>(req.store().all(coll));
        for (String f : filters) {
            if (f.startsWith("@user")) {
                String id = req.userId(), field = field(f, "userId");
                out.removeIf(r -> !id.equals(Store.text(r, field)));
            } else {
                String p = f.contains("=") ? f.substring(0, f.indexOf('=')) : f, value = req.opt(p);
                if (value == null) continue;
                String field = field(f, p);
                out.removeIf(r -> !value.equals(Store.text(r, field)));
            }
        }
        return out;
    }

    /** The record of coll whose id is the param idParam; a missing param or unknown record gets the error envelope. */
    public static JsonObject record(Req req, String coll, String idParam) {
        JsonObject r = req.store().find(coll, req.param(idParam));
        if (r == null) throw new Fail("data404", "记录不存在");
        return r;
    }

    Handler find(String path) {
        Handler h = exact.get(path);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : prefixes.entrySet()) if (path.startsWith(e.getKey())) return e.getValue();
        return null;
    }

    private static JsonObject body(Req req) {
        JsonObject r = req.json().deepCopy();
        if (r.size() == 0) req.params().forEach(r::addProperty);
        return r;
    }

    private static String field(String filter, String def) {
        return filter.contains("=") ? filter.substring(filter.indexOf('=') + 1) : def;
    }
}
