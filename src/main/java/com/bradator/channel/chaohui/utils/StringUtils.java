package com.bradator.channel.chaohui.utils;

public class StringUtils {
    /**
     * Null and "" are empty; any other string, spaces included, is not.
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
