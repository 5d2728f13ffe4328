package com.melmerix.tools.unit.utils;

import java.math.BigDecimal;

public class NumUtil {

    /**
     * The exact decimal product of the two values as written, so 3 × 0.3048 is 0.9144 and not
     * 0.9144000000000001.
     */
    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }
}
