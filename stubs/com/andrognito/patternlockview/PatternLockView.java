/*
 * A fixed 3x3 grid that builds a pattern from touches near the dots' centres. Unlike the library's
 * PatternLockView, the dot count can't be set by an XML attribute, and a dot crossed between two
 * chosen dots is not filled in.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PatternLockView library's PatternLockView: a 3x3 grid of dots, inflated from
 * XML. A touch that passes near a dot's centre adds the dot (once) to the pattern; the listeners
 * hear onStarted on touch down, onProgress for each dot added, onComplete on release (when any
 * dot was added) and onCleared from clearPattern().
 */
public class PatternLockView extends View {
    private final Dot[] dots = new Dot[9];
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 9; i++) {
            dots[i] = new Dot(i / 3, i % 3);
        }
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                for (PatternLockViewListener listener : listeners) {
                    listener.onStarted();
                }
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty()) {
                    for (PatternLockViewListener listener : listeners) {
                        listener.onComplete(new ArrayList<>(pattern));
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void addDotAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (x < 0 || y < 0 || column > 2 || row > 2
                || Math.hypot(x - (column + 0.5f) * cellWidth, y - (row + 0.5f) * cellHeight) > Math.min(cellWidth, cellHeight) / 3) {
            return;
        }
        Dot dot = dots[row * 3 + column];
        if (!pattern.contains(dot)) {
            pattern.add(dot);
            invalidate();
            for (PatternLockViewListener listener : listeners) {
                listener.onProgress(new ArrayList<>(pattern));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        float radius = Math.min(cellWidth, cellHeight) / 8;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.DKGRAY);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            Dot to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
                    (to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, paint);
        }
        for (Dot dot : dots) {
            paint.setColor(pattern.contains(dot) ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle((dot.column + 0.5f) * cellWidth, (dot.row + 0.5f) * cellHeight, radius, paint);
        }
    }

    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }
}
