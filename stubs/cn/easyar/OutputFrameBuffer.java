// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

/**
 * Keeps the newest output frame. The first peek at each frame signals that the next camera frame
 * may come.
 */
public class OutputFrameBuffer {
    private final Source<Void> signal = new Source<Void>();
    private OutputFrame newest;
    private boolean signaled = true;

    private OutputFrameBuffer() {
    }

    public static OutputFrameBuffer create() {
        return new OutputFrameBuffer();
    }

    public Sink<OutputFrame> input() {
        return new Sink<OutputFrame>() {
            public void handle(OutputFrame frame) {
                synchronized (OutputFrameBuffer.this) {
                    newest = frame;
                    signaled = false;
                }
            }
        };
    }

    public OutputFrame peek() {
        OutputFrame frame;
        boolean signalNow;
        synchronized (this) {
            frame = newest;
            signalNow = !signaled;
            signaled = true;
        }
        if (signalNow) {
            signal.send(null);
        }
        return frame;
    }

    public Source<Void> signalOutput() {
        return signal;
    }

    public int bufferRequirement() {
        return 1;
    }
}
