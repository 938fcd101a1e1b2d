// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import java.io.IOException;

public class ImageTarget extends Target {
    final Image image;
    private final float scale;

    private ImageTarget(String name, Image image, float scale) {
        super(name);
        this.image = image;
        this.scale = scale;
    }

    /**
     * Reads the target picture from the storage that storageType names (see Storage); gives null
     * when there is no picture there.
     */
    public static ImageTarget createFromImageFile(String path, int storageType, String name, String uid, String meta, float scale) {
        try {
            Image image = Image.decode(Storage.open(path, storageType));
            return image == null ? null : new ImageTarget(name, image, scale);
        } catch (IOException e) {
            return null;
        }
    }

    public float scale() {
        return scale;
    }

    public float aspectRatio() {
        return (float) image.width() / image.height();
    }
}
