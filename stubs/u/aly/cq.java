// Stand-in for the analytics SDK: serializes a message.
package u.aly;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class cq {
    public byte[] a(bn message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(message);
        out.close();
        return bytes.toByteArray();
    }
}
