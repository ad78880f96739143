package com.valdavex.location.tracker;

import android.graphics.Color;

import java.util.Random;

/**
 * Utility class for generating nice-looking colors.
 */
public final class RandomColors {

    private static final Random random = new Random();

    /**
     * Generate a random color and return it - except if it's the same as {@code color}, in which case generate
     * another one.
     */
    public static int nextColorExcept(int color) {
        int result;
        // Saturation and value each fall in [0.4, 0.9). A draw equal to color is discarded and the
        // whole color is drawn again.
        do {
            result = Color.HSVToColor(new float[]{
                    // Random hue.
                    (float) random.nextInt(360),
                    // Leave the saturation and value decently high to avoid nearly-white or black colors
                    0.4f + 0.5f * random.nextFloat(),
                    0.4f + 0.5f * random.nextFloat()
            });
        } while (result == color);
        return result;
    }
}
