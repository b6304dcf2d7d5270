package com.dallavan.hcn.pub.util;

public class StringUtil {

    /** True for null or text that is only blanks. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String notNull(String s) {
        return notNull(s, "");
    }

    /** The text, or fallback when it is empty. */
    public static String notNull(String s, String fallback) {
        return isEmpty(s) ? fallback : s;
    }
}
