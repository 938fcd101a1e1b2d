// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

public class OutputFrameFork extends Fork<OutputFrame> {
    private OutputFrameFork(int outputCount) {
        super(outputCount);
    }

    public static OutputFrameFork create(int outputCount) {
        return new OutputFrameFork(outputCount);
    }
}
