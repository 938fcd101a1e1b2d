// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The camera: once opened and started, it delivers a frame about every 30 ms, showing the picture
 * in the file that the system property easyar.camera.picture names, and nothing while that is
 * unset or unreadable. Frames have the picture's own size, so setSize and setFocusMode change
 * nothing, and frames are not pooled, so neither does setBufferCapacity.
 */
public class CameraDevice {
    private final Source<InputFrame> source = new Source<InputFrame>();
    private boolean opened;
    private Thread thread;

    CameraDevice() {
    }

    public boolean openWithPreferredType(int type) {
        opened = true;
        return true;
    }

    public void setSize(Vec2I size) {
    }

    public void setFocusMode(int focusMode) {
    }

    public void setBufferCapacity(int capacity) {
    }

    public Source<InputFrame> inputFrameSource() {
        return source;
    }

    public synchronized boolean start() {
        if (!opened) {
            return false;
        }
        if (thread == null) {
            thread = new Thread(new Runnable() {
                public void run() {
                    deliverFrames();
                }
            });
            thread.setDaemon(true);
            thread.start();
        }
        return true;
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public void dispose() {
        stop();
        opened = false;
    }

    private void deliverFrames() {
        int index = 0;
        while (!Thread.currentThread().isInterrupted()) {
            String path = System.getProperty("easyar.camera.picture");
            try {
                Image image = path == null ? null : Image.decode(new FileInputStream(path));
                if (image != null) {
                    source.send(new InputFrame(++index, image));
                }
            } catch (IOException e) {
                // Nothing to see in this frame.
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
