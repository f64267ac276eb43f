/*
 * Stand-in for the launcher core's atlas meta: where each named icon lies in the game's atlas.
 */
package com.selbezo.pesdkb.mcpelauncher.texture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtlasMeta {
    private final JSONArray data;
    /** The atlas size the uvs assume, from the first entry; 0 when the meta is empty. */
    public int width;
    public int height;

    /**
     * data: [{"name": ..., "uvs": [[left, top, right, bottom, width, height], ...]}, ...] in atlas
     * pixels.
     */
    public AtlasMeta(JSONArray data) throws JSONException {
        this.data = data;
        if (data.length() > 0) {
            JSONArray first = data.getJSONObject(0).getJSONArray("uvs").getJSONArray(0);
            width = first.getInt(4);
            height = first.getInt(5);
        }
    }

    /**
     * The uvs row of the icon, or null for an unknown name or index.
     */
    public JSONArray getOrAddIcon(String name, int index) throws JSONException {
        for (int i = 0; i < data.length(); i++) {
            JSONObject icon = data.getJSONObject(i);
            if (icon.getString("name").equals(name)) {
                JSONArray uvs = icon.getJSONArray("uvs");
                return index >= 0 && index < uvs.length() ? uvs.getJSONArray(index) : null;
            }
        }
        return null;
    }
}
