package com.quarilia.mit_atrade.third.autoscrollviewpager;

import java.util.List;

/**
 * Helpers for the banner pager.
 */
public final class PagerUtil {

    private PagerUtil() {
    }

    /** The number of items in the list, 0 for none. */
    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
