// Stand-in for the native ncnn matting engine (its RVM person matting); here a plain colour-key cutout in Java.
package com.tencent.styletransferncnn;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Cuts the subject out of a photo in place: the background is taken to be the region that touches
 * the image border and stays close to the border's mean colour; those pixels become transparent.
 */
public class StyleTransferNcnn {
    // Largest RGB distance from the border mean still counted as background.
    private static final int BACKGROUND_DISTANCE = 60;

    /**
     * Returns false when the bitmap cannot be written or nothing is left after the cutout.
     * useGpu has no meaning here: the work always runs on the CPU.
     */
    public boolean mattingRVM(Bitmap bitmap, boolean useGpu) {
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) return false;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < 3 || height < 3) return false;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Mean colour of the border ring.
        long r = 0, g = 0, b = 0;
        int count = 0;
        for (int x = 0; x < width; x++) {
            for (int y : new int[]{0, height - 1}) {
                int c = pixels[y * width + x];
                r += Color.red(c); g += Color.green(c); b += Color.blue(c); count++;
            }
        }
        for (int y = 1; y < height - 1; y++) {
            for (int x : new int[]{0, width - 1}) {
                int c = pixels[y * width + x];
                r += Color.red(c); g += Color.green(c); b += Color.blue(c); count++;
            }
        }
        int br = (int) (r / count), bg = (int) (g / count), bb = (int) (b / count);

        // Flood fill from every border pixel near the mean, so subject pixels of a similar colour
        // that do not touch the background stay.
        boolean[] background = new boolean[pixels.length];
        int[] queue = new int[pixels.length];
        int head = 0, tail = 0;
        for (int i = 0; i < pixels.length; i++) {
            int x = i % width, y = i / width;
            boolean border = x == 0 || y == 0 || x == width - 1 || y == height - 1;
            if (border && near(pixels[i], br, bg, bb)) {
                background[i] = true;
                queue[tail++] = i;
            }
        }
        while (head < tail) {
            int i = queue[head++];
            int x = i % width, y = i / width;
            int[] next = {x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1, y > 0 ? i - width : -1, y < height - 1 ? i + width : -1};
            for (int n : next) {
                if (n >= 0 && !background[n] && near(pixels[n], br, bg, bb)) {
                    background[n] = true;
                    queue[tail++] = n;
                }
            }
        }
        if (tail == pixels.length) return false;
        for (int i = 0; i < pixels.length; i++) {
            if (background[i]) pixels[i] = Color.TRANSPARENT;
        }
        // A decoded photo is marked opaque; without this the cleared pixels would draw as black.
        bitmap.setHasAlpha(true);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return true;
    }

    private static boolean near(int c, int r, int g, int b) {
        int dr = Color.red(c) - r, dg = Color.green(c) - g, db = Color.blue(c) - b;
        return dr * dr + dg * dg + db * db <= BACKGROUND_DISTANCE * BACKGROUND_DISTANCE;
    }
}
