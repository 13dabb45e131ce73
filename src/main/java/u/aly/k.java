/*
 * Gathers analytics events and decides when to send, cache or persist them. `a(q)` hands each
 * event to `sessionTracker`, then `reportOnPolicy` sends when `isReportAllowed` agrees, or
 * otherwise moves pending data into `cacheStore` through `b()` once the count exceeds
 * `cacheLimit`. `a(int...)` builds the outgoing message from cached bytes plus pending entries,
 * passes it through `messageBuilder`, and may add a time-window header. `saveMessage` serializes
 * that message and wraps it in an envelope chosen by `isEncryptEnabled`. The inner
 * `PolicyController` reads the outer `cacheStore`, `sessionInfo` and `messageBuilder`, and can
 * itself call `scheduleReport`, which persists a message and later invokes `a()`.
 */
package u.aly;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.ReportPolicy;

public final class k implements com.umeng.analytics.onlineconfig.c, p, w {
    private Context                  context                   = null;
    private s                        sessionTracker            = null;
    private com.umeng.analytics.h    cacheStore                = null;
    private aa                       sessionInfo               = null;
    /**
     * Created inline so the constructor can configure it with `cacheStore.d()` before
     * `PolicyController` is built.
     */
    private ak                       messageBuilder            = new ak();
    private PolicyController         policyController          = null;
    private int                      sendPolicyMode;
    /**
     * `isCacheFull` uses a strict comparison, so the count must reach 11 before pending data is
     * moved to the cache.
     */
    private int                      cacheLimit                = 10;

    /**
     * `cacheStore` and `sessionInfo` must be assigned before `PolicyController` is created,
     * because its constructor reads `cacheStore`. A `sendPolicyMode` read as -1 makes
     * `isEncryptEnabled` follow `AnalyticsConfig.sEncrypt`.
     */
    public k(Context context){
        this.context = context;
        sessionTracker = new s(context);
        sessionInfo = new aa(context);
        cacheStore = com.umeng.analytics.h.a(context);
        messageBuilder.a(cacheStore.d());
        policyController = new PolicyController();
        sendPolicyMode = cacheStore.d(-1);
    }

