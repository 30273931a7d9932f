package com.quarilia.mit_atrade.third.achartengine.renderer;

import android.graphics.Color;

/**
 * How one series is drawn: its colour, line width, and whether the area under its line is
 * filled.
 */
public class XYSeriesRenderer {

    private int color = Color.BLUE;
    private float lineWidth = 1;
    private boolean fillBelowLine;
    private boolean displayBoundingPoints = true;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public boolean isFillBelowLine() {
        return fillBelowLine;
    }

    public void setFillBelowLine(boolean fill) {
        this.fillBelowLine = fill;
    }

    /** The series colour at a quarter opacity, for the area under the line. */
    public int getFillBelowLineColor() {
        return Color.argb(64, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** Whether ranges taken for drawing keep the points sharing x with the range's ends. */
    public boolean isDisplayBoundingPoints() {
        return displayBoundingPoints;
    }

    public void setDisplayBoundingPoints(boolean display) {
        this.displayBoundingPoints = display;
    }
}
