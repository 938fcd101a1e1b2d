// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

/**
 * A camera frame with the joined output of the frame before it.
 */
public class FeedbackFrame {
    final InputFrame inputFrame;
    final OutputFrame previousOutputFrame;

    FeedbackFrame(InputFrame inputFrame, OutputFrame previousOutputFrame) {
        this.inputFrame = inputFrame;
        this.previousOutputFrame = previousOutputFrame;
    }
}
