/*
 * Stand-in for the launcher core's screenshot helper: it writes a bitmap as a PNG file.
 */
package com.selbezo.pesdkb.mcpelauncher;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ScreenshotHelper {

    public static void saveScreenShortBitmap(Bitmap bitmap, String fileName) {
        File file = new File(fileName);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
