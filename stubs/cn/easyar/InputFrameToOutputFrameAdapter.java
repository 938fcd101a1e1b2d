// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import java.util.ArrayList;

/**
 * Wraps a camera frame as an output frame with no results.
 */
public class InputFrameToOutputFrameAdapter {
    private final Source<OutputFrame> output = new Source<OutputFrame>();

    private InputFrameToOutputFrameAdapter() {
    }

    public static InputFrameToOutputFrameAdapter create() {
        return new InputFrameToOutputFrameAdapter();
    }

    public Sink<InputFrame> input() {
        return new Sink<InputFrame>() {
            public void handle(InputFrame frame) {
                output.send(new OutputFrame(frame, new ArrayList<FrameFilterResult>()));
            }
        };
    }

    public Source<OutputFrame> output() {
        return output;
    }
}
