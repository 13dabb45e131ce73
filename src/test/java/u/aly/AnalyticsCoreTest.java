/*
 * Tests of the analytics core k with a loopback HttpServer as the report server, whose address
 * reaches y through the umeng.report.url system property. Each POST body is stored in received and
 * answered with reply, so a test can count reports and steer the policy sent back. State between
 * calls lives in h's files and aa's preferences: cached message, saved envelope, last report time.
 */
package u.aly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.h;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Drives the analytics core as the SDK's front would, with a loopback receiver as the server. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsCoreTest {
    /**
     * Thread-safe because the handler runs on HttpServer's thread while assertions read on the
     * test thread.
     */
    private final List<byte[]> received = new CopyOnWriteArrayList<byte[]>();
    /**
     * An empty reply sets no policy: y splits it into one part, needs two, and leaves the listener
     * uncalled.
     */
    private volatile String reply = "";
    private HttpServer server;
    private Context context;
    private ShadowConnectivityManager network;
    private NetworkInfo connected;
    private k core;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int n; (n = in.read()) != -1; ) {
                body.write(n);
            }
            received.add(body.toByteArray());
            byte[] answer = reply.getBytes("UTF-8");
            // For an empty reply the length is 0, which HttpServer sends as a chunked body with no
            // data.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Port 0 took a free port; y reads this property on each send and posts nothing when it is
        // unset.
        System.setProperty("umeng.report.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = shadowOf(cm);
        connected = cm.getActiveNetworkInfo();
        core = new k(context);
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("umeng.report.url");
    }

    private static bn decode(byte[] data) throws Exception {
        bn message = new bn();
        // Works only on unencrypted bodies; encrypted bytes make deserialization throw, which
        // encryptionSetting relies on.
        new ck().a(message, data);
        return message;
    }

    /** As if a report had gone out at the given time. */
    private void reportedAt(long time) {
        // A non-zero time makes aa.f() false, so the next event is not sent as a first report.
        new aa(context).a(time);
    }

    @Test
    public void firstEventGoesAtOnceThenByPolicy() throws Exception {
        core.a(new q());
        assertEquals(1, received.size());
        bn first = decode(received.get(0));
        // The first report carries the event plus am, stamped with aa's first-launch time.
        assertEquals(2, first.events.size());
        assertEquals(new aa(context).n(), ((am) first.events.get(1)).a);
        assertEquals("com.egame.superstar2", first.packageName);

        // Policy 0, as the server would set it; each event is then expected to go at once.
        core.a(0, 0);
        core.a(new q());
        assertEquals(2, received.size());

        // Policy 1 holds plain events until a session: bl(1) sends the held q and itself, two
        // events.
        core.a(1, 0);
        core.a(new q());
        assertEquals(2, received.size());
        core.a(new bl(1));
        assertEquals(3, received.size());
        assertEquals(2, decode(received.get(2)).events.size());

        core.a(0, 0);
        network.setActiveNetworkInfo(null);
        core.a(new q());
        assertEquals(3, received.size());
    }

    @Test
    public void pendingEventsPastTheLimitGoToTheCache() throws Exception {
        reportedAt(System.currentTimeMillis());
        for (int i = 0; i < 10; i++) {
            core.a(new q());
        }
        assertNull(h.a(context).f());
        // Ten pending events stay in memory; the eleventh moves all 11 into the cache file.
        core.a(new q());
        assertEquals(11, decode(h.a(context).f()).events.size());

        core.b(new q());
        core.b();
        assertEquals(12, decode(h.a(context).f()).events.size());
        assertTrue(received.isEmpty());
    }

    @Test
    public void savedEnvelopeIsSentOnceWhenOnline() throws Exception {
        reportedAt(System.currentTimeMillis());
        core.b(new q());
        core.b(new q());
        core.c();
        assertTrue(h.a(context).h());

        network.setActiveNetworkInfo(null);
        core.a();
        assertTrue(received.isEmpty());

        network.setActiveNetworkInfo(connected);
        core.a();
        // The second call sends nothing: y deleted the envelope after the first reply.
        core.a();
        assertEquals(1, received.size());
        bn sent = decode(received.get(0));
        assertEquals(2, sent.events.size());
        assertEquals(1, sent.serial);
        assertFalse(h.a(context).h());
    }

    @Test
    public void debugLevelOutsideRangeIsIgnored() {
        reportedAt(System.currentTimeMillis());
        // Level 5 is ignored, so the recent report still holds the event; level 1 lets it go.
        core.a(5);
        core.a(new q());
        assertTrue(received.isEmpty());

        core.a(1);
        core.a(new q());
        assertEquals(1, received.size());
    }

    @Test
    public void serverReplySwitchesToIntervalPolicy() {
        core.a(0, 0);
        // y passes 6 and 3600000 ms, one hour; a report just went, so the second event waits.
        reply = "6,3600000";
        core.a(new q());
        core.a(new q());
        assertEquals(1, received.size());
    }

    @Test
    public void encryptionSetting() throws Exception {
        core.a(0, 0);
        core.c(1);
        core.a(new q());
        assertThrows(Exception.class, () -> decode(received.get(0)));

        core.c(0);
        core.a(new q());
        assertEquals(1, decode(received.get(1)).events.size());
    }

    @Test
    public void latentReportGoesAfterItsDelayWhenIdleSixteenHours() throws Exception {
        // 17 hours is 61,200,000 ms, within int range for bd.
        long idle = 17 * 60 * 60 * 1000L;
        reportedAt(System.currentTimeMillis() - idle);
        // Window 1000: b.a picks a delay of 0 to 999 ms, so idling 1000 ms always reaches the
        // posted task.
        core.b(1000);
        core.a(new q());
        assertTrue(received.isEmpty());
        assertTrue(h.a(context).h());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, received.size());
        aq header = decode(received.get(0)).header;
        assertNotNull(header);
        // b holds time since the last report, at least the 17 hours set.
        assertTrue(header.a.b >= idle);
        assertFalse(h.a(context).h());
    }
}
