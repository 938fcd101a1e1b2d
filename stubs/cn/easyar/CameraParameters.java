// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import android.opengl.Matrix;

/**
 * The camera here is a picture file, never mirrored, so the flip flags change nothing.
 */
public class CameraParameters {
    private final float imageAspectRatio;

    CameraParameters(float imageAspectRatio) {
        this.imageAspectRatio = imageAspectRatio;
    }

    /**
     * Fills the viewport with the image, keeping the image's aspect ratio, turned by the screen
     * rotation in degrees.
     */
    public Matrix44F imageProjection(float viewportAspectRatio, int screenRotation, boolean combiningFlip, boolean manualHorizontalFlip) {
        float[] m = new float[16];
        Matrix.setRotateM(m, 0, -screenRotation, 0, 0, 1);
        float ratio = imageAspectRatio / viewportAspectRatio;
        Matrix.scaleM(m, 0, Math.max(ratio, 1), Math.max(1 / ratio, 1), 1);
        return new Matrix44F(m);
    }

    public Matrix44F projection(float nearPlane, float farPlane, float viewportAspectRatio, int screenRotation, boolean combiningFlip, boolean manualHorizontalFlip) {
        float[] m = new float[16];
        Matrix.perspectiveM(m, 0, 60, viewportAspectRatio, nearPlane, farPlane);
        Matrix.rotateM(m, 0, -screenRotation, 0, 0, 1);
        return new Matrix44F(m);
    }

    public void dispose() {
    }
}
