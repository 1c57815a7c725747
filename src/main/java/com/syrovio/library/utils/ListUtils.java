package com.syrovio.library.utils;

import java.util.List;

/**
 * 列表工具
 */
public class ListUtils {

    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
