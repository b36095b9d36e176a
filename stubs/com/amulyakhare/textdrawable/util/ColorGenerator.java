// Stand-in for TextDrawable's ColorGenerator (com.amulyakhare.textdrawable.util): not the real
// library; a small working replacement written from the app's calls. Picks a colour from a fixed
// palette, the same colour for the same key.
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB, 0xFF1E88E5,
            0xFF039BE5, 0xFF00ACC1, 0xFF00897B, 0xFF43A047, 0xFF7CB342, 0xFFC0CA33,
            0xFFFDD835, 0xFFFFB300, 0xFFFB8C00, 0xFFF4511E, 0xFF6D4C41, 0xFF757575,
            0xFF546E7A));

    private final List<Integer> colors;
    private final Random random = new Random();

    private ColorGenerator(List<Integer> colors) {
        this.colors = Collections.unmodifiableList(colors);
    }

    /** The same key always gives the same colour. */
    public int getColor(Object key) {
        // Negative hash codes go through floorMod here; the library takes the absolute value
        // first, so such keys can get another colour.
        return colors.get(Math.floorMod(key.hashCode(), colors.size()));
    }

    public int getRandomColor() {
        return colors.get(random.nextInt(colors.size()));
    }
}
