package com.syrovio.library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值计算工具
 */
public class MathUtils {

    /**
     * v1 / v2 rounded half up to scale decimals; a zero divisor gives 0.
     */
    public static double div(int v1, int v2, int scale) {
        if (v2 == 0) {
            return 0;
        }
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double v, int scale) {
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Two decimals at most, trailing zeros dropped: 12.345 gives "12.35", 10.50 gives "10.5", 3 gives "3".
     */
    public static String roundingMoreTwoMode(double v) {
        BigDecimal value = BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }
}
