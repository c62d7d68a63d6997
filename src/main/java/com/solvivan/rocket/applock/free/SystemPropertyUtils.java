/*
 * Reads an Android system property by running the getprop shell command, and title-cases strings.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class SystemPropertyUtils {
    public static String getSystemProperty(String propertyName) {
        BufferedReader reader = null;
        try {
            // Only the first output line is returned. readLine gives null when getprop prints
            // nothing, and an IOException also yields null.
            Process process = Runtime.getRuntime().exec("getprop " + propertyName);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            reader.close();
            return line;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lowercases the whole text, then shifts the first character down by 32 to make it uppercase,
     * so "hELLO" becomes "Hello". Null or empty input gives "".
     */
    public static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        char[] toCharArray = text.toLowerCase().toCharArray();
        if (Character.isLowerCase(toCharArray[0])) {
            toCharArray[0] = (char) (toCharArray[0] - 32);
        }
        return String.valueOf(toCharArray);
    }
}
