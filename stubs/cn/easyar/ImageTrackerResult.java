// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import java.util.ArrayList;

public class ImageTrackerResult extends FrameFilterResult {
    private final ArrayList<TargetInstance> targetInstances;

    ImageTrackerResult(ArrayList<TargetInstance> targetInstances) {
        this.targetInstances = targetInstances;
    }

    public ArrayList<TargetInstance> targetInstances() {
        return new ArrayList<TargetInstance>(targetInstances);
    }
}
