/*
 * Draws the candlestick chart on the MyBarChart base. pairs reduces a dataset's first series to
 * one pair per whole x slot, holding the first and the last value seen there; this turns the
 * open/close and low/high datasets into candle bodies and wicks. drawSeries draws each slot's wick
 * and then its body, and draws the four average lines last, on top of all candles. computeYRange
 * spans the wicks, the bodies and the non-zero averages, and adds padding. Bar width and slot
 * centre come from the base class.
 */
package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The K-line: one candle per x slot, its body from the open/close pairs and its wick from the
 * low/high pairs, and the 5, 10, 20 and 30 period moving averages as lines over it. Rising
 * candles (close at or above open) are red, falling ones green.
 */
public class MyRangeBarChart extends MyBarChart {

    /** Line colours of MA5, MA10, MA20 and MA30, as the marker's legend shows them. */
    private static final int[] AVERAGE_COLORS = {0xEEC9C9CA, 0xEEC9C90A, 0xEEC909CA, 0xEE38C90A};

    /**
     * Holds the low/high dataset, paired per slot in the same way as the open/close pairs in
     * mDataset, and drawn as wicks.
     */
    private final XYMultipleSeriesDataset lowHigh;
    /**
     * Indexed 0 to 3 in the same order as AVERAGE_COLORS, so the i-th dataset is drawn in the i-th
     * colour.
     */
    private final XYMultipleSeriesDataset[] averages;

    public MyRangeBarChart(XYMultipleSeriesDataset openClose, XYMultipleSeriesDataset lowHigh,
                           XYMultipleSeriesDataset avg5, XYMultipleSeriesDataset avg10,
                           XYMultipleSeriesDataset avg20, XYMultipleSeriesDataset avg30,
                           ArrayList<Map<String, String>> dataList, XYMultipleSeriesRenderer renderer,
                           Type type, String drawType) {
        super(openClose, dataList, renderer, type, drawType);
        this.lowHigh = lowHigh;
        this.averages = new XYMultipleSeriesDataset[]{avg5, avg10, avg20, avg30};
    }

    /** The visible pairs of a dataset's first series by x: {first value, second value}. */
    private TreeMap<Integer, double[]> pairs(XYMultipleSeriesDataset dataset) {
        TreeMap<Integer, double[]> result = new TreeMap<Integer, double[]>();
        if (dataset == null || dataset.getSeriesCount() == 0) {
            return result;
        }
        SortedMap<Double, Double> points = dataset.getSeriesAt(0)
                .getRange(mRenderer.getXAxisMin(), mRenderer.getXAxisMax(), true);
        for (Map.Entry<Double, Double> point : points.entrySet()) {
            // Points are grouped by the floor of x: points at 7.0 and 7.5 both go to slot 7,
            // giving {value at 7.0, value at 7.5}, because the range is iterated in x order.
            int x = (int) Math.floor(point.getKey());
            double[] pair = result.get(x);
            if (pair == null) {
                // A slot with one point gets that value twice, {v, v}, which draws as a flat body
                // or a zero-length wick. A third point in the same slot overwrites the second
                // value.
                result.put(x, new double[]{point.getValue(), point.getValue()});
            } else {
                pair[1] = point.getValue();
            }
        }
        return result;
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint) {
        TreeMap<Integer, double[]> bodies = pairs(mDataset);
        TreeMap<Integer, double[]> wicks = pairs(lowHigh);
        float half = barWidth() / 2;
        paint.setStrokeWidth(1);
        for (Map.Entry<Integer, double[]> body : bodies.entrySet()) {
            double open = body.getValue()[0];
            double close = body.getValue()[1];
            // Equal open and close counts as rising, so a flat candle is red and hollow.
            boolean rise = close >= open;
            float cx = slotCentreX(body.getKey());
            paint.setColor(rise ? CommonUtils.COLOR_RED : CommonUtils.COLOR_GREEN);
            double[] wick = wicks.get(body.getKey());
            if (wick != null) {
                // The wick's ends are ordered with max and min, so the pair does not need to be
                // stored low first.
                canvas.drawLine(cx, toScreenY(Math.max(wick[0], wick[1])), cx, toScreenY(Math.min(wick[0], wick[1])), paint);
            }
            float top = toScreenY(Math.max(open, close));
            // Giving the body at least 1 px of height keeps a candle with open equal to close
            // visible as a line.
            float bottom = Math.max(toScreenY(Math.min(open, close)), top + 1);
            // Rising candles are hollow, falling ones solid.
            paint.setStyle(rise ? Paint.Style.STROKE : Paint.Style.FILL);
            canvas.drawRect(cx - half, top, cx + half, bottom, paint);
            if (rise) {
                // The hollow body hides the wick inside it.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(mRenderer.getBackgroundColor());
                // The inner rectangle stays 1 px inside the outline, so the red border remains
                // visible.
                canvas.drawRect(cx - half + 1, top + 1, cx + half - 1, bottom - 1, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        // Averages are stroked at half the first series renderer's line width, never thinner than
        // 1 px, and at 1 px when there is no renderer.
        paint.setStrokeWidth(Math.max(1f, mRenderer.getSeriesRendererCount() > 0
                ? mRenderer.getSeriesRendererAt(0).getLineWidth() / 2 : 1f));
        for (int i = 0; i < averages.length; i++) {
            Path line = new Path();
            boolean first = true;
            // Only the first value of each pair is used for an average, and each average gets its
            // own path.
            for (Map.Entry<Integer, double[]> average : pairs(averages[i]).entrySet()) {
                // An average of 0 means too few periods yet; the line starts after them.
                if (average.getValue()[0] == 0) {
                    continue;
                }
                float sx = slotCentreX(average.getKey());
                float sy = toScreenY(average.getValue()[0]);
                if (first) {
                    line.moveTo(sx, sy);
                    first = false;
                } else {
                    line.lineTo(sx, sy);
                }
            }
            // A path with no non-zero points is empty, so drawing it shows nothing.
            paint.setColor(AVERAGE_COLORS[i]);
            canvas.drawPath(line, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected double[] computeYRange() {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        // Wicks, bodies and non-zero averages all widen the range, so an average that runs outside
        // the candles is not clipped.
        for (double[] wick : pairs(lowHigh).values()) {
            min = Math.min(min, Math.min(wick[0], wick[1]));
            max = Math.max(max, Math.max(wick[0], wick[1]));
        }
        for (double[] body : pairs(mDataset).values()) {
            min = Math.min(min, Math.min(body[0], body[1]));
            max = Math.max(max, Math.max(body[0], body[1]));
        }
        for (XYMultipleSeriesDataset average : averages) {
            for (double[] value : pairs(average).values()) {
                if (value[0] != 0) {
                    min = Math.min(min, value[0]);
                    max = Math.max(max, value[0]);
                }
            }
        }
        // min > max only when no dataset had a value in view, and null is returned then.
        if (min > max) {
            return null;
        }
        // A twentieth of the range is left free above and below.
        double pad = max > min ? (max - min) / 20 : Math.max(Math.abs(max) / 100, 1);
        return new double[]{min - pad, max + pad};
    }
}
