// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

/**
 * Hands camera frames on to the trackers. The trackers here need no feedback from the frame
 * before, so what comes to the side input is dropped.
 */
public class InputFrameToFeedbackFrameAdapter {
    private final Source<FeedbackFrame> output = new Source<FeedbackFrame>();

    private InputFrameToFeedbackFrameAdapter() {
    }

    public static InputFrameToFeedbackFrameAdapter create() {
        return new InputFrameToFeedbackFrameAdapter();
    }

    public Sink<InputFrame> input() {
        return new Sink<InputFrame>() {
            public void handle(InputFrame frame) {
                output.send(new FeedbackFrame(frame));
            }
        };
    }

    public Sink<OutputFrame> sideInput() {
        return new Sink<OutputFrame>() {
            public void handle(OutputFrame frame) {
            }
        };
    }

    public Source<FeedbackFrame> output() {
        return output;
    }

    public int bufferRequirement() {
        return 1;
    }
}
