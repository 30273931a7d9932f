/*
 * Draws the time-sharing chart on the MyXYChart base. drawSeries takes, for each series that has a
 * renderer, the points inside the renderer's x range. Depending on the draw type, it either traces
 * those points as a price line with an optional fill below, or draws each one as a vertical volume
 * bar. computeYRange returns the y limits of the visible points: zero prices are skipped for
 * lines, and volume always starts at zero.
 */
package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;
import java.util.SortedMap;

/**
 * The time-sharing chart. Draw type "0" draws each series as a line in its renderer's colour,
 * filling below it where the renderer asks; draw type "1" draws the one series as volume bars.
 * The point of x value v stands (v - min x + 1) slots right of the plot's left edge.
 */
public class MyLineChart extends MyXYChart {

    public MyLineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String drawType) {
        super(dataset, renderer, drawType);
    }

    /**
     * With xAxisMin 10 and xStep 4, x = 10 lands 4 px right of the left edge and x = 12 lands 12
     * px right, so the first point never sits on the edge itself.
     */
    private float toScreenX(double v) {
        return (float) (getPlotRect().left + (v - mRenderer.getXAxisMin() + 1) * xStep());
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint) {
        // Only series that have a renderer are drawn; series or renderers beyond the shorter count
        // are ignored.
        int count = Math.min(mDataset.getSeriesCount(), mRenderer.getSeriesRendererCount());
        for (int i = 0; i < count; i++) {
            XYSeries series = mDataset.getSeriesAt(i);
            XYSeriesRenderer seriesRenderer = mRenderer.getSeriesRendererAt(i);
            SortedMap<Double, Double> points = series.getRange(mRenderer.getXAxisMin(), mRenderer.getXAxisMax(),
                    seriesRenderer.isDisplayBoundingPoints());
            if (points.isEmpty()) {
                continue;
            }
            // Draw type "1" selects bars; any other value, including null, draws lines.
            if ("1".equals(mDrawType)) {
                drawVolumeBars(canvas, paint, points, seriesRenderer);
            } else {
                drawLine(canvas, paint, points, seriesRenderer);
            }
        }
    }

    private void drawLine(Canvas canvas, Paint paint, SortedMap<Double, Double> points, XYSeriesRenderer seriesRenderer) {
        Path line = new Path();
        boolean first = true;
        float firstX = 0;
        float lastX = 0;
        for (Map.Entry<Double, Double> point : points.entrySet()) {
            // A price of 0 means no trade yet, so the line leaves such points out.
            if (point.getValue() == 0) {
                continue;
            }
            float sx = toScreenX(point.getKey());
            float sy = toScreenY(point.getValue());
            if (first) {
                line.moveTo(sx, sy);
                firstX = sx;
                first = false;
            } else {
                line.lineTo(sx, sy);
            }
            lastX = sx;
        }
        // If first is still true here, every visible point was 0 and nothing is drawn.
        if (first) {
            return;
        }
        if (seriesRenderer.isFillBelowLine()) {
            // The fill copies the line and closes it down to the plot bottom under the last and
            // first drawn points, so it spans only from the first traded point to the last.
            Path fill = new Path(line);
            fill.lineTo(lastX, getPlotRect().bottom);
            fill.lineTo(firstX, getPlotRect().bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(seriesRenderer.getFillBelowLineColor());
            canvas.drawPath(fill, paint);
        }
        // Stroke is set after the fill so the line is drawn on top of it. The paint is shared, so
        // it is set back to FILL before returning.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(seriesRenderer.getLineWidth());
        paint.setColor(seriesRenderer.getColor());
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawVolumeBars(Canvas canvas, Paint paint, SortedMap<Double, Double> points, XYSeriesRenderer seriesRenderer) {
        paint.setStyle(Paint.Style.STROKE);
        // Each bar is 60% of a slot wide and at least 1 px: with xStep 5 the stroke is 3 px.
        paint.setStrokeWidth(Math.max(1f, (float) (xStep() * 0.6)));
        paint.setColor(seriesRenderer.getColor());
        float bottom = getPlotRect().bottom;
        for (Map.Entry<Double, Double> point : points.entrySet()) {
            float sx = toScreenX(point.getKey());
            // Zero values are drawn too, as bars from the plot bottom up to the value's y.
            canvas.drawLine(sx, bottom, sx, toScreenY(point.getValue()), paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected double[] computeYRange() {
        // min starts above max, so if no value is kept the two stay crossed after the loops and
        // null is returned.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            for (double value : mDataset.getSeriesAt(i)
                    .getRange(mRenderer.getXAxisMin(), mRenderer.getXAxisMax(), true).values()) {
                // For lines, zero prices are left out so that an untraded point does not pull the
                // axis down to 0; volume keeps them.
                if (value == 0 && !"1".equals(mDrawType)) {
                    continue;
                }
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        if (min > max) {
            return null;
        }
        // Volume always starts at 0, so bar heights are proportional to volume.
        if ("1".equals(mDrawType)) {
            min = 0;
        }
        // A flat range is widened by 1 on each side: prices all at 5.0 give 4.0 to 6.0, and volume
        // all at 0 gives -1 to 1.
        return min == max ? new double[]{min - 1, max + 1} : new double[]{min, max};
    }
}
