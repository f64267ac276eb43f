/*
 * Stand-in for the launcher core's TGA loader: it decodes the game's uncompressed true-colour
 * atlases.
 */
package com.selbezo.pesdkb.mcpelauncher.texture;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TGAImageLoader {
    private static final int HEADER_SIZE = 18;
    private static final int TYPE_TRUE_COLOR = 2;
    private static final int TOP_ORIGIN_BIT = 0x20;

    /**
     * Decodes a 24 or 32 bit uncompressed TGA, bottom-up or top-down, into an ARGB_8888 bitmap.
     */
    public Bitmap load(InputStream is) throws IOException {
        DataInputStream in = new DataInputStream(is);
        byte[] header = new byte[HEADER_SIZE];
        in.readFully(header);
        int idLength = header[0] & 0xff;
        int colorMapType = header[1] & 0xff;
        int imageType = header[2] & 0xff;
        int colorMapLength = u16(header, 5);
        int colorMapEntryBits = header[7] & 0xff;
        int width = u16(header, 12);
        int height = u16(header, 14);
        int bytesPerPixel = (header[16] & 0xff) / 8;
        boolean topOrigin = (header[17] & TOP_ORIGIN_BIT) != 0;
        if (imageType != TYPE_TRUE_COLOR || (bytesPerPixel != 3 && bytesPerPixel != 4)) {
            throw new IOException("not an uncompressed 24 or 32 bit TGA: type " + imageType
                    + ", " + (header[16] & 0xff) + " bits");
        }
        in.skipBytes(idLength + (colorMapType == 1 ? colorMapLength * ((colorMapEntryBits + 7) / 8) : 0));

        byte[] row = new byte[width * bytesPerPixel];
        int[] pixels = new int[width * height];
        for (int r = 0; r < height; r++) {
            in.readFully(row);
            int y = topOrigin ? r : height - 1 - r;
            for (int x = 0; x < width; x++) {
                int p = x * bytesPerPixel;
                int alpha = bytesPerPixel == 4 ? row[p + 3] & 0xff : 0xff;
                pixels[y * width + x] = alpha << 24 | (row[p + 2] & 0xff) << 16
                        | (row[p + 1] & 0xff) << 8 | (row[p] & 0xff);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int u16(byte[] b, int offset) {
        return (b[offset] & 0xff) | (b[offset + 1] & 0xff) << 8;
    }
}
