// Stands in for the app's backend (which can't be had here): the paths of ear training and staff exercises (/exercise/knowledge).
package backend.routes;

import backend.Fail;
import backend.Req;
import backend.Routes;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The paths of ear training and staff exercises; seed in exercise.json. Collections: "exerciseKnowledge" (one
 * question: type intervals/chords/notes/key/scale and the knowledge fields the screens read), "exerciseKeyboards"
 * (the answer keys of a type for one sub_type: piano, staff; base_name and base_pos of the keyboard drawn). A question's
 * "titles" give the task of the writing sub_types (write: what to write on the staff, falso: write what is heard),
 * which ask another title than recognising it. At run
 * time "exerciseServed" (id = type, the question served last, so that the next one differs).
 */
public final class ExerciseRoutes {
    private ExerciseRoutes() {
    }

    public static void register(Routes r) {
        r.add("/exercise/knowledge", ExerciseRoutes::knowledge);
    }

    /** GET ?type&sub_type: a random question of the type (not the one served just before) with its answer keys. */
    private static Object knowledge(Req req) {
        String type = req.param("type"), sub = req.param("sub_type");
        List<JsonObject> all = req.store().where("exerciseKnowledge", k -> type.equals(Store.text(k, "type")));
        if (all.isEmpty()) throw new Fail("data404", "没有该类型的练习");
        JsonObject served = req.store().find("exerciseServed", type);
        if (served == null) {
            served = new JsonObject();
            served.addProperty("id", type);
            req.store().add("exerciseServed", served);
        }
        String last = Store.text(served, "knowledgeId");
        if (all.size() > 1) all.removeIf(k -> Store.text(k, "id").equals(last));
        JsonObject knowledge = all.get(ThreadLocalRandom.current().nextInt(all.size()));
        served.addProperty("knowledgeId", Store.text(knowledge, "id"));

        JsonObject keys = null;
        for (JsonObject b : req.store().all("exerciseKeyboards")) {
            if (type.equals(Store.text(b, "type")) && sub.equals(Store.text(b, "sub_type"))) keys = b;
        }
        JsonObject piano = new JsonObject();
        piano.addProperty("base_name", keys != null ? Store.text(keys, "base_name") : "c");
        piano.addProperty("base_pos", keys != null ? keys.get("base_pos").getAsInt() : 48);
        JsonObject keyborad = new JsonObject();
        keyborad.addProperty("type", sub);
        keyborad.add("scope", keys != null ? keys.getAsJsonArray("scope").deepCopy() : new JsonArray());
        JsonObject data = new JsonObject();
        data.add("piano", piano);
        data.add("keyborad", keyborad);
        JsonObject k = knowledge.deepCopy();
        k.remove("titles");
        if (knowledge.has("titles") && knowledge.getAsJsonObject("titles").has(sub)) k.add("title", knowledge.getAsJsonObject("titles").get(sub));
        data.add("knowledge", k);
        return data;
    }
}
