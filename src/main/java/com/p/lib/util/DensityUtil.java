package com.p.lib.util;

public class DensityUtil {
    /** Screen width in pixels, set by BaseApplication at start. */
    public static int screenWidth;
}
