/* Stand-in for PictureSelector's ValueOf (com.luck.picture.lib.tools): lenient number parsing. */
package com.luck.picture.lib.tools;

public final class ValueOf {
    private ValueOf() {
    }

    /** The value as a long; 0 when it is null or not a number. */
    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
