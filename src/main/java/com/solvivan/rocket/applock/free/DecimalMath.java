package com.solvivan.rocket.applock.free;

import java.math.BigDecimal;

// BigDecimal helpers used by the calculator.
public final class DecimalMath {

    static BigDecimal toBigDecimal(double val){
        // This uses the double's canonical decimal string, so 0.1 becomes
        // 0.1, not 0.1000000000000000055511151231257827....
        return BigDecimal.valueOf(val);
    }

    /**
     * Multiplies two doubles using the BigDecimal class.
     * @param a First operand
     * @param b Second operand
     * @return The result of a * b.
     */
    public static double multiplyDoubles(double a, double b) {
        return toBigDecimal(a).multiply(toBigDecimal(b)).doubleValue();
    }

}
