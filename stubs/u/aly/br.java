// Stand-in for the analytics SDK: its log; a turns debug logging on.
package u.aly;

import android.util.Log;

public class br {
    public static boolean a = false;

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void b(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.w(tag, msg);
    }
}
