package com.zomato.photofilters.imageprocessors;

/**
 * Stand-in for the photofilters library's SubFilter: one step of a Filter, applied in place to
 * ARGB pixels.
 */
public interface SubFilter {
    /**
     * This stub works on an int array, where the library's SubFilter takes and returns a Bitmap.
     */
    void process(int[] pixels);
}
