package com.amulyakhare.textdrawable.util;

import java.util.Random;

/**
 * Stand-in for the TextDrawable library's ColorGenerator: picks colours at random from a fixed
 * palette.
 */
public class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator(0xffe57373, 0xfff06292, 0xffba68c8,
            0xff7986cb, 0xff64b5f6, 0xff4db6ac, 0xff81c784, 0xffffb74d, 0xffa1887f, 0xff90a4ae);

    private final int[] colors;
    private final Random random = new Random();

    private ColorGenerator(int... colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}
