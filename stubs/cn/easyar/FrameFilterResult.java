// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

public class FrameFilterResult {
    public void dispose() {
    }
}
