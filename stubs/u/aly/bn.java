// Stand-in for the analytics SDK: a report message.
package u.aly;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class bn implements Serializable {
    public List<q> events = new ArrayList<q>();
    public aq header;
    public int serial;
    public String packageName;

    public void a(int serial) {
        this.serial = serial;
    }

    public void a(aq header) {
        this.header = header;
    }

    public List<bl> z() {
        List<bl> sessions = new ArrayList<bl>();
        for (q event : events) {
            if (event instanceof bl) {
                sessions.add((bl) event);
            }
        }
        return sessions;
    }

    public boolean B() {
        return !z().isEmpty();
    }

    @Override
    public String toString() {
        return "bn{package=" + packageName + ", serial=" + serial + ", events=" + events.size() + "}";
    }
}
