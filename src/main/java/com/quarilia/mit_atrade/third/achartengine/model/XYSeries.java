package com.quarilia.mit_atrade.third.achartengine.model;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A titled series of (x, y) points, kept in x order. Several points may share an x: each later
 * one is stored a hair to the right (a padding far below 1), so that the whole part of the key
 * still names its x.
 */
public class XYSeries {

    private static final double PADDING = 1e-12;

    private final String title;
    private final TreeMap<Double, Double> points = new TreeMap<Double, Double>();

    public XYSeries(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public synchronized void add(double x, double y) {
        double key = x;
        while (points.containsKey(key)) {
            key += Math.max(PADDING, Math.ulp(key) * 4);
        }
        points.put(key, y);
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    /**
     * The points with start <= x <= stop. With beforeAfterPoints, points that share the x of stop
     * (stored a hair right of it) are kept too.
     */
    public synchronized SortedMap<Double, Double> getRange(double start, double stop, boolean beforeAfterPoints) {
        double upper = beforeAfterPoints ? stop + 1e-6 : stop;
        if (upper < start) {
            return new TreeMap<Double, Double>();
        }
        return new TreeMap<Double, Double>(points.subMap(start, true, upper, true));
    }

    /** All points, in x order. */
    public synchronized SortedMap<Double, Double> getAll() {
        return new TreeMap<Double, Double>(points);
    }

    public synchronized double getMinX() {
        return points.isEmpty() ? 0 : points.firstKey();
    }

    public synchronized double getMaxX() {
        return points.isEmpty() ? 0 : points.lastKey();
    }

    public synchronized double getMinY() {
        double min = Double.MAX_VALUE;
        for (double y : points.values()) {
            min = Math.min(min, y);
        }
        return points.isEmpty() ? 0 : min;
    }

    public synchronized double getMaxY() {
        double max = -Double.MAX_VALUE;
        for (double y : points.values()) {
            max = Math.max(max, y);
        }
        return points.isEmpty() ? 0 : max;
    }
}
