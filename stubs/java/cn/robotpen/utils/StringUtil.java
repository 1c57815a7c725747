// Stand-in for the robotpen SDK's StringUtil (cn.robotpen.utils), which no registry serves.
package cn.robotpen.utils;

public class StringUtil {
    /** null or "" */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
