/*
 * Turns a byte count into a short display string such as "1.50MB", kept in formatted with its
 * parts in number and unit. The value is divided by 1024 each time it exceeds 900, so up to the PB
 * step the shown number stays at or below 900.
 */
package com.solvivan.rocket.applock.free;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class FileSize {

    public String formatted;
    public String number;
    public String unit = "B";

    public FileSize(long byteNum) {
        // Example: 1,572,864 bytes becomes 1536 KB, which exceeds 900, so it becomes 1.5 MB; 1.5
        // is below 10, so formatted is "1.50MB". Since the threshold is 900 rather than 1024, 950
        // bytes shows as "0.93KB".
        float size = byteNum;
        if (size > 900) {
            unit = "KB";
            size = size / 1024;
        }
        if (size > 900) {
            unit = "MB";
            size = size / 1024;
        }
        if (size > 900) {
            unit = "GB";
            size = size / 1024;
        }
        if (size > 900) {
            unit = "TB";
            size = size / 1024;
        }
        if (size > 900) {
            unit = "PB";
            size = size / 1024;
        }

        // Zero or negative counts show "0"; they never exceed 900, so the unit stays "B".
        if (size <= 0) {
            number = "0";
        } else if (size < 10) {
            // Locale.ENGLISH fixes '.' as the decimal separator whatever the device locale is;
            // values below 10 get two decimals, below 100 one, and larger ones none.
            DecimalFormat df = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
            df.setRoundingMode(RoundingMode.HALF_UP);
            number = df.format(size);
        } else if ((size >= 10) && (size < 100)) {
            DecimalFormat df = new DecimalFormat("###0.0", new DecimalFormatSymbols(Locale.ENGLISH));
            df.setRoundingMode(RoundingMode.HALF_UP);
            number = df.format(size);
        } else {
            // Math.round on a float gives an int with no decimal part.
            number = String.valueOf(Math.round(size));
        }

        formatted = number + unit;
    }
}
