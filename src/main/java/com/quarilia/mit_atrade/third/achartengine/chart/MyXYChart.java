package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

/**
 * An XY chart: its dataset, its renderer and its draw type ("0" time-sharing price, "1"
 * time-sharing volume, "2" K-line, "3" volume bars). The plot is the area inside the renderer's
 * margins; a value v maps to the height (v - min y) * (plot height / (max y - min y)) above the
 * plot's bottom, and the visible x range is cut into (max x - min x + 1) slots of equal width.
 */
public abstract class MyXYChart extends MyAbstractChart {

    public XYMultipleSeriesDataset mDataset;
    protected XYMultipleSeriesRenderer mRenderer;
    protected String mDrawType;
    /** The plot rectangle of the last draw. */
    private final Rect plotRect = new Rect();

    protected MyXYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String drawType) {
        this.mDataset = dataset;
        this.mRenderer = renderer;
        this.mDrawType = drawType;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    public String getmDrawType() {
        return mDrawType;
    }

    /** The plot rectangle of the last draw, empty before the first. */
    public Rect getPlotRect() {
        return plotRect;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        int[] margins = mRenderer.getMargins();
        plotRect.set(x + margins[1], y + margins[0], x + width - margins[3], y + height - margins[2]);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The whole area first takes the margins' colour, then the plot the background colour.
        paint.setColor(mRenderer.getMarginsColor());
        canvas.drawRect(x, y, x + width, y + height, paint);
        if (mRenderer.isApplyBackgroundColor()) {
            paint.setColor(mRenderer.getBackgroundColor());
            canvas.drawRect(plotRect, paint);
        }
        if (plotRect.width() <= 0 || plotRect.height() <= 0 || mRenderer.getXAxisMax() < mRenderer.getXAxisMin()) {
            return;
        }
        if (!mRenderer.isYRangeSet()) {
            double[] range = computeYRange();
            if (range != null) {
                mRenderer.setComputedYRange(range[0], range[1]);
            }
        }
        drawGrid(canvas, paint);
        canvas.save();
        canvas.clipRect(plotRect);
        drawSeries(canvas, paint);
        canvas.restore();
        drawLabels(canvas, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(mRenderer.getAxesColor());
        canvas.drawRect(plotRect, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Draws the series into the plot. */
    protected abstract void drawSeries(Canvas canvas, Paint paint);

    /** The y range {min, max} that the visible points need, or null to keep the renderer's. */
    protected abstract double[] computeYRange();

    /** Width of one x slot, in px. */
    protected final double xStep() {
        return plotRect.width() / (mRenderer.getXAxisMax() - mRenderer.getXAxisMin() + 1);
    }

    /** Screen y of a value. */
    protected final float toScreenY(double value) {
        double minY = mRenderer.getYAxisMin();
        double maxY = mRenderer.getYAxisMax();
        if (maxY == minY) {
            return plotRect.bottom - plotRect.height() / 2f;
        }
        return (float) (plotRect.bottom - (value - minY) * (plotRect.height() / (maxY - minY)));
    }

    /** Screen x of the centre of the slot of x value v (bars and candles). */
    protected final float slotCentreX(double v) {
        return (float) (plotRect.left + (v - mRenderer.getXAxisMin() + 0.5) * xStep());
    }

    private void drawGrid(Canvas canvas, Paint paint) {
        paint.setColor(mRenderer.getGridColor());
        paint.setStrokeWidth(1);
        if (mRenderer.isShowCustomTextGridX()) {
            for (Double xValue : mRenderer.getXTextLabels().keySet()) {
                float sx = (float) (plotRect.left + (xValue - mRenderer.getXAxisMin()) * xStep());
                canvas.drawLine(sx, plotRect.top, sx, plotRect.bottom, paint);
            }
        }
        if (mRenderer.isShowCustomTextGridY()) {
            for (Double yValue : mRenderer.getYTextLabels().keySet()) {
                float sy = toScreenY(yValue);
                canvas.drawLine(plotRect.left, sy, plotRect.right, sy, paint);
            }
        }
        if (mRenderer.isShowGrid()) {
            // Three inner lines cut the plot into four equal bands.
            for (int i = 1; i < 4; i++) {
                float sy = plotRect.top + plotRect.height() * i / 4f;
                canvas.drawLine(plotRect.left, sy, plotRect.right, sy, paint);
            }
        }
    }

    private void drawLabels(Canvas canvas, Paint paint) {
        if (!mRenderer.isShowLabels()) {
            return;
        }
        paint.setTextSize(mRenderer.getLabelsTextSize());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float pad = 2;
        // Y labels sit inside the plot, at the side their alignment names.
        paint.setColor(mRenderer.getYLabelsColor());
        boolean right = mRenderer.getYLabelsAlign() == Paint.Align.RIGHT;
        paint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = right ? plotRect.right - pad : plotRect.left + pad;
        for (Map.Entry<Double, String> label : mRenderer.getYTextLabels().entrySet()) {
            drawYLabel(canvas, paint, label.getValue(), toScreenY(label.getKey()), metrics, labelX);
        }
        if (mRenderer.isShowGrid() && mRenderer.getYTextLabels().isEmpty()) {
            // Without text labels the grid lines carry their values.
            for (int i = 0; i <= 4; i++) {
                float sy = plotRect.top + plotRect.height() * i / 4f;
                double value = mRenderer.getYAxisMax()
                        - (mRenderer.getYAxisMax() - mRenderer.getYAxisMin()) * i / 4.0;
                drawYLabel(canvas, paint, formatValue(value), sy, metrics, labelX);
            }
        }
        paint.setColor(mRenderer.getXLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
            float sx = (float) (plotRect.left + (label.getKey() - mRenderer.getXAxisMin()) * xStep());
            float textWidth = paint.measureText(label.getValue());
            // Labels at the ends are kept inside the plot.
            sx = Math.max(plotRect.left + textWidth / 2 + pad, Math.min(sx, plotRect.right - textWidth / 2 - pad));
            canvas.drawText(label.getValue(), sx, plotRect.bottom - metrics.descent - pad, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawYLabel(Canvas canvas, Paint paint, String text, float sy, Paint.FontMetrics metrics, float labelX) {
        // A label is kept inside the plot: below a line at the top, above it elsewhere.
        float baseline = sy - metrics.descent - 1;
        if (baseline + metrics.ascent < plotRect.top) {
            baseline = sy - metrics.ascent + 1;
        }
        canvas.drawText(text, labelX, baseline, paint);
    }

    /** A value with two decimals. */
    protected static String formatValue(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }
}
