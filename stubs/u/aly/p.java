// Stand-in for the analytics SDK: what the SDK's front calls on its core.
package u.aly;

public interface p {
    void a(q event);

    void b(q event);

    void a();

    void b();

    void c();
}
