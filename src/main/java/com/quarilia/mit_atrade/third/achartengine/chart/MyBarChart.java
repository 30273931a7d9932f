package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;

/**
 * The volume bars under the K-line: one bar per x slot from the first series, red when the row's
 * close is at or above its open, green when below. The series' x value v belongs to row v - 1.
 */
public class MyBarChart extends MyXYChart {

    public enum Type {
        DEFAULT
    }

    protected final ArrayList<Map<String, String>> dataList;
    protected final Type type;

    public MyBarChart(XYMultipleSeriesDataset dataset, ArrayList<Map<String, String>> dataList,
                      XYMultipleSeriesRenderer renderer, Type type, String drawType) {
        super(dataset, renderer, drawType);
        this.dataList = dataList;
        this.type = type;
    }

    /** Whether the row of x value v closed at or above its open. */
    protected final boolean isRise(double v) {
        int row = (int) Math.floor(v) - 1;
        if (dataList == null || row < 0 || row >= dataList.size()) {
            return true;
        }
        Map<String, String> item = dataList.get(row);
        return NumberUtil.parseDoubleValue(item.get("CLOSEPRICE")) >= NumberUtil.parseDoubleValue(item.get("OPENPRICE"));
    }

    /** Width of a bar, the slot less the renderer's bar spacing. */
    protected final float barWidth() {
        return (float) Math.max(1.0, xStep() * (1 - mRenderer.getBarSpacing()));
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint) {
        if (mDataset.getSeriesCount() == 0) {
            return;
        }
        SortedMap<Double, Double> points = mDataset.getSeriesAt(0)
                .getRange(mRenderer.getXAxisMin(), mRenderer.getXAxisMax(), true);
        float half = barWidth() / 2;
        float bottom = getPlotRect().bottom;
        paint.setStyle(Paint.Style.FILL);
        for (Map.Entry<Double, Double> point : points.entrySet()) {
            float cx = slotCentreX(point.getKey());
            paint.setColor(isRise(point.getKey()) ? CommonUtils.COLOR_RED : CommonUtils.COLOR_GREEN);
            float top = Math.min(toScreenY(point.getValue()), bottom - 1);
            canvas.drawRect(cx - half, top, cx + half, bottom, paint);
        }
    }

    @Override
    protected double[] computeYRange() {
        if (mDataset.getSeriesCount() == 0) {
            return null;
        }
        double max = 0;
        for (double value : mDataset.getSeriesAt(0)
                .getRange(mRenderer.getXAxisMin(), mRenderer.getXAxisMax(), true).values()) {
            max = Math.max(max, value);
        }
        return new double[]{0, max > 0 ? max * 1.1 : 1};
    }
}
