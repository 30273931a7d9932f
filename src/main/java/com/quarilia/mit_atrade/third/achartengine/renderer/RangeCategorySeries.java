package com.quarilia.mit_atrade.third.achartengine.renderer;

import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of value pairs, one per category.
 */
public class RangeCategorySeries {

    private final String title;
    private final List<double[]> ranges = new ArrayList<double[]>();

    public RangeCategorySeries(String title) {
        this.title = title;
    }

    /** Adds the next category's pair, kept in the order given. */
    public synchronized void add(double minValue, double maxValue) {
        ranges.add(new double[]{minValue, maxValue});
    }

    public synchronized int getItemCount() {
        return ranges.size();
    }

    /**
     * The pairs as points, two per x, the first category at x = 1: first the pair's first value,
     * then its second.
     */
    public synchronized XYSeries toXYSeries() {
        XYSeries series = new XYSeries(title);
        for (int i = 0; i < ranges.size(); i++) {
            series.add(i + 1, ranges.get(i)[0]);
            series.add(i + 1, ranges.get(i)[1]);
        }
        return series;
    }
}
