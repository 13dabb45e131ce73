// Stand-in for the analytics SDK: an event.
package u.aly;

import java.io.Serializable;

public class q implements Serializable {
}
