/*
 * Covers script loading and toggling, which end up as name-to-enabled entries in
 * ScriptManager.scripts. It also covers the three screenshot calls, which write PNG files and pass
 * the bitmap to the listener only when asked.
 */
package com.selbezo.pesdk.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selbezo.pesdk.GameTestBase;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScriptsAndScreenshotsTest extends GameTestBase {

    @Test
    public void loadAndEnableScripts() throws IOException {
        File script = new File(game.getFilesDir(), "tools.js");
        // The file must exist: loading a missing one throws, as the next test shows.
        Files.write(script.toPath(), "function newLevel() {}".getBytes());

        runtime.loadScript(script);
        // A name never loaded is still recorded, as disabled.
        runtime.enableScript("other.js", false);
        runtime.enableShowBlood(true);
        runtime.enableMiniMap(true);
        // The minimap is enabled and then disabled, so the recorded value is the last call's.
        runtime.enableMiniMap(false);

        // Map equality means no other names were added; show blood and minimap each land under
        // their own fixed script name.
        assertEquals(Map.of("tools.js", true, "other.js", false, "生物显血_0.10.js", true,
                "小地图_0.10.js", false), ScriptManager.scripts);
    }

    @Test(expected = IOException.class)
    public void loadingAMissingScriptFails() throws IOException {
        runtime.loadScript(new File(game.getFilesDir(), "missing.js"));
    }

    @Test
    public void screenshotsAreSavedAndHandedToTheListener() {
        List<Bitmap> shots = new ArrayList<Bitmap>();
        // A method reference works because the listener interface has one method.
        runtime.setEventListener(shots::add);
        File withCallBack = new File(game.getCacheDir(), "a/shot.png");
        File withWatermark = new File(game.getCacheDir(), "b/shot.png");

        runtime.takeScreenShot("named");
        runtime.takeScreenShotWithWM(withWatermark.getPath(), true, false);
        // Neither call so far asked for the bitmap, so the listener has received nothing.
        assertTrue(shots.isEmpty());
        runtime.takeScreenShot(withCallBack.getPath(), true);

        // The name-only call writes under screenshots in the files directory with .png added.
        assertTrue(new File(game.getFilesDir(), "screenshots/named.png").isFile());
        assertTrue(withWatermark.isFile());
        assertEquals(1, shots.size());
        Bitmap saved = BitmapFactory.decodeFile(withCallBack.getPath());
        assertNotNull(saved);
        // The listener's bitmap and the saved file have the same size, so the file holds that
        // shot.
        assertEquals(shots.get(0).getWidth(), saved.getWidth());
        assertEquals(shots.get(0).getHeight(), saved.getHeight());
    }

    @Test
    public void savedBitmapDecodesToTheSameSize() {
        File file = new File(game.getCacheDir(), "saved.png");
        // A blank 7 by 3 bitmap; the decoded file must come back at 7 by 3.
        runtime.saveScreenShotBitmap(Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888), file.getPath());

        Bitmap back = BitmapFactory.decodeFile(file.getPath());
        assertEquals(7, back.getWidth());
        assertEquals(3, back.getHeight());
    }
}
