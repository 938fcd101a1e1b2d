// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import java.util.ArrayList;

/**
 * A camera frame with the results of the trackers that saw it.
 */
public class OutputFrame {
    private final InputFrame inputFrame;
    private final ArrayList<FrameFilterResult> results;

    OutputFrame(InputFrame inputFrame, ArrayList<FrameFilterResult> results) {
        this.inputFrame = inputFrame;
        this.results = results;
    }

    public InputFrame inputFrame() {
        return inputFrame;
    }

    public ArrayList<FrameFilterResult> results() {
        return new ArrayList<FrameFilterResult>(results);
    }

    public void dispose() {
    }
}
