package caldavel.dp.maker.garba.navratridpmaker.photomaker.views;

import android.graphics.Bitmap;

/** A box blur, run along the rows and then along the columns */
public class BlurHelper {

    /**
     * With canReuseInBitmap set and a mutable source, the source is blurred in place and returned.
     * Otherwise a mutable ARGB_8888 copy is blurred and returned.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurLines(pixels, width, height, 1, width, radius);
        // Second pass along columns: each is height pixels long, with pixels width apart inside a
        // column and columns 1 apart.
        blurLines(pixels, height, width, width, 1, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with the radius pixels on either side of it along its line (edges repeat).
     * The lines are length pixels long, step apart within a line, lineStep apart from each other.
     */
    private static void blurLines(int[] pixels, int length, int lines, int step, int lineStep, int radius) {
        // radius 2 gives a window of 5. Each output channel is the whole-number average of those 5
        // values.
        int window = 2 * radius + 1;
        // Each line is copied out first, because pixels is overwritten while the window still
        // needs the unblurred values.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            int[] sums = new int[4];
            for (int i = -radius; i <= radius; i++) {
                // Indexes past either end are clamped, so for radius 2 the first pixel counts
                // line[0] three times.
                add(sums, line[Math.min(Math.max(i, 0), length - 1)], 1);
            }
            for (int i = 0; i < length; i++) {
                pixels[start + i * step] = (sums[3] / window) << 24 | (sums[2] / window) << 16
                        | (sums[1] / window) << 8 | sums[0] / window;
                // Sliding the window drops the pixel leaving on the left and adds the one entering
                // on the right. A line then costs O(length) at any radius.
                add(sums, line[Math.max(i - radius, 0)], -1);
                add(sums, line[Math.min(i + radius + 1, length - 1)], 1);
            }
        }
    }

    private static void add(int[] sums, int color, int sign) {
        for (int channel = 0; channel < 4; channel++) {
            // Channel 0 is blue, 1 green, 2 red and 3 alpha of an ARGB int.
            sums[channel] += sign * ((color >>> (channel * 8)) & 0xff);
        }
    }
}
