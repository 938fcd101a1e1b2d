// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import java.util.concurrent.atomic.AtomicInteger;

public class Target {
    private static final AtomicInteger lastRuntimeID = new AtomicInteger();
    private final int runtimeID = lastRuntimeID.incrementAndGet();
    private final String name;

    Target(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public int runtimeID() {
        return runtimeID;
    }

    public void dispose() {
    }
}
