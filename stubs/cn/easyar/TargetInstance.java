// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import android.opengl.Matrix;

/**
 * A target seen in a frame. Status 3 is tracked; the pose puts the page two units in front of the
 * camera.
 */
public class TargetInstance {
    private final Target target;

    TargetInstance(Target target) {
        this.target = target;
    }

    public int status() {
        return 3;
    }

    public Target target() {
        return target;
    }

    public Matrix44F pose() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, 0, 0, -2);
        return new Matrix44F(m);
    }

    public void dispose() {
    }
}
