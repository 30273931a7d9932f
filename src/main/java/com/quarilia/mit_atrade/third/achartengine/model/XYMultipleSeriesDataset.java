package com.quarilia.mit_atrade.third.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The series that one chart draws, in the order of their renderers.
 */
public class XYMultipleSeriesDataset {

    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public synchronized void addSeries(XYSeries s) {
        series.add(s);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
