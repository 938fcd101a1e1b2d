// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

/**
 * Passes on one camera frame at a time: after a frame, the next waits for a signal, and frames
 * that come before it are dropped.
 */
public class InputFrameThrottler {
    private final Source<InputFrame> output = new Source<InputFrame>();
    private boolean ready = true;

    private InputFrameThrottler() {
    }

    public static InputFrameThrottler create() {
        return new InputFrameThrottler();
    }

    public Sink<InputFrame> input() {
        return new Sink<InputFrame>() {
            public void handle(InputFrame frame) {
                synchronized (InputFrameThrottler.this) {
                    if (!ready) {
                        return;
                    }
                    ready = false;
                }
                output.send(frame);
            }
        };
    }

    public Source<InputFrame> output() {
        return output;
    }

    public Sink<Void> signalInput() {
        return new Sink<Void>() {
            public void handle(Void signal) {
                synchronized (InputFrameThrottler.this) {
                    ready = true;
                }
            }
        };
    }

    public int bufferRequirement() {
        return 1;
    }
}
