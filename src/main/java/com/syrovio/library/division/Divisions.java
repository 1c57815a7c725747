/*
 * Builds a tree of DivisionModel nodes from the bundled area.json asset and caches its level-1
 * roots in a static list. get reads and parses the file on its first call only, and every later
 * call returns the same list. The parsing pass indexes each node by id, and a second pass links
 * each node to its parent.
 */
package com.syrovio.library.division;

import android.content.Context;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Divisions {
    private static List<DivisionModel> divisions;

    private static DivisionModel parse(JSONObject obj) {
        DivisionModel d = new DivisionModel();
        try {
            // If a key is missing or has the wrong type, that field and every field after it keep
            // their defaults, e.g. a missing lvl leaves lvl and parentId at 0.
            d.id = obj.getInt("id");
            d.name = obj.getString("name");
            d.lvl = obj.getInt("lvl");
            d.parentId = obj.getInt("parent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static List<DivisionModel> get(Context ctx) {
        // The field is assigned before parsing, so whatever was added before a JSONException is
        // what later calls receive.
        if (divisions != null) return divisions;
        divisions = new ArrayList<>(4000);
        SparseArray<DivisionModel> temp = new SparseArray<>(4000);
        try {
            JSONArray array = new JSONArray(readJson(ctx));
            DivisionModel d;
            for (int i = 0; i < array.length(); i++) {
                d = parse(array.getJSONObject(i));
                // Only level-1 nodes are returned; deeper nodes are reached through children.
                if (d.lvl == 1) divisions.add(d);
                temp.put(d.id, d);
            }
            // Link every division to its parent
            for (int i = 0; i < temp.size(); i++) {
                d = temp.valueAt(i);
                // A parentId of 0 marks a node with no parent.
                if (d.parentId != 0) {
                    d.parent = temp.get(d.parentId);
                    if (d.parent.children == null)
                        d.parent.children = new ArrayList<>(40);
                    d.parent.children.add(d);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return divisions;
    }

    private static String readJson(Context ctx) {
        try {
            InputStream is = ctx.getAssets().open("area.json");
            int length = is.available();

            byte[] buffer = new byte[length];

            length = is.read(buffer);

            is.close();
            // Decodes with the platform default charset; on IOException "[]" is returned, which
            // makes get yield an empty list.
            return new String(buffer, 0, length);

        } catch (IOException e) {
            e.printStackTrace();
            return "[]";
        }
    }
}
