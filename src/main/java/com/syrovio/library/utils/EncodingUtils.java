package com.syrovio.library.utils;

/**
 * URL编码工具
 */
public class EncodingUtils {

    /**
     * Spaces in a file URL become %20, so names with blanks stay loadable.
     */
    public static String toURLSpace(String url) {
        if (url == null) {
            return null;
        }
        return url.replace(" ", "%20");
    }
}
