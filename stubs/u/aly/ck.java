// Stand-in for the analytics SDK: fills a message back from what cq wrote.
package u.aly;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

public class ck {
    public void a(bn message, byte[] data) throws Exception {
        bn read = (bn) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        message.events = read.events;
        message.header = read.header;
        message.serial = read.serial;
        message.packageName = read.packageName;
    }
}
