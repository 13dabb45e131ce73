// Stand-in for the analytics SDK: the report policies; a(nowTrigger) tells whether to send now, a()
// whether the policy still holds.
package com.umeng.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import u.aly.aa;
import u.aly.ak;

public class ReportPolicy {
    /** Real time: every event is sent. */
    public static class g {
        public boolean a(boolean nowTrigger) {
            return true;
        }

        public boolean a() {
            return true;
        }
    }

    /** At launch: only a session event sends. */
    public static class c extends g {
        @Override
        public boolean a(boolean nowTrigger) {
            return nowTrigger;
        }
    }

    /** Once the interval has passed since the last report. */
    public static class d extends g {
        private final aa sessionInfo;
        private final long interval;

        public d(aa sessionInfo, long interval) {
            this.sessionInfo = sessionInfo;
            this.interval = interval;
        }

        @Override
        public boolean a(boolean nowTrigger) {
            return System.currentTimeMillis() - sessionInfo.o() >= interval;
        }
    }

    /** Daily. */
    public static class f extends d {
        public f(aa sessionInfo) {
            super(sessionInfo, 24 * 60 * 60 * 1000L);
        }
    }

    /** On Wi-Fi only. */
    public static class h extends g {
        private final Context context;

        public h(Context context) {
            this.context = context;
        }

        @Override
        public boolean a(boolean nowTrigger) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    /** Debug: every event is sent while the debug level is above 0. */
    public static class a extends g {
        private final ak messageBuilder;

        public a(aa sessionInfo, ak messageBuilder) {
            this.messageBuilder = messageBuilder;
        }

        @Override
        public boolean a() {
            return messageBuilder.c();
        }
    }

    /** Latent: never at once; holds until its delay has passed, when the scheduled report goes. */
    public static class b extends g {
        private final long end;

        public b(int delay) {
            end = System.currentTimeMillis() + delay;
        }

        @Override
        public boolean a(boolean nowTrigger) {
            return false;
        }

        @Override
        public boolean a() {
            return System.currentTimeMillis() < end;
        }
    }
}
