/*
 * Moves the price in an EditText up or down by one tick read from a quote map. stepUp and stepDown
 * both go through step. The result is clamped to the map's LIMITDOWN and LIMITUP and never goes
 * below zero, and the status code tells the caller whether the field was changed.
 */
package com.quarilia.mit_atrade.commons.util;

import android.widget.EditText;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 价格加减工具：按最小变动价位调整输入框中的价格，不超出跌停价与涨停价
 */
public final class PriceStepUtil {

    /** 输入框中没有有效价格，由调用方填入初始价格 */
    public static final int RESULT_EMPTY = 10001;
    /** 输入的价格不在跌停价与涨停价之间 */
    public static final int RESULT_OUT_OF_RANGE = 10002;
    /** 已调整 */
    public static final int RESULT_OK = 0;

    private PriceStepUtil() {
    }

    public static int stepDown(EditText input, Map<String, String> ware, String tickKey) {
        return step(input, ware, tickKey, -1);
    }

    public static int stepUp(EditText input, Map<String, String> ware, String tickKey) {
        return step(input, ware, tickKey, 1);
    }

    private static int step(EditText input, Map<String, String> ware, String tickKey, int direction) {
        BigDecimal price = parse(input.getText().toString());
        if (price == null) {
            return RESULT_EMPTY;
        }
        BigDecimal limitDown = limit(ware.get("LIMITDOWN"));
        BigDecimal limitUp = limit(ware.get("LIMITUP"));
        if ((limitDown != null && price.compareTo(limitDown) < 0)
                || (limitUp != null && price.compareTo(limitUp) > 0)) {
            // A price already outside the limits is left as typed so the caller can report it,
            // rather than being silently clamped.
            return RESULT_OUT_OF_RANGE;
        }
        BigDecimal tick = parse(ware.get(tickKey));
        if (tick == null || tick.signum() <= 0) {
            // When the tick is missing, not numeric, zero or negative, 0.01 is used instead.
            tick = new BigDecimal("0.01");
        }
        BigDecimal next = direction > 0 ? price.add(tick) : price.subtract(tick);
        // Clamping happens after the step. For example, 10.50 stepped up by 0.05 with LIMITUP
        // 10.52 gives 10.55, which becomes 10.52.
        if (limitDown != null && next.compareTo(limitDown) < 0) {
            next = limitDown;
        }
        if (limitUp != null && next.compareTo(limitUp) > 0) {
            next = limitUp;
        }
        if (next.signum() < 0) {
            next = BigDecimal.ZERO;
        }
        // The result has at least two decimals, or more when the tick is finer. A tick of 0.005
        // gives three decimals, and 3.455 + 0.01 shows as 3.47 under half-up rounding.
        input.setText(next.setScale(Math.max(2, tick.scale()), BigDecimal.ROUND_HALF_UP).toPlainString());
        // This moves the cursor to the end of the new text.
        input.setSelection(input.getText().length());
        return RESULT_OK;
    }

    /** 涨跌停价：缺失或不大于0时视为不限制 */
    private static BigDecimal limit(String value) {
        BigDecimal limit = parse(value);
        // A null here means no limit on that side, so a LIMITUP of 0 lets prices rise without
        // bound.
        return (limit != null && limit.signum() > 0) ? limit : null;
    }

    private static BigDecimal parse(String value) {
        // Text that fails NumberUtil.isNumeric or BigDecimal parsing yields null. Surrounding
        // whitespace is trimmed before parsing.
        if (!NumberUtil.isNumeric(value)) {
            return null;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
