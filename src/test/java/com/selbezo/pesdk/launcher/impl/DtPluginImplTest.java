/*
 * Exercises DtPluginImpl's icon store and recipe grid against fake game assets written into the
 * activity's files folder: a black 32x16 TGA atlas, an items.meta saying where icons lie in it,
 * and 2x2 single-colour PNGs. Assets must be written before the activity is rebuilt, because
 * MainActivity.onCreate reads the metas into ScriptManager.itemsMeta and terrainMeta. The icon
 * pass reports that it is done by posting to a Handler, so the first test pumps the Robolectric
 * main looper until that message arrives. The recipe test needs no assets.
 */
package com.selbezo.pesdk.launcher.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.GameTestBase;
import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.model.PluginItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DtPluginImplTest extends GameTestBase {

    /**
     * Resolves name under the current activity's files folder, which MainActivity reads assets and
     * metas from, and creates the parent folders so callers can open the file for writing at once.
     */
    private File asset(String name) {
        File file = new File(game.getFilesDir(), name);
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Every pixel gets the same colour, so any pixel the tests read back, such as (0, 0) or (1,
     * 1), holds it.
     */
    private void writePng(String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(asset(name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A 32x16 bottom-up 24 bit TGA. */
    private void writeAtlas(String name) throws IOException {
        // 18 header bytes plus 32 * 16 pixels of 3 bytes each, all left zero. Byte 2 marks
        // uncompressed true colour, bytes 12 and 14 are the low bytes of the little-endian width
        // and height, and byte 16 is the bit depth. Byte 17 stays 0, so TGAImageLoader reads the
        // rows bottom-up.
        byte[] tga = new byte[18 + 32 * 16 * 3];
        tga[2] = 2;
        tga[12] = 32;
        tga[14] = 16;
        tga[16] = 24;
        Files.write(asset(name).toPath(), tga);
    }

    /**
     * A null texture means the item names no image file of its own, so its icon must come from the
     * atlas or the items-opaque PNG.
     */
    private static PluginItem item(int id, String iconName, String texture) {
        PluginItem pi = new PluginItem();
        pi.id = id;
        pi.iconName = iconName;
        pi.texture = texture;
        pi.type = DtPluginImpl.ITEM_OPAQUE;
        return pi;
    }

    @Test
    public void iconPassBuildsIconsFromAtlasPngOrTexture() throws Exception {
        // The meta's single uvs row covers pixels 16 to 32 across and 0 to 16 down of a 32x16
        // atlas.
        writeAtlas("images/items-opaque.tga");
        Files.write(asset("images/items.meta").toPath(), ("[{\"name\": \"ruby\", \"uvs\": "
                + "[[16, 0, 32, 16, 32, 16]]}]").getBytes(StandardCharsets.UTF_8));
        writePng("images/items-opaque/apple_0.png", Color.RED);
        writePng("mods/gem.png", Color.BLUE);
        // Rebuilding runs onCreate again, so the metas just written are loaded.
        game = Robolectric.buildActivity(MainActivity.class).setup().get();

        DtPlugin plugin = runtime.getDtPlugin();
        // Emptying the list first makes the expected count of 4 cover only the items added here.
        plugin.cleanPluginList();
        // There are four cases: 500 is found through the meta in the atlas, 501 is not in the meta
        // and falls back to apple_0.png, 502 has its own texture file, and 503 names a file that
        // does not exist.
        plugin.addPluginList(item(500, "ruby", null));
        plugin.addPluginList(item(501, "apple", null));
        plugin.addPluginList(item(502, "gem", "mods/gem.png"));
        plugin.addPluginList(item(503, "nothing", "mods/none.png"));
        List<Integer> messages = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };

        ((DtPluginImpl) plugin).loadPluginDrw(handler);
        // Waits up to 100 rounds of 100 ms, about ten seconds, idling the main looper each round
        // so the Handler receives what was posted. The loop ends at the first message.
        for (int i = 0; i < 100 && messages.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(List.of(1), messages);
        // The test expects the atlas icon back at 32x16.
        assertEquals(32, plugin.getDrwId(500).getWidth());
        assertEquals(16, plugin.getDrwId(500).getHeight());
        assertEquals(Color.RED, plugin.getDrwId(501).getPixel(0, 0));
        assertEquals(Color.BLUE, plugin.getDrwId(502).getPixel(1, 1));
        assertNull(plugin.getDrwId(503));
        // The size still counts item 503, whose icon is null.
        assertEquals(4, plugin.getPluginDrwSize());
        assertEquals("apple", plugin.getPluginName(501));
        // An unknown id gives an empty name, not null.
        assertEquals("", plugin.getPluginName(999));

        // Recycling leaves the bitmaps in the store, so getDrwId still returns them, now recycled;
        // only clearPluginDrw empties it.
        plugin.recycleAllBitmap();
        assertTrue(plugin.getDrwId(501).isRecycled());
        plugin.clearPluginDrw();
        assertEquals(0, plugin.getPluginDrwSize());
    }

    @Test
    public void missingAtlasFallsBackToThePng() throws Exception {
        // The meta names apple but there is no items-opaque.tga, so the icon for apple at index 0
        // must come from the red PNG.
        Files.write(asset("images/items.meta").toPath(), ("[{\"name\": \"apple\", \"uvs\": "
                + "[[16, 0, 32, 16, 32, 16]]}]").getBytes(StandardCharsets.UTF_8));
        writePng("images/items-opaque/apple_0.png", Color.RED);
        game = Robolectric.buildActivity(MainActivity.class).setup().get();

        Bitmap icon = DtPluginImpl.getInstance().getPluginDrwable("apple", 0, null, DtPluginImpl.ITEM_OPAQUE);

        assertEquals(Color.RED, icon.getPixel(0, 0));
    }

    @Test
    public void recipeGridFillsEmptyCellsAndShortRows() {
        DtPlugin plugin = runtime.getDtPlugin();
        // The key array holds triples of character code, id and data, so '#' stands for "5:2". The
        // grid comes back as nine cells, row by row: "# #" gives "5:2", "0", "5:2"; "#" gives
        // "5:2" and then "0" for its two missing cells; the absent third row is all "0", as is
        // each space.
        plugin.addPluginComposed(600, new String[]{"# #", "#"}, new int[]{'#', 5, 2});

        assertArrayEquals(new String[]{"5:2", "0", "5:2", "5:2", "0", "0", "0", "0", "0"},
                plugin.getPluginComposed(600));
        // An id with no recipe gives null.
        assertNull(plugin.getPluginComposed(601));

        // cleanPluginList drops the recipes as well.
        plugin.cleanPluginList();
        assertNull(plugin.getPluginComposed(600));
    }
}
