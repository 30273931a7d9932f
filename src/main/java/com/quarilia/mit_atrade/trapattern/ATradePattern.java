/*
 * Reads the trade-pattern settings from string resources, alongside the enum of the five known
 * patterns. It exposes a single-pattern flag and the comma-separated list of pattern types.
 */
package com.quarilia.mit_atrade.trapattern;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.kjds.n01.R;

public final class ATradePattern {

    public enum EnumPattern {
        JQ,
        TZP,
        /**
         * OTC场外交易模式
         */
        OTC,
        NFXG,
        SALE;
    }

    public static Boolean isSinglePattern() {
        String singlePattern = ATradeApp.getInstance().getString(
                R.string.singlepattern);
        // Only the spellings true, TRUE and True count. Any other value, such as tRue, gives
        // false.
        if ("true".equals(singlePattern) || "TRUE".equals(singlePattern)
                || "True".equals(singlePattern)) {
            return Boolean.valueOf(true);
        } else {
            return Boolean.valueOf(false);
        }
    }

    public static String[] getPatternTypes() {
        String pattern = ATradeApp.getInstance().getString(
                R.string.patterntype);
        // For example "JQ,SALE" gives two entries. Entries are not trimmed, so a space after a
        // comma stays part of the next entry.
        String[] patternTypes = pattern.split(",");
        if (patternTypes.length == 1) {
        }
        return patternTypes;
    }
}
