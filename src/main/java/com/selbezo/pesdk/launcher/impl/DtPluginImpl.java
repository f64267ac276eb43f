/*
 * Keeps one shared store of plugin items and, per item id, an icon bitmap, a name and a 3×3
 * crafting grid. Callers add items with addPluginList and then call loadPluginDrw, which walks
 * pluginList on a new thread. For each item it calls getPluginDrwable, stores the icon through
 * putDrwId and the iconName in pluginNameMap, and posts message 1 to the caller's Handler. When
 * the walk ends, the decoded atlases are freed. getPluginDrwable lazily decodes the item or
 * terrain TGA atlas and copies out the region that the atlas meta names, falling back to PNG
 * assets. cleanPluginList empties the list and all three maps.
 */
package com.selbezo.pesdk.launcher.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.model.PluginItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasMeta;
import com.selbezo.pesdkb.mcpelauncher.texture.TGAImageLoader;
import com.mojang.minecraftpe.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class DtPluginImpl implements DtPlugin {

    // 静态变量
    public static final int ITEM_OPAQUE = 0;
    /**
     * ITEM_OPAQUE and this value choose which atlas and asset folder getPluginDrwable uses; with
     * any other type no atlas meta is looked up, so only the PNG lookups run.
     */
    public static final int TERRAIN_OPAQUE = 1;
    // 单例
    public static DtPluginImpl instance = new DtPluginImpl();

    public static DtPluginImpl getInstance() {
        return instance;
    }

    /**
     * Set only by initItemOpaque and initTerrainOpaque; getPluginDrwable's PNG fallback reads
     * assets through it, so it stays null until one atlas init has found a live activity.
     */
    private MainActivity mainActivity;
    private TGAImageLoader mTgaLoader;

    // icon缓存池，id唯一表示
    public Map<Integer, Bitmap> pluginIdDrwList;

    public List<PluginItem> pluginList;

    /**
     * Keyed by item id and filled by loadPluginDrw with each item's iconName; getPluginName
     * returns an empty string for ids without an entry.
     */
    public Map<Integer, String> pluginNameMap;

    /**
     * Each value is a 9-slot array covering the 3×3 grid row by row, built by addPluginComposed.
     */
    public Map<Integer, String[]> pluginComposed;

    /**
     * Built lazily by initItemOpaque on the first item-type request and released by recycleBitmap
     * at the end of each loadPluginDrw run.
     */
    private Bitmap itemOpaque = null;

    private Bitmap terrainOpaque = null;

    private DtPluginImpl() {
        pluginIdDrwList = new HashMap<>();
        pluginList = new ArrayList<>();
        pluginNameMap = new HashMap<>();
        pluginComposed = new HashMap<Integer, String[]>();
    }

    @Override
    public void cleanPluginList() {
        pluginList.clear();
        pluginNameMap.clear();
        pluginComposed.clear();
        pluginIdDrwList.clear();
    }

    @Override
    public void addPluginList(PluginItem item) {
        pluginList.add(item);
    }

    @Override
    public List<PluginItem> getPluginList() {
        return pluginList;
    }

    @Override
    public String getPluginName(int id) {
        return pluginNameMap.get(id) == null ? "" : pluginNameMap.get(id);
    }

    @Override
    public void clearPluginDrw() {
        if(pluginIdDrwList.size() > 0) {
            pluginIdDrwList.clear();
        }
    }

    @Override
    public Bitmap getDrwId(Integer iconId) {
        if(iconId != null) {
            return pluginIdDrwList.get(iconId);
        }
        return null;
    }

    @Override
    public int getPluginDrwSize() {
        return pluginIdDrwList.size();
    }

    @Override
    public void putDrwId(Integer iconId, Bitmap drw) {
        pluginIdDrwList.put(iconId, drw);
    }

    /**
     * Decodes the item atlas TGA and keeps a mutable ARGB_8888 copy of it. With no current
     * activity or no asset stream, itemOpaque stays null. A failed decode is only printed and also
     * leaves it null.
     */
    public void initItemOpaque() {
        try {
            if (MainActivity.currentMainActivity != null) {
                mainActivity = MainActivity.currentMainActivity.get();

                if (mainActivity != null) {
                    InputStream is = mainActivity.getInputStreamForAsset("images/items-opaque.tga");
                    if (is != null) {
                        mTgaLoader = new TGAImageLoader();
                        itemOpaque = mTgaLoader.load(is).copy(Bitmap.Config.ARGB_8888, true);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as initItemOpaque, but for the terrain atlas, writing terrainOpaque.
     */
    public void initTerrainOpaque() {
        try {
            if (MainActivity.currentMainActivity != null) {
                mainActivity = MainActivity.currentMainActivity.get();

                if (mainActivity != null) {
                    InputStream is = mainActivity.getInputStreamForAsset("images/terrain-atlas.tga");
                    if (is != null) {
                        mTgaLoader = new TGAImageLoader();
                        terrainOpaque = mTgaLoader.load(is).copy(Bitmap.Config.ARGB_8888, true);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the fields after recycling makes the next getPluginDrwable call decode the atlases
     * again instead of drawing from a recycled bitmap.
     */
    public void recycleBitmap() {
        if(itemOpaque != null) {
            itemOpaque.recycle();
            itemOpaque = null;
        }

        if(terrainOpaque != null) {
            terrainOpaque.recycle();
            terrainOpaque = null;
        }
    }

    @Override
    public void recycleAllBitmap() {
        // Recycles every cached icon but keeps the map entries, so getDrwId returns recycled
        // bitmaps until clearPluginDrw or cleanPluginList runs.
        if(pluginIdDrwList != null && pluginIdDrwList.size() > 0) {
            Set<Integer> set = pluginIdDrwList.keySet();
            for(Iterator<Integer> it = set.iterator(); it.hasNext(); ) {
                Integer key = it.next();
                Bitmap btm = pluginIdDrwList.get(key);
                if(btm != null && !btm.isRecycled()) {
                    btm.recycle();
                }
            }
        }
    }

    /**
     * Decodes an asset at full size (inSampleSize 1), asking for RGB_565. Returns null when the
     * asset is missing or decoding runs out of memory, and closes any stream it opened.
     */
    public Bitmap readTextureBitmap(MainActivity main, String name) {
        Bitmap bm = null;
        InputStream is = null;
        try {
            is = main.getInputStreamForAsset(name);
            if (is != null) {
                BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
                bmpOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                bmpOptions.inSampleSize = 1;
                bm = BitmapFactory.decodeStream(is, null, bmpOptions);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    /**
     * Tries the atlas region first and then two PNG assets. Returns null when every path fails;
     * exceptions are printed, not thrown.
     */
    public Bitmap getPluginDrwable(String iconName, int iconSubindex,
                                           String iconTextureName, int type) {
        Bitmap bitmapSingle = null;

        try {
            // icon名称可直接从meta中取出uv位置
            JSONArray meta = null;
            String prevFile = null;
            AtlasMeta atlasMeta = null;
            if (itemOpaque == null && type == ITEM_OPAQUE) {
                initItemOpaque();
            }

            if (terrainOpaque == null && type == TERRAIN_OPAQUE) {
                initTerrainOpaque();
            }

            // 判断大图
            if (type == ITEM_OPAQUE) {
                // getOrAddIcon gives the icon's coordinate array. Entries 0 to 3 are used as left,
                // top, right and bottom, and entries 4 and 5 as the width and height those
                // coordinates assume.
                meta = ScriptManager.itemsMeta.getOrAddIcon(iconName, iconSubindex);
                atlasMeta = ScriptManager.itemsMeta;
            } else if (type == TERRAIN_OPAQUE) {
                meta = ScriptManager.terrainMeta.getOrAddIcon(iconName, iconSubindex);
                atlasMeta = ScriptManager.terrainMeta;
            }

            if (type == ITEM_OPAQUE) {
                prevFile = "images/items-opaque/";
            } else if (type == TERRAIN_OPAQUE) {
                prevFile = "images/terrain-atlas/";
            }

            // A zero bottom edge (index 3) counts as no usable region and goes straight to the PNG
            // fallback.
            if (meta != null && meta.getDouble(3) != 0) {
                Bitmap bitmap = null;
                if (type == ITEM_OPAQUE) {
                    bitmap = itemOpaque;
                } else if (type == TERRAIN_OPAQUE) {
                    bitmap = terrainOpaque;
                }

                try {
                    // The output is as large as the whole atlas, not the icon. Without a loaded
                    // atlas the PNG fallback below is used.
                    if (bitmap != null) {
                        bitmapSingle = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                if (bitmapSingle != null) {
                    int bh = bitmap.getHeight();
                    int bw = bitmap.getWidth();

                    // Dividing the meta coordinates by the meta's own width and height turns them
                    // into fractions, which are then scaled to the atlas bitmap's pixel size.
                    int iw = atlasMeta.width;
                    int ih = atlasMeta.height;

                    Canvas c = new Canvas(bitmapSingle);

                    Rect ir = new Rect();

                    int x = 1;
                    int y = 1;
                    // Indexes 4 and 5 hold the size the meta coordinates assume. A mismatch gives
                    // an integer scale over the bitmap's width for x and its height for y, e.g.
                    // 2048 / 1024 → 2.
                    if (meta.getDouble(4) != bw) {
                        x = (int) (meta.getDouble(4) / bw);
                    }
                    if (meta.getDouble(5) != bh) {
                        y = (int) (meta.getDouble(5) / bh);
                    }

                    // Adding 0.5 before the int cast rounds to the nearest pixel. For example,
                    // meta[0] = 32, x = 1, bw = 512 and iw = 256 gives 0.5 + 64 = 64.5, so left is
                    // 64.
                    ir.left = (int) (0.5 + meta.getDouble(0) * x * bw / iw);
                    ir.right = (int) (0.5 + meta.getDouble(2) * x * bw / iw);
                    ir.top = (int) (0.5 + meta.getDouble(1) * y * bh / ih);
                    ir.bottom = (int) (0.5 + meta.getDouble(3) * y * bh / ih);

                    // The icon region is stretched over the whole canvas; a 16×16 region of a
                    // 512×512 atlas is drawn 32 times larger per side.
                    c.drawBitmap(bitmap, ir, new Rect(0, 0, bw, bh), new Paint());
                }
            }

            if (bitmapSingle == null) {
                try {
                    // Reached when no atlas bitmap was available or the meta had no region. For
                    // example, type ITEM_OPAQUE with iconName "apple" looks for
                    // images/items-opaque/apple_0.png.
                    String assetPath = prevFile + iconName + "_0.png";
                    bitmapSingle = readTextureBitmap(mainActivity, assetPath);

                    if ((bitmapSingle == null) && (iconTextureName != null)) {
                        // iconTextureName is used as a full asset path, with no folder prefix or
                        // suffix added.
                        bitmapSingle = readTextureBitmap(mainActivity, iconTextureName);
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in the meta lookup or while drawing discards any partly drawn bitmap and
            // returns null.
            bitmapSingle = null;
        }

        return bitmapSingle;
    }

    /**
     * Results arrive only through refreshHandler (message 1) and the caches; the method itself
     * returns before any icon is built.
     */
    public void loadPluginDrw(final Handler refreshHandler) {

        if(pluginList != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        try {
                            // A fixed 600 ms delay comes before any decoding starts.
                            Thread.sleep(600);
                            for(int i = 0; i < pluginList.size(); i++) {
                                PluginItem pi = pluginList.get(i);
                                Bitmap bitmapSingle = getPluginDrwable(pi.iconName, pi.iconSubindex,
                                        pi.texture, pi.type);
                                putDrwId(pi.id, bitmapSingle);
                                pluginNameMap.put(pi.id, pi.iconName);
                                // Lists of more than 20 items get a refresh at i = 0, 10, 20 and
                                // so on, plus a 200 ms pause after every item. For example, 25
                                // items send three partial refreshes before the final one and
                                // sleep 5 s in total.
                                if(pluginList.size() > 20) {
                                    if (i % 10 == 0) {
                                        refreshHandler.sendEmptyMessage(1);
                                    }
                                    Thread.sleep(200);
                                }
                            }

                            refreshHandler.sendEmptyMessage(1);

                            // The atlases are freed after every run, so the next call decodes them
                            // again. The per-item icons are separate bitmaps and are not affected.
                            recycleBitmap();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public void addPluginComposed(int id, String[] shape, int[] ingredient) {
        try {
            String dr[] = new String[9];
            for (int m = 0; m < 3; ++m) {
                int rowStart = m * 3;
                if (m >= shape.length) {
                    dr[rowStart] = "0";
                    dr[rowStart + 1] = "0";
                    dr[rowStart + 2] = "0";
                } else {
                    String shapeStr = shape[m];
                    int len = shapeStr.length();
                    for (int n = 0; n < 3; ++n) {
                        String sp = null;
                        if (len >= n + 1)
                            sp = shapeStr.substring(n, n + 1);
                        if (sp == null || sp.trim().length() == 0) {
                            dr[rowStart + n] = "0";
                            continue;
                        }

                        // The cell keeps null if no triple matches, and only the first matching
                        // triple is used. For example, shape {"AB"} with ingredient
                        // {'A',5,0,'B',280,0} gives "5:0", "280:0", then "0" for the other seven
                        // cells.
                        int shapeChar = sp.charAt(0);
                        // ingredient按 [字符, id, 数据值] 三个一组
                        for (int j = 0; j < ingredient.length; j += 3) {
                            if (ingredient[j] == shapeChar) {
                                dr[rowStart + n] = ingredient[j + 1] + ":"+ ingredient[j + 2];
                                break;
                            }
                        }

                    }
                }
            }
            // A null shape or shape row throws before this point, so no grid is stored; a repeat
            // id replaces the earlier grid.
            pluginComposed.put(id, dr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String[] getPluginComposed(int id) {
        // Returns null for ids that were never passed to addPluginComposed.
        if (pluginComposed.containsKey(id))
            return pluginComposed.get(id);
        else
            return null;
    }

}
