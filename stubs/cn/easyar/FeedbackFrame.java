// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

/**
 * A camera frame on its way to the trackers.
 */
public class FeedbackFrame {
    final InputFrame inputFrame;

    FeedbackFrame(InputFrame inputFrame) {
        this.inputFrame = inputFrame;
    }
}
