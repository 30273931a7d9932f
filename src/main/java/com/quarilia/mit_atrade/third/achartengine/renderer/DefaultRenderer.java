/*
 * Holds chart-wide drawing and interaction settings as plain mutable fields with getters and
 * setters, plus an ordered list of per-series renderers. No setter checks its input: each value is
 * stored as given and read back unchanged. The XY subclass builds on these fields, combining its
 * per-axis pan and zoom switches with the flags kept here, and the chart reads the margins,
 * colours and label settings at each draw.
 */
package com.quarilia.mit_atrade.third.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a chart as a whole: colours, margins, labels, legend, and whether the chart may be
 * panned, zoomed and clicked.
 */
public class DefaultRenderer {

    /**
     * The plot is filled with this colour only when applyBackgroundColor is true, and it starts
     * false.
     */
    private int backgroundColor = Color.BLACK;
    private boolean applyBackgroundColor;
    private int marginsColor;
    /** top, left, bottom, right */
    private int[] margins = new int[]{20, 30, 10, 20};
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private float labelsTextSize = 10;
    private boolean showLabels = true;
    private boolean showLegend = true;
    private int legendHeight;
    private boolean showGrid;
    /**
     * An alpha of 75 out of 255 makes the default grid a translucent light grey over the
     * background.
     */
    private int gridColor = Color.argb(75, 200, 200, 200);
    private boolean panEnabled = true;
    private boolean zoomEnabled = true;
    private boolean zoomButtonsVisible;
    private boolean externalZoomEnabled;
    private float zoomRate = 1.5f;
    private boolean clickEnabled;
    private boolean inScroll;
    private float axisTitleTextSize = 12;
    /**
     * Kept in insertion order; unlike the dataset's series list, access here is not synchronized.
     */
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        this.applyBackgroundColor = apply;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    /** top, left, bottom, right */
    public int[] getMargins() {
        return margins;
    }

    /**
     * The array is kept, not copied, so the caller's later writes to it change the margins; the
     * chart reads indexes 0 to 3, so it needs four entries.
     */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setAxesColor(int color) {
        this.axesColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    /**
     * The XY subclass falls back to this colour for its x and y labels until their own colours are
     * set.
     */
    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean show) {
        this.showLabels = show;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean show) {
        this.showLegend = show;
    }

    public int getLegendHeight() {
        return legendHeight;
    }

    public void setLegendHeight(int height) {
        this.legendHeight = height;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    /**
     * When true, the XY chart draws three inner lines that cut the plot into four bands and, if
     * there are no y text labels, five value labels.
     */
    public void setShowGrid(boolean show) {
        this.showGrid = show;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public boolean isPanEnabled() {
        return panEnabled;
    }

    public void setPanEnabled(boolean enabled) {
        // The XY subclass's per-axis pan checks require this flag, so clearing it stops panning on
        // both axes; its two-flag setter sets it to x || y.
        this.panEnabled = enabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean enabled) {
        // Zooming works the same way: the per-axis zoom checks require this flag.
        this.zoomEnabled = enabled;
    }

    public boolean isZoomButtonsVisible() {
        return zoomButtonsVisible;
    }

    public void setZoomButtonsVisible(boolean visible) {
        this.zoomButtonsVisible = visible;
    }

    public boolean isExternalZoomEnabled() {
        return externalZoomEnabled;
    }

    public void setExternalZoomEnabled(boolean enabled) {
        this.externalZoomEnabled = enabled;
    }

    public float getZoomRate() {
        return zoomRate;
    }

    public void setZoomRate(float rate) {
        this.zoomRate = rate;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    public boolean isInScroll() {
        return inScroll;
    }

    public void setInScroll(boolean inScroll) {
        this.inScroll = inScroll;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        this.axisTitleTextSize = size;
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count - 1.
     */
    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }
}
