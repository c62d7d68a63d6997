/*
 * Checks security-question answers and reversibly masks strings by flipping every bit of each
 * char.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

import com.bridazo.test.module.appprotect.AppLockProvider;

public final class SecurityQuestionUtils {

    /**
     * Both sides have all whitespace removed and are lower-cased before comparing, so " New York"
     * matches "newyork". An answer that is empty after this is always rejected. A null answer
     * throws in normalizeAnswer.
     */
    public static boolean checkSecurityAnswer(String answer) {
        String orignalAnswer = unmaskString(AppLockProvider.getSecurityQuestionAnswer());
        orignalAnswer = normalizeAnswer(orignalAnswer);
        answer = normalizeAnswer(answer);
        return !TextUtils.isEmpty(answer) && answer.equals(orignalAnswer);
    }

    private static String normalizeAnswer(String answer) {
        answer = answer.replaceAll("\\s*", "");
        return answer.toLowerCase();
    }

    public static String maskString(String src) {
        char[] dst = src.toCharArray();
        for (int i = 0; i < dst.length; i++) {
            // XOR with 0xffff is its own inverse, so masking twice returns the input. That is why
            // unmaskString just calls maskString.
            dst[i] = (char) (dst[i] ^ 0xffff);
        }
        return new String(dst);
    }

    public static String unmaskString(String src) {
        return maskString(src);
    }

    public static boolean isSecurityQuestionEnabled() {
        return RemoteConfig.getBoolean(true, new String[] {"Application", "Modules", "AppLock", "SecurityQuestion", "IfShowEntrance"});
    }
}
