/* Stand-in for the com.aijk.xlibs library (not served by any registry), written from its callers in the app. */
package com.aijk.xlibs.utils;

import java.util.Collection;

public class StringUtils {
    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
