package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Stand-in for the PatternLockView library's PatternLockUtils.
 */
public class PatternLockUtils {
    /** Each dot's index (row * 3 + column) in the order drawn, e.g. "246780". */
    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            // This stub ignores the view and assumes three columns; the library multiplies the row
            // by the view's dot count, which gives the same digits for a 3x3 grid.
            sb.append(dot.getRow() * 3 + dot.getColumn());
        }
        return sb.toString();
    }
}
