// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

public class FeedbackFrameFork extends Fork<FeedbackFrame> {
    private FeedbackFrameFork(int outputCount) {
        super(outputCount);
    }

    public static FeedbackFrameFork create(int outputCount) {
        return new FeedbackFrameFork(outputCount);
    }
}
