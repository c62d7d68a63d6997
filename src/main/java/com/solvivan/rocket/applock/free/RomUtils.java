/*
 * Identifies the device's vendor ROM by reading vendor-specific system properties through the
 * getprop shell command. Each isX check reads one property. A non-empty value records romName and
 * romVersion, while an empty one sets that check's missing flag so it never runs getprop again.
 * isRom routes to these checks until romName is known and afterwards only compares names.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class RomUtils {
    /**
     * These flags cache negative results only. Positive results are not cached, so repeating a
     * successful check runs getprop again.
     */
    private static boolean emuiMissing = false;
    private static boolean miuiMissing = false;
    private static boolean oppoMissing = false;
    private static boolean smartisanMissing = false;
    private static boolean vivoMissing = false;
    public static String romVersion;
    public static String romName;
    public static boolean romChecked = false;

    public static boolean isMiui() {
        boolean result = false;
        if (!miuiMissing) {
            String name = getSystemProperty("ro.miui.ui.version.name");
            if (TextUtils.isEmpty(name)) miuiMissing = true;
            else {
                romName = "MIUI";
                romVersion = name;
                result = true;
            }
        }
        return result;
    }

    /**
     * With romName null, isRom for a name in the switch runs that check. Once it succeeds, later
     * isRom calls compare against the stored romName and start no process. An unknown name returns
     * false. A null name with romName unset throws, since switching on a null String does.
     */
    public static boolean isRom(String serviceName) {
        if (romName != null) {
            return romName.equals(serviceName);
        } else {
            switch (serviceName) {
                case "VIVO":
                    return isVivo();
                case "OPPO":
                    return isOppo();
                case "EMUI":
                    return isEmui();
                case "FLYME":
                    return isSmartisan();
                case "SMARTISAN":
                    return isSmartisan();
                case "MIUI":
                    return isMiui();

            }
        }
        return false;
    }

    /**
     * Returns the first line of getprop output, or null when the command fails or prints nothing.
     * An unset property gives an empty or null line, and the callers treat both as absent.
     */
    private static String getSystemProperty(String propName) {
        Process p = null;
        BufferedReader br = null;
        String line = null;

        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            br = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = br.readLine();
            br.close();
        } catch (Exception ex) {
            new StringBuilder("Unable to read prop ").append(propName).append(", exception msg = ").append(ex.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Closes the process's remaining streams before destroy so their descriptors are not
            // left open.
            if (p != null) {
                try {
                    p.getErrorStream().close();
                    p.getOutputStream().close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                p.destroy();
            }
        }

        return line;
    }

    public static boolean isEmui() {
        boolean result = false;
        if (!emuiMissing) {
            String name = getSystemProperty("ro.build.version.emui");
            // Empty and null both mark the property absent.
            if (TextUtils.isEmpty(name)) {
                emuiMissing = true;
            } else {
                romName = "EMUI";
                romVersion = name;
                result = true;
            }
        }
        return result;
    }

    public static boolean isSmartisan() {
        boolean result = false;
        if (!smartisanMissing) {
            String name = getSystemProperty("ro.smartisan.version");
            if (TextUtils.isEmpty(name)) {
                smartisanMissing = true;
            } else {
                romName = "SMARTISAN";
                romVersion = name;
                result = true;
            }
        }
        return result;
    }

    public static boolean isVivo() {
        boolean result = false;
        if (!vivoMissing) {
            String name = getSystemProperty("ro.vivo.os.version");
            if (TextUtils.isEmpty(name)) vivoMissing = true;
            else {
                romName = "VIVO";
                romVersion = name;
                result = true;
            }
        }
        return result;
    }

    public static boolean isOppo() {
        boolean result = false;
        if (!oppoMissing) {
            String name = getSystemProperty("ro.build.version.opporom");
            if (TextUtils.isEmpty(name)) oppoMissing = true;
            else {
                romName = "OPPO";
                romVersion = name;
                result = true;
            }
        }
        return result;
    }
}
