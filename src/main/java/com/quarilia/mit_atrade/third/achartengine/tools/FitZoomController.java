package com.quarilia.mit_atrade.third.achartengine.tools;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Resets a chart's view so that all of its points show: the x range spans the data.
 */
public class FitZoomController {

    private final MyXYChart chart;

    public FitZoomController(MyAbstractChart chart) {
        this.chart = (MyXYChart) chart;
    }

    /** Fits the x range to the points of all series. */
    public void apply() {
        XYMultipleSeriesDataset dataset = chart.mDataset;
        XYMultipleSeriesRenderer renderer = chart.getRenderer();
        if (dataset == null || dataset.getSeriesCount() == 0) {
            return;
        }
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            if (dataset.getSeriesAt(i).getItemCount() > 0) {
                minX = Math.min(minX, Math.floor(dataset.getSeriesAt(i).getMinX()));
                maxX = Math.max(maxX, Math.floor(dataset.getSeriesAt(i).getMaxX()));
            }
        }
        if (minX <= maxX) {
            renderer.setXAxisMin(minX);
            renderer.setXAxisMax(maxX);
        }
    }
}
