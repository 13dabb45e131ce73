// Stand-in for the analytics SDK: the pending events.
package u.aly;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class s {
    private final List<q> pending = new ArrayList<q>();

    public s(Context context) {
    }

    public void a(q event) {
        pending.add(event);
    }

    public int b() {
        return pending.size();
    }

    public void a(bn message) {
        message.events.addAll(pending);
        pending.clear();
    }
}
