// Stands in for the app's backend (which can't be had here): the paths of home and main messages (home config, popups, check-in, unread badges).
package backend.routes;

import backend.Fail;
import backend.Req;
import backend.Routes;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths of the home feed and the main screen's messages (seed: home.json). Collections: "homeConfigs" (a module:
 * moduleType, name, type music/art or none for both, applyTo, sort, items), "classes" (a class; studentIds holds its
 * students), "popMsgs" (pop-up messages; userId none for everyone; readBy the students who closed them). The circle's
 * unread count is CircleRoutes', the gift coupon and check-in paths are PersonRoutes'.
 */
public final class HomeRoutes {
    /** An item's contentType: the collection its record lives in and the field the app reads it from (others: the seed's copy). */
    private static final String[][] CONTENT = {
            {"course", "courses", "course"}, {"course_live", "courses", "course"}, {"teacher", "teachers", "teacher"},
            {"found", "news", "foundInformation"}};

    private HomeRoutes() {
    }

    public static void register(Routes r) {
        r.add("/sysconfig/homeConfig/queryConfigList", HomeRoutes::homeConfig)
                .add("/school/stu/class/getClass", req -> {
                    String me = req.userId();
                    JsonArray out = new JsonArray();
                    for (JsonObject c : req.store().all("classes")) {
                        if (!strings(c.getAsJsonArray("studentIds")).contains(me)) continue;
                        JsonObject row = new JsonObject();
                        row.add("claxx", c);
                        row.add("homeworkPresents", new JsonArray());
                        out.add(row);
                    }
                    return out;
                })
                .add("/trade/stu/listPopMsg", req -> {
                    String me = req.userId();
                    return req.store().where("popMsgs", m -> (Store.text(m, "userId") == null || me.equals(Store.text(m, "userId")))
                            && !strings(m.getAsJsonArray("readBy")).contains(me));
                })
                .add("/school/stu/readedPopMsg", req -> {
                    String me = req.userId();
                    JsonObject m = req.store().find("popMsgs", req.param("msgId"));
                    if (m == null) throw new Fail("data404", "消息不存在");
                    if (!m.has("readBy")) m.add("readBy", new JsonArray());
                    if (!strings(m.getAsJsonArray("readBy")).contains(me)) m.getAsJsonArray("readBy").add(me);
                    return null;
                });
    }

    /** The modules of a page (applyTo) for the signed-in student's type, by sort, each item with its content record. */
    private static Object homeConfig(Req req) {
        String type = Store.text(req.user(), "type"), applyTo = req.opt("applyTo"), moduleType = req.opt("moduleType");
        List<JsonObject> modules = new ArrayList<>(req.store().where("homeConfigs", m ->
                (Store.text(m, "type") == null || Store.text(m, "type").equals(type))
                        && (applyTo == null || applyTo.equals(Store.text(m, "applyTo")))
                        && (moduleType == null || moduleType.equals(Store.text(m, "moduleType")))));
        modules.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject m : modules) {
            JsonObject info = new JsonObject();
            info.add("name", m.get("name"));
            info.add("moduleType", m.get("moduleType"));
            info.add("jumpTo", m.get("jumpTo"));
            JsonArray items = new JsonArray();
            for (JsonElement e : m.getAsJsonArray("items")) items.add(item(req, e.getAsJsonObject()));
            JsonObject module = new JsonObject();
            module.add("homeConfigInfo", info);
            module.add("itemList", items);
            out.add(module);
        }
        return out;
    }

    /** An item: its homeConfigDetail and the record its content names (the live one, else the copy in the seed). */
    private static JsonObject item(Req req, JsonObject seed) {
        JsonObject detail = seed.getAsJsonObject("homeConfigDetail");
        JsonObject item = seed.deepCopy();
        String contentType = Store.text(detail, "contentType");
        for (String[] c : CONTENT) {
            if (!c[0].equals(contentType)) continue;
            JsonObject live = req.store().find(c[1], Store.text(detail, "content"));
            if (live != null) item.add(c[2], live);
        }
        return item;
    }

    private static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        if (array != null) for (JsonElement e : array) out.add(e.getAsString());
        return out;
    }
}