    /**
     * Returns null for null input or a failed deserialization; a partly filled message is never
     * returned.
     */
    private bn parseMessage(byte[] logCache) {
        bn cacheMessage = null;
        if (logCache == null) {
            return null;
        }

        try {
            bn message = new bn();
            ck deserializer = new ck();
            deserializer.a(message, logCache);
            cacheMessage = message;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cacheMessage;
    }

    /**
     * Does nothing for a null message. `reportStore.a()` runs before serialization, but
     * `reportStore.d()` is reached only if serialization succeeds. On the store, `g()` is called
     * before the envelope bytes are written with `b()`.
     */
    private void saveMessage(bn mMessage) {
        if (mMessage == null) {
            return;
        }
        d reportStore = d.a(context);
        reportStore.a();
        mMessage.a(reportStore.b());

        // serialize message
        byte[] oldEncoded = serializeMessage(mMessage);
        if (oldEncoded == null) {
            return;
        }
        // encrypt message
        c envelope = null;
        if (isEncryptEnabled()) {
            envelope = c.b(context, AnalyticsConfig.getAppkey(context), oldEncoded);
        } else {
            envelope = c.a(context, AnalyticsConfig.getAppkey(context), oldEncoded);
        }

        byte[] encrypted = envelope.c();
        // save message to cache file
        com.umeng.analytics.h mStore = com.umeng.analytics.h.a(context);
        mStore.g();
        mStore.b(encrypted);
        reportStore.d();
    }

    /**
     * When sending is refused and the count has not passed `cacheLimit`, events simply remain with
     * `sessionTracker`.
     */
    private void reportOnPolicy(boolean nowTrigger) {
        if (isReportAllowed(nowTrigger)) {
            sendReport();
        } else if (isCacheFull()) {
            b();
        }
    }

    /**
     * Checks run in a fixed order: no network always refuses; then `sessionInfo.f()` or the debug
     * flag together with `bq.w` accepts; only then is the policy consulted.
     */
    private boolean isReportAllowed(boolean nowTrigger) {
        if (!bq.l(context)) {
            if (br.a) {
                br.c("MobclickAgent", "network is unavailable");
            }
            return false;
        }
        if (sessionInfo.f()) {
            return true;
        }
        if (br.a && bq.w(context)) {
            return true;
        }
        // getPolicy() re-evaluates the policy before it is asked.
        return policyController.getPolicy().a(nowTrigger);
    }

    private byte[] serializeMessage(bn mMessage) {
        byte[] mLog = null;
        try {
            if (mMessage == null) {
                return null;
            }
            byte[] encoded = new cq().a(mMessage);
            if (br.a) {
                br.c("MobclickAgent", mMessage.toString());
            }
            mLog = encoded;
        } catch (Exception e) {
            br.b("MobclickAgent", "Fail to serialize log ...", e);
        }

        return mLog;
    }

    private void scheduleReport(final int delayMillis) {
        // Milliseconds since `sessionInfo.o()`, narrowed to int. The saved message carries the
        // pair {delay, elapsed}, which `a(int...)` turns into a header.
        int timestamp = (int) (System.currentTimeMillis() - sessionInfo.o());
        saveMessage(a(new int[]{delayMillis, timestamp}));
        // After `delayMillis`, runs `a()`, which checks only the network and not the policy.
        com.umeng.analytics.f.a(new com.umeng.analytics.g() {
            @Override
            public void a() {
                k.this.a();
            }
        }, delayMillis);

    }

    private boolean isCacheFull() {
        return sessionTracker.b() > cacheLimit;
    }

    /**
     * If `cacheStore.h()` is true, the sender runs without an explicit message. Otherwise a
     * message is built with an empty array, so it gets no time header. Any Throwable is swallowed,
     * so callers never see a send failure.
     */
    private void sendReport() {
        try {

            if (sessionInfo.f()) {
                sessionTracker.a(new am(sessionInfo.n()));
            }
            if (cacheStore.h()) {
                y sender = new y(context, sessionInfo);
                sender.a(this);
                if (messageBuilder.c()) {
                    sender.b(true);
                }
                sender.a();
            } else {
                bn message = this.a(new int[0]);
                if (message == null) {
                    br.a("MobclickAgent", "No data to report");
                } else {
                    y sender = new y(context, sessionInfo);
                    sender.a(this);
                    if (messageBuilder.c()) {
                        sender.b(true);
                    }
                    sender.a(message);
                    sender.a(isEncryptEnabled());
                    sender.a();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * -1 defers to the global config, 1 forces encryption, and 0 or any other value disables it;
     * `c(int)` sets the mode.
     */
    private boolean isEncryptEnabled() {
        boolean shouldEncrypt;
        switch (sendPolicyMode) {
            case -1:
                shouldEncrypt = AnalyticsConfig.sEncrypt;
                break;
            case 0:
                shouldEncrypt = false;
                break;
            case 1:
                shouldEncrypt = true;
                break;
            default:
                shouldEncrypt = false;
                break;
        }
        return shouldEncrypt;
    }

    /**
     * Returns null when the app key is empty, when there is neither a cached message nor any
     * pending count, or when any step throws, in which case `g()` is also called on the store. A
     * header is added only when exactly two values are passed.
     */
    protected bn a(int... timeStat) {
        bn mMessage = null;
        try {
            if (TextUtils.isEmpty(AnalyticsConfig.getAppkey(context))) {
                br.b("MobclickAgent", "Appkey is missing ,Please check AndroidManifest.xml");
                return null;
            }
            // load cache message
            byte[] cacheData = com.umeng.analytics.h.a(context).f();
            bn cacheMessage = null;
            if (cacheData == null) {
                cacheMessage = null;
            } else {
                cacheMessage = parseMessage(cacheData);
            }
            if (cacheMessage == null && sessionTracker.b() == 0) {
                return null;
            }
            mMessage = cacheMessage == null ? new bn() : cacheMessage;
            // append pending events
            sessionTracker.a(mMessage);

            // Debug-only diagnostic: when `B()` is true, it warns if no entry of `z()` has `p()`
            // above zero.
            if (br.a && mMessage.B()) {
                boolean hasPage = false;
                for (bl pv : mMessage.z()) {
                    if (pv.p() > 0) {
                        hasPage = true;
                    }
                }
                if (!hasPage) {
                    br.e("MobclickAgent", "missing Activities or PageViews");
                }
            }

            mMessage = messageBuilder.a(context, mMessage);

            // append time window
            if (timeStat != null && timeStat.length == 2) {
                aq header = new aq();
                // The first value is divided by 1000 with integer division, so a delay of 90000 ms
                // is recorded as 90 and 1500 as 1.
                header.a(new bd(timeStat[0] / 1000, timeStat[1]));
                mMessage.a(header);
            }
        } catch (Exception e) {
            br.b("MobclickAgent", "Fail to construct message ...", e);
            com.umeng.analytics.h.a(context).g();
            return null;
        }
        return mMessage;
    }

    @Override
    public void a() {
        if (bq.l(context)) {
            sendReport();
        } else {
            if (br.a) {
                br.c("MobclickAgent", "network is unavailable");
            }
        }
    }

    @Override
    public void a(int mode) {
        // Only levels 0 to 3 are accepted; the same level goes to both the builder and the policy
        // controller.
        if (mode < 0 || mode > 3) {
            return;
        }
        messageBuilder.a(mode);
        policyController.setDebugLevel(mode);
    }

    @Override
    public void a(int what, long interval) {
        // The interval is narrowed to int before it is stored as the mode parameter.
        policyController.setSendMode(what, (int) interval);
    }

    @Override
    public void a(q mEvent) {
        if (mEvent != null) {
            sessionTracker.a(mEvent);
        }

        // `instanceof` is false for null, so a null event still triggers a policy check with
        // `nowTrigger` false.
        reportOnPolicy(mEvent instanceof bl);
    }

    @Override
    public void b() {
        // A zero pending count skips all work. An OutOfMemoryError while building or storing makes
        // it call `g()` on `cacheStore`.
        boolean hasData = sessionTracker.b() > 0;
        if (!hasData) {
            return;
        }
        try {
            byte[] logData = serializeMessage(a(new int[0]));
            if (logData == null) {
                return;
            }
            cacheStore.a(logData);
        } catch (Throwable e) {
            if (e instanceof OutOfMemoryError) {
                cacheStore.g();
            }
            e.printStackTrace();
        }
    }

    /**
     * Chooses the report policy; getPolicy() re-runs updatePolicy() on every call, so setters take
     * effect at the next check.
     */
    public class PolicyController {

        /**
         * 57,600,000 ms is 16 hours.
         */
        private static final long     idleThreshold = 57600000L;

        private ReportPolicy.g            policy;
        private int                   sendMode, debugLevel;
        private int                   latentWindow;
        private int                   modeParam;
        private boolean               pending        = false;
        private final int             maxLatentWindow   = 30 * 60 * 1000;
        private final int             defaultLatentWindow = 60 * 1000;
        /**
         * The latent window comes from the stored value if positive, else from the config if
         * positive, else one minute. Values are capped at 30 minutes but never raised.
         */
        public PolicyController() {

            debugLevel = cacheStore.d();
            int latentStored = cacheStore.e();
            if (latentStored > 0) {
                latentWindow = clampLatentWindow(latentStored);
            } else if (AnalyticsConfig.sLatentWindow > 0) {
                latentWindow = clampLatentWindow(AnalyticsConfig.sLatentWindow);
            } else {
                latentWindow = defaultLatentWindow;
            }

            int[] modeStored = cacheStore.c();
            sendMode = modeStored[0];
            modeParam = modeStored[1];

        }

        /**
         * Modes 0, 4, 5 and 6 get dedicated policies, while 1 and every unlisted value get
         * `ReportPolicy.c`. Only mode 6 uses `mSendParam`.
         */
        private ReportPolicy.g createPolicy(int mSendMode, int mSendParam) {
            ReportPolicy.g policy = null;

            switch (mSendMode) {
                case 0:
                    policy = new ReportPolicy.g();
                    break;
                case 1:
                    policy = new ReportPolicy.c();
                    break;
                case 4:
                    policy = new ReportPolicy.f(sessionInfo);
                    break;
                case 5:
                    policy = new ReportPolicy.h(context);
                    break;
                case 6:
                    policy = new ReportPolicy.d(sessionInfo, mSendParam);
                    break;
                default:
                    policy = new ReportPolicy.c();
                    break;
            }
            return policy;
        }

        /**
         * Caps only from above: 3,600,000 becomes 1,800,000, and smaller values pass unchanged.
         */
        private int clampLatentWindow(int latentWindow) {
            if (latentWindow > maxLatentWindow) {
                latentWindow = maxLatentWindow;
            }
            return latentWindow;
        }

        protected void updatePolicy() {
            // A positive debug level keeps the current ReportPolicy.a while its a() is true, else
            // creates one.
            if (debugLevel > 0) {
                boolean condition = policy instanceof ReportPolicy.a
                        && policy.a();
                policy = condition ? policy : new ReportPolicy.a(sessionInfo,
                        messageBuilder);
            } else {
                // Outside debug, a `ReportPolicy.b` is kept while its `a()` holds true. When it
                // expires and a latent report is due, a new delay is derived from `latentWindow`
                // and the key, and `scheduleReport` immediately saves a message and sets a timer.
                boolean condition = policy instanceof ReportPolicy.b
                        && policy.a();
                if (!condition) {
                    // Curent session has timed out, but haven't send log yet
                    if (isLatentReportDue()) {
                        String key = c.a(context);
                        int delay = com.umeng.analytics.b.a(latentWindow, key);
                        policy = new ReportPolicy.b(delay);
                        scheduleReport(delay);
                    } else {
                        policy = createPolicy(sendMode, modeParam);
                    }
                }
            }
            pending = false;
        }

        public void setLatentWindow(int timeout) {
            latentWindow = clampLatentWindow(timeout);
            markPending();
        }

        public void setSendMode(int mode, int param) {
            sendMode = mode;
            modeParam = param;
            markPending();
        }

        public void setDebugLevel(int value) {
            debugLevel = value;
            markPending();
        }

        /**
         * Not due when `cacheStore.h()` or `sessionInfo.f()` is true. Otherwise it is due when
         * more than 16 hours have passed since `sessionInfo.o()`: 17 hours qualifies, exactly 16
         * does not.
         */
        protected boolean isLatentReportDue() {
            if (cacheStore.h()) {
                return false;
            }
            if (sessionInfo.f()) {
                return false;
            }
            return System.currentTimeMillis() - sessionInfo.o() > idleThreshold;
        }

        public ReportPolicy.g getPolicy() {
            updatePolicy();
            return policy;
        }

        protected void markPending() {
            pending = true;
        }
    }

    @Override
    public void b(int latentWindow) {
        // Non-positive windows are ignored, so stored windows never become zero or negative.
        if (latentWindow > 0) {
            policyController.setLatentWindow(latentWindow);
        }
    }

    @Override
    public void b(q ei) {
        // Records the event without any policy check or report, unlike `a(q)`.
        sessionTracker.a(ei);
    }

    @Override
    public void c() {
        // The empty array means the saved message gets no time header; a null result from `a()` is
        // ignored by `saveMessage`.
        int noTimeStat[] = {};
        saveMessage(a(noTimeStat));
    }

    @Override
    public void c(int policy) {
        // No range check: any value other than -1, 0 or 1 is stored as is and turns encryption
        // off.
        sendPolicyMode = policy;
    }
}
