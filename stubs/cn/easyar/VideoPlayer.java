// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Decodes no video: open reports ready (0) through the scheduler when the file, asset or stream
 * exists (storage types as in Storage), else error (-1). While it plays, each updateFrame puts a
 * grey frame into the render texture. The video type (1 for side-by-side transparency) changes
 * nothing here.
 */
public class VideoPlayer {
    private TextureId texture;
    private volatile boolean ready;
    private volatile boolean playing;
    private volatile boolean frameAvailable;

    public void setRenderTexture(TextureId texture) {
        this.texture = texture;
    }

    public void setVideoType(int videoType) {
    }

    public void open(final String path, final int storageType, final DelayedCallbackScheduler scheduler, final FunctorOfVoidFromVideoStatus callback) {
        new Thread(new Runnable() {
            public void run() {
                final boolean exists = Storage.exists(path, storageType);
                scheduler.post(new Runnable() {
                    public void run() {
                        ready = exists;
                        callback.invoke(exists ? 0 : -1);
                    }
                });
            }
        }).start();
    }

    public void play() {
        playing = ready;
    }

    public void pause() {
        playing = false;
    }

    public void close() {
        ready = false;
        playing = false;
    }

    public void updateFrame() {
        if (playing) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.value);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, 1, 1, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(new byte[]{(byte) 128}));
            frameAvailable = true;
        }
    }

    public boolean isRenderTextureAvailable() {
        return frameAvailable;
    }
}
