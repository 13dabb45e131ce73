// Stand-in for the analytics SDK: report serial numbers, kept in shared preferences.
package u.aly;

import android.content.Context;
import android.content.SharedPreferences;

public class d {
    private final SharedPreferences prefs;
    private int next;

    private d(Context context) {
        prefs = context.getSharedPreferences("umeng_serial", Context.MODE_PRIVATE);
    }

    public static d a(Context context) {
        return new d(context);
    }

    public void a() {
        next = prefs.getInt("serial", 0) + 1;
    }

    public int b() {
        return next;
    }

    public void d() {
        prefs.edit().putInt("serial", next).commit();
    }
}
