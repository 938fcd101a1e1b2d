// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

public class InputFrame {
    private final int index;
    private final Image image;

    InputFrame(int index, Image image) {
        this.index = index;
        this.image = image;
    }

    public int index() {
        return index;
    }

    public Image image() {
        return image;
    }

    public CameraParameters cameraParameters() {
        return new CameraParameters((float) image.width() / image.height());
    }

    public void dispose() {
    }
}
