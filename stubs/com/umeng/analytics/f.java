// Stand-in for the analytics SDK: runs a task after a delay on the main looper.
package com.umeng.analytics;

import android.os.Handler;
import android.os.Looper;

public class f {
    public static void a(final g task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                task.a();
            }
        }, delayMillis);
    }
}
