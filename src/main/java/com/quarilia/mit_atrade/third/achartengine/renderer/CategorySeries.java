/*
 * Holds a titled list of values in the order added and turns it into a new XYSeries whose x values
 * are the whole numbers from 1 upward.
 */
package com.quarilia.mit_atrade.third.achartengine.renderer;

import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of values, one per category.
 */
public class CategorySeries {

    private final String title;
    private final List<Double> values = new ArrayList<Double>();

    public CategorySeries(String title) {
        this.title = title;
    }

    public synchronized void add(double value) {
        values.add(value);
    }

    public synchronized int getItemCount() {
        return values.size();
    }

    public synchronized double getValue(int index) {
        return values.get(index);
    }

    /** The values as points, the first at x = 1. */
    public synchronized XYSeries toXYSeries() {
        XYSeries series = new XYSeries(title);
        for (int i = 0; i < values.size(); i++) {
            // Index i becomes x = i + 1, so values {5, 7} give points (1, 5) and (2, 7); the keys
            // differ, so the series never pads them.
            series.add(i + 1, values.get(i));
        }
        return series;
    }
}
