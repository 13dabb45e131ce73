// Stand-in for the analytics SDK: a task.
package com.umeng.analytics;

public abstract class g {
    public abstract void a();
}
