// Stands in for the app's backend (which can't be had here): the in-memory store of the stand-in server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Named collections of JSON records, each with a string "id". Seeded from every *.json file of the data folder
 * (one object per file: collection name to an array of records; two files may fill one collection);
 * {@link #reset()} goes back to the seed.
 * The server locks the store for each request, so tests that change it between requests just call it.
 */
public final class Store {
    private final Path dataDir;
    private final Map<String, List<JsonObject>> seed = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> data = new LinkedHashMap<>();
    private long nextId = 1000;

    /** serverUrl replaces "{server}" in the data files (e.g. picture URLs on this server). */
    public Store(Path dataDir, String serverUrl) {
        this.dataDir = dataDir;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dataDir, "*.json")) {
            List<Path> sorted = new ArrayList<>();
            files.forEach(sorted::add);
            sorted.sort(null);
            for (Path file : sorted) {
                String text = Files.readString(file, StandardCharsets.UTF_8).replace("{server}", serverUrl);
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                        List<JsonObject> list = seed.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
                    for (JsonElement r : e.getValue().getAsJsonArray()) list.add(withId(e.getKey(), r.getAsJsonObject()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed data in " + dataDir.toAbsolutePath(), e);
        }
        reset();
    }

    /** Back to the seed: every collection as in the data files, nothing else. */
    public synchronized void reset() {
        data.clear();
        seed.forEach((name, list) -> {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject r : list) copy.add(r.deepCopy());
            data.put(name, copy);
        });
    }

    /** The live records of a collection (created empty when unknown). */
    public synchronized List<JsonObject> all(String coll) {
        return data.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String coll, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all(coll)) if (test.test(r)) out.add(r);
        return out;
    }

    /** The record whose field equals value (compared as text), or null. */
    public synchronized JsonObject findBy(String coll, String field, String value) {
        for (JsonObject r : all(coll)) if (value != null && value.equals(text(r, field))) return r;
        return null;
    }

    public JsonObject find(String coll, String id) {
        return findBy(coll, "id", id);
    }

    /** Adds a record (an id is given when it has none) and returns it. */
    public synchronized JsonObject add(String coll, JsonObject record) {
        all(coll).add(withId(coll, record));
        return record;
    }

    public synchronized boolean remove(String coll, String id) {
        return all(coll).removeIf(r -> id != null && id.equals(text(r, "id")));
    }

    /** A fresh id, e.g. "orders-1001". */
    public synchronized String newId(String coll) {
        return coll + "-" + (++nextId);
    }

    /** A field of a record as text ("" for JSON null, null when absent or not a primitive). */
    public static String text(JsonObject r, String field) {
        JsonElement e = r.get(field);
        if (e == null || !(e.isJsonPrimitive() || e.isJsonNull())) return null;
        return e.isJsonNull() ? "" : e.getAsString();
    }

    public static JsonArray array(List<JsonObject> records) {
        JsonArray a = new JsonArray();
        records.forEach(a::add);
        return a;
    }

    Path dataDir() {
        return dataDir;
    }

    private JsonObject withId(String coll, JsonObject r) {
        if (!r.has("id")) r.addProperty("id", newId(coll));
        return r;
    }
}
