// Stand-in for the analytics SDK: spreads delayed reports over a window, the same delay for one key.
package com.umeng.analytics;

import java.util.Random;

public class b {
    public static int a(int window, String key) {
        return new Random(String.valueOf(key).hashCode()).nextInt(window);
    }
}
