// Stand-in for the analytics SDK: a message header.
package u.aly;

import java.io.Serializable;

public class aq implements Serializable {
    public bd a;

    public void a(bd window) {
        a = window;
    }
}
