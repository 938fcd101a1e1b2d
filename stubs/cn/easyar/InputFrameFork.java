// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

public class InputFrameFork extends Fork<InputFrame> {
    private InputFrameFork(int outputCount) {
        super(outputCount);
    }

    public static InputFrameFork create(int outputCount) {
        return new InputFrameFork(outputCount);
    }
}
