// Stand-in for the analytics SDK: a report's time window.
package u.aly;

import java.io.Serializable;

public class bd implements Serializable {
    public final int a, b;

    public bd(int delaySeconds, int sinceLastReport) {
        a = delaySeconds;
        b = sinceLastReport;
    }
}
