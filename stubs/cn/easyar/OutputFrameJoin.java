// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Waits until every input has the output frame of the same camera frame, then hands on one frame
 * with all their results, in input order.
 */
public class OutputFrameJoin {
    private final OutputFrame[] inputs;
    private final Source<OutputFrame> output = new Source<OutputFrame>();

    private OutputFrameJoin(int inputCount) {
        inputs = new OutputFrame[inputCount];
    }

    public static OutputFrameJoin create(int inputCount) {
        return new OutputFrameJoin(inputCount);
    }

    public Sink<OutputFrame> input(final int index) {
        return new Sink<OutputFrame>() {
            public void handle(OutputFrame frame) {
                OutputFrame joined = join(index, frame);
                if (joined != null) {
                    output.send(joined);
                }
            }
        };
    }

    private synchronized OutputFrame join(int index, OutputFrame frame) {
        inputs[index] = frame;
        ArrayList<FrameFilterResult> results = new ArrayList<FrameFilterResult>();
        for (OutputFrame input : inputs) {
            if (input == null || input.inputFrame().index() != frame.inputFrame().index()) {
                return null;
            }
            results.addAll(input.results());
        }
        Arrays.fill(inputs, null);
        return new OutputFrame(frame.inputFrame(), results);
    }

    public Source<OutputFrame> output() {
        return output;
    }
}
