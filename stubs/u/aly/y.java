// Stand-in for the analytics SDK: sends a report as an HTTP POST to the URL in the system property
// umeng.report.url (unset: nothing is sent).
package u.aly;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.h;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class y {
    private final Context context;
    private final aa sessionInfo;
    private com.umeng.analytics.onlineconfig.c listener;
    private boolean test, encrypt;
    private bn message;

    public y(Context context, aa sessionInfo) {
        this.context = context;
        this.sessionInfo = sessionInfo;
    }

    public void a(com.umeng.analytics.onlineconfig.c listener) {
        this.listener = listener;
    }

    public void b(boolean test) {
        this.test = test;
    }

    public void a(bn message) {
        this.message = message;
    }

    public void a(boolean encrypt) {
        this.encrypt = encrypt;
    }

    /** Sends the message, or without one the saved envelope; a message that fails is saved. */
    public void a() throws Exception {
        h store = h.a(context);
        byte[] envelope;
        if (message == null) {
            envelope = store.i();
        } else {
            String appkey = AnalyticsConfig.getAppkey(context);
            byte[] data = new cq().a(message);
            envelope = (encrypt ? c.b(context, appkey, data) : c.a(context, appkey, data)).c();
            // The message took the cached events in: they now travel, or wait, in this envelope.
            store.g();
        }
        String reply = post(envelope);
        if (reply == null) {
            if (message != null) {
                store.b(envelope);
            }
            return;
        }
        sessionInfo.a(System.currentTimeMillis());
        if (message == null) {
            store.j();
        }
        String[] policy = reply.trim().split(",");
        if (policy.length == 2 && listener != null) {
            listener.a(Integer.parseInt(policy[0]), Long.parseLong(policy[1]));
        }
    }

    /** The server's reply, or null when it is not reached or refuses. */
    private String post(byte[] envelope) {
        String url = System.getProperty("umeng.report.url");
        if (url == null) {
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("X-Umeng-Test", String.valueOf(test));
            OutputStream out = conn.getOutputStream();
            out.write(envelope);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            for (int n; (n = in.read()) != -1; ) {
                reply.write(n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            br.b("MobclickAgent", "Fail to send report", e);
            return null;
        }
    }
}
