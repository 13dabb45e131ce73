// Stand-in for the analytics SDK: the debug level, and the app's stamp on each message.
package u.aly;

import android.content.Context;

public class ak {
    private int level;

    public void a(int debugLevel) {
        level = debugLevel;
    }

    public boolean c() {
        return level > 0;
    }

    public bn a(Context context, bn message) {
        message.packageName = context.getPackageName();
        return message;
    }
}
