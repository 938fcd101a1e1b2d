// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

/**
 * A 4x4 matrix in OpenGL's column-major order.
 */
public class Matrix44F {
    public float[] data;

    Matrix44F(float[] data) {
        this.data = data;
    }
}
