// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds callbacks until the app runs them, one per runOne call, on its own thread.
 */
public class DelayedCallbackScheduler {
    private final ConcurrentLinkedQueue<Runnable> callbacks = new ConcurrentLinkedQueue<Runnable>();

    void post(Runnable callback) {
        callbacks.add(callback);
    }

    public boolean runOne() {
        Runnable callback = callbacks.poll();
        if (callback == null) {
            return false;
        }
        callback.run();
        return true;
    }

    public void dispose() {
        callbacks.clear();
    }
}
