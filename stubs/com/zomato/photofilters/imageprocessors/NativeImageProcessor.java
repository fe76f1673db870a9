package com.zomato.photofilters.imageprocessors;

/**
 * Stand-in for the photofilters library's NativeImageProcessor: the pixel work done in the
 * native library NativeImageProcessor (stubs/native/NativeImageProcessor.c), which the callers
 * load with System.loadLibrary. Each method changes the ARGB pixels in place, leaving alpha.
 */
public class NativeImageProcessor {
    /** Adds brightness to each colour channel, clamped to 0..255. */
    public static native void doBrightness(int[] pixels, int brightness);

    /** Maps each colour channel c to (c - 128) * contrast + 128, clamped to 0..255. */
    public static native void doContrast(int[] pixels, float contrast);
}
