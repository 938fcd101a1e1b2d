// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

/**
 * Joins each camera frame with the last output frame that came to the side input.
 */
public class InputFrameToFeedbackFrameAdapter {
    private final Source<FeedbackFrame> output = new Source<FeedbackFrame>();
    private volatile OutputFrame previous;

    private InputFrameToFeedbackFrameAdapter() {
    }

    public static InputFrameToFeedbackFrameAdapter create() {
        return new InputFrameToFeedbackFrameAdapter();
    }

    public Sink<InputFrame> input() {
        return new Sink<InputFrame>() {
            public void handle(InputFrame frame) {
                output.send(new FeedbackFrame(frame, previous));
            }
        };
    }

    public Sink<OutputFrame> sideInput() {
        return new Sink<OutputFrame>() {
            public void handle(OutputFrame frame) {
                previous = frame;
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
