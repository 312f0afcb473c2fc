/*
 * Returns elapsed time as end minus start, which is negative if end precedes start.
 */
package com.bradator.channel.chaohui.utils;

public class TimeUtils {
    public static long getMilliseconds(long start, long end){
        return end - start;
    }
}
