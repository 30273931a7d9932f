package com.quarilia.mit_atrade.commons.util.number;

import java.math.BigDecimal;

public final class DecimalMath {

    /**
     * 两个double数相加
     * @param v1
     * @param v2
     * @return v1 + v2
     */
    public final static double add2(double v1,double v2) {
        // String.valueOf gives the short decimal form of each double, so 0.1 plus 0.2 returns 0.3.
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 两个double数相减
     * @param v1
     * @param v2
     * @return v1 - v2
     */
    public final static double subtract2(double v1,double v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 两个double数相乘
     * @param v1
     * @param v2
     * @return v1 * v2
     */
    public final static double multiply2(double v1,double v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 转为百分数的数值部分
     * @param v1
     * @return v1 * 100
     */
    public final static String toPercentString(double v1) {
        // The product's scale is the sum of both scales, so 0.125 gives "12.5000". toPlainString
        // never uses an exponent.
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal("100.0");
        return b1.multiply(b2).toPlainString();
    }

    /**
     * 两个Double数相除
     * @param v1
     * @param v2
     * @return v1/v2 scale为10
     */
    public final static double divide2(double v1,double v2){

        // A zero divisor returns 0.0 instead of letting BigDecimal throw ArithmeticException.
        if(v2 == 0)
            return 0.0;

        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));

        // The quotient is rounded half up to 10 decimal places, so 1 divided by 3 gives
        // 0.3333333333.
        return b1.divide(b2,10,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
