package starprntsdk.functions;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.starmicronics.starioextension.StarIoExt;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the StarPRNT SDK sample's PrinterFunctions: turns a bitmap into raster lines.
 * The bitmap is scaled to width dots; a pixel prints (bit set) when it is opaque and darker than
 * mid grey. Each line is sent as "b n1 n2 data" for StarPRNT and as "GS v 0 0 xL xH 1 0 data"
 * for EscPos; with compression, a line's trailing blank bytes are left out.
 */
public class PrinterFunctions {
    public static byte[] createRasterData(StarIoExt.Emulation emulation, Bitmap bitmap, int width, boolean compression) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
        int[] row = new int[width];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int y = 0; y < scaled.getHeight(); y++) {
            scaled.getPixels(row, 0, width, 0, y, width, 1);
            byte[] line = new byte[(width + 7) / 8];
            int length = compression ? 0 : line.length;
            for (int x = 0; x < width; x++) {
                int c = row[x];
                if (Color.alpha(c) >= 128 && Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 < 128000) {
                    line[x / 8] |= 0x80 >> (x % 8);
                    length = Math.max(length, x / 8 + 1);
                }
            }
            if (emulation == StarIoExt.Emulation.EscPos) {
                out.write(new byte[]{0x1d, 'v', '0', 0, (byte) length, (byte) (length >> 8), 1, 0}, 0, 8);
            } else {
                out.write(new byte[]{'b', (byte) length, (byte) (length >> 8)}, 0, 3);
            }
            out.write(line, 0, length);
        }
        return out.toByteArray();
    }
}
