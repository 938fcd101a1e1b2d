// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

public class TextureId {
    final int value;

    private TextureId(int value) {
        this.value = value;
    }

    public static TextureId fromInt(int value) {
        return new TextureId(value);
    }
}
