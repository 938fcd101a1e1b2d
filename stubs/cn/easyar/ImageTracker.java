// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports a loaded target as tracked in each frame whose pixels equal the target picture's, while
 * started. Each frame it is fed gives one output frame, with an empty result when nothing is
 * tracked.
 */
public class ImageTracker {
    private final CopyOnWriteArrayList<ImageTarget> targets = new CopyOnWriteArrayList<ImageTarget>();
    private final Source<OutputFrame> output = new Source<OutputFrame>();
    private volatile boolean started;

    private ImageTracker() {
    }

    public static ImageTracker create() {
        return new ImageTracker();
    }

    public void loadTarget(final Target target, DelayedCallbackScheduler scheduler, final FunctorOfVoidFromTargetAndBool callback) {
        targets.add((ImageTarget) target);
        scheduler.post(new Runnable() {
            public void run() {
                callback.invoke(target, true);
            }
        });
    }

    public boolean start() {
        started = true;
        return true;
    }

    public void stop() {
        started = false;
    }

    public void dispose() {
        stop();
        targets.clear();
    }

    public Sink<FeedbackFrame> feedbackFrameSink() {
        return new Sink<FeedbackFrame>() {
            public void handle(FeedbackFrame frame) {
                ArrayList<TargetInstance> found = new ArrayList<TargetInstance>();
                for (ImageTarget target : targets) {
                    if (started && target.image.samePixels(frame.inputFrame.image())) {
                        found.add(new TargetInstance(target));
                    }
                }
                ArrayList<FrameFilterResult> results = new ArrayList<FrameFilterResult>();
                results.add(new ImageTrackerResult(found));
                output.send(new OutputFrame(frame.inputFrame, results));
            }
        };
    }

    public Source<OutputFrame> outputFrameSource() {
        return output;
    }

    public int bufferRequirement() {
        return 1;
    }
}
