/*
 * Stand-in for the game's activity: it serves the game's assets from its files folder, shows the
 * game's message dialog, and loads the atlas metas on create. The game itself is not rebuilt.
 */
package com.mojang.minecraftpe;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasMeta;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MainActivity extends Activity {
    public static WeakReference<MainActivity> currentMainActivity = new WeakReference<MainActivity>(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentMainActivity = new WeakReference<MainActivity>(this);
        ScriptManager.itemsMeta = readMeta("images/items.meta");
        ScriptManager.terrainMeta = readMeta("images/terrain.meta");
    }

    private AtlasMeta readMeta(String name) {
        String json = "[]";
        try {
            json = new String(Files.readAllBytes(new File(getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // no meta: every icon falls back to its PNG
        }
        try {
            return new AtlasMeta(new JSONArray(json));
        } catch (JSONException e) {
            throw new IllegalStateException("bad atlas meta " + name, e);
        }
    }

    /**
     * The game's asset of that name, read from the files folder; null when missing.
     */
    public InputStream getInputStreamForAsset(String name) {
        try {
            return new FileInputStream(new File(getFilesDir(), name));
        } catch (IOException e) {
            return null;
        }
    }

    public void mcpePrintf(String buttonLabel, String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(buttonLabel, null).show();
    }
}
