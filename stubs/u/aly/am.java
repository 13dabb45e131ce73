// Stand-in for the analytics SDK: the launch event.
package u.aly;

public class am extends q {
    public final long a;

    public am(long launchTime) {
        a = launchTime;
    }
}
