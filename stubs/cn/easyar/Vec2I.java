// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

public class Vec2I {
    public int[] data;

    public Vec2I(int data0, int data1) {
        data = new int[]{data0, data1};
    }
}
