package com.solvivan.rocket.applock.free;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * A simple calculator that handles basic arithmetic operations and
 * maintains the current state of the calculator.
 */
public final class Calculator
{
    public double value = 0.0;
    // 1 = add, 2 = subtract, 3 = multiply, 4 = divide, 5 = no pending operation
    public int operator = 5;
    /**
     * applyOperation sets this to true, so the next digit starts a new entry and is not appended.
     */
    public boolean startNewEntry = true;
    public boolean errored = false;
    private final int maxDigits = 7;

    // Clears the error flag and state, returning the display text for zero.
    public final String reset() {
        errored = false;
        startNewEntry = true;
        setState(0.0d, 5);
        return formatNumber(value);
    }

    public final void setState(double newValue, int newOperator) {
        value = newValue;
        operator = newOperator;
    }

    public static String formatNumber(double value) {
        // Trim the number's text and, if it is longer than 7 characters,
        // round it to 3 significant digits instead.
        String ret = String.valueOf(value);
        if (!ret.startsWith("0.")) {
            // strip leading zeros
            while (ret.startsWith("0") && ret.length() > 1) {
                ret = ret.substring(1);
            }
        }

        if (ret.contains(".")) {
            // remove trailing zeroes
            while (!ret.contains("e") && !ret.contains("E") && ret.endsWith("0")) {
                ret = ret.substring(0, ret.length() - 1);
            }
            if (ret.endsWith(".")) {
                // remove the decimal point if it is the last character
                ret = ret.substring(0, ret.length() - 1);
            }            
        }
        // Doubles of 1e7 or more print in E notation. For example, 12345678.0 gives "1.2345678E7",
        // which is rounded to 1.23E7 and shown as "1.23E7".
        if (ret.length() > 7) {
            // If the string representation takes more than 7 characters,
            // round it to 3 significant digits.
            double rounded = BigDecimal.valueOf(value).round(new MathContext(3, RoundingMode.HALF_UP)).doubleValue();
            ret = String.valueOf(rounded);
            if (ret.endsWith(".0")) {
                ret = ret.substring(0, ret.length() - 2);
            }
        }
        return ret;
    }

    // Returns true if a new entry can fit on the display.
    public static boolean fitsDisplay(String curEntry, String toAdd) {
        // Example: "123456" plus "7" fits, but "1234567" plus "8" does not.
        return (curEntry + toAdd).length() <= 7;
    }

    // Applies the pending operator with v2 as the left operand and v1 as the right one.
    public final double applyOperation(double v1, double v2) {
        startNewEntry = true;
        switch (operator) {
            case 1:
                return DecimalMath.toBigDecimal(v2).add(DecimalMath.toBigDecimal(v1)).doubleValue();

            case 2:
                return DecimalMath.toBigDecimal(v2).subtract(DecimalMath.toBigDecimal(v1)).doubleValue();

            case 3:
                return DecimalMath.multiplyDoubles(v2, v1);

            case 4:
                // Dividing by zero returns the left operand unchanged, with no error raised.
                if (v1 != 0.0d) {
                    // The quotient is held to 3 decimal places, so 1 / 3 gives 0.333.
                    return DecimalMath.toBigDecimal(v2).divide(DecimalMath.toBigDecimal(v1), 3, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
                return v2;

        }

        // Operator 5 and any unknown code return the right operand.
        return v1;
    }

}
