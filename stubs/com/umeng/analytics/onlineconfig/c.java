// Stand-in for the analytics SDK: takes the report policy that the server sends.
package com.umeng.analytics.onlineconfig;

public interface c {
    void a(int what, long interval);
}
