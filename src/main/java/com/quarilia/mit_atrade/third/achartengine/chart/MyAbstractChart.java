package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A chart that draws itself into a rectangle of a canvas.
 */
public abstract class MyAbstractChart {

    /**
     * Draws the chart.
     *
     * @param canvas the canvas
     * @param x      the left of the area
     * @param y      the top of the area
     * @param width  the area's width
     * @param height the area's height
     * @param paint  the paint to draw with
     */
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);
}
