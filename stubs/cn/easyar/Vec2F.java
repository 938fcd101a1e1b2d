// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

public class Vec2F {
    public float[] data;

    public Vec2F(float data0, float data1) {
        data = new float[]{data0, data1};
    }
}
