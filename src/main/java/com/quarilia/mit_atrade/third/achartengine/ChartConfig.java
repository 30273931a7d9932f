package com.quarilia.mit_atrade.third.achartengine;

/**
 * Chart settings shared by every chart view.
 */
public final class ChartConfig {

    /** K-line bars shown on one screen. */
    public static int pageSize = 50;

    private ChartConfig() {
    }
}
