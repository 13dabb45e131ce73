// Stand-in for the analytics SDK: launch and report times, kept in shared preferences.
package u.aly;

import android.content.Context;
import android.content.SharedPreferences;

public class aa {
    private final SharedPreferences prefs;

    public aa(Context context) {
        prefs = context.getSharedPreferences("umeng_session", Context.MODE_PRIVATE);
        if (!prefs.contains("first_launch")) {
            prefs.edit().putLong("first_launch", System.currentTimeMillis()).commit();
        }
    }

    public long n() {
        return prefs.getLong("first_launch", 0);
    }

    public long o() {
        return prefs.getLong("last_report", 0);
    }

    public boolean f() {
        return o() == 0;
    }

    /** Records a report sent at the given time. */
    public void a(long time) {
        prefs.edit().putLong("last_report", time).commit();
    }
}
