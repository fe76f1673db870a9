/*
 * Measures wall-clock time since construction or the last restart(); showElapsedSeconds divides
 * the milliseconds by 1000.0, so 1500 ms reads "1.5".
 */
package com.jaldelio.workcorpsales.utils;

public class Timer {
    private long mTimeStart = System.currentTimeMillis();
    public void restart() { mTimeStart = System.currentTimeMillis(); }
    public String showElapsedSeconds(){
        return ""+(System.currentTimeMillis() - mTimeStart )/1000.0;

    }
}
