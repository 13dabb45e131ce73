// Stand-in for the analytics SDK: settings the SDK's front passes to its core.
package u.aly;

public interface w {
    void a(int debugLevel);

    void b(int latentWindow);

    void c(int encryptMode);
}
