// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * A picture's pixels as RGBA8888 bytes (format 8).
 */
public class Image {
    private final byte[] pixels;
    private final int width;
    private final int height;

    private Image(byte[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    /**
     * Decodes a picture file, or gives null when the stream holds none.
     */
    static Image decode(InputStream in) throws IOException {
        try {
            BufferedImage picture = ImageIO.read(in);
            if (picture == null) {
                return null;
            }
            int width = picture.getWidth();
            int height = picture.getHeight();
            byte[] pixels = new byte[width * height * 4];
            int i = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int argb = picture.getRGB(x, y);
                    pixels[i++] = (byte) (argb >> 16);
                    pixels[i++] = (byte) (argb >> 8);
                    pixels[i++] = (byte) argb;
                    pixels[i++] = (byte) (argb >>> 24);
                }
            }
            return new Image(pixels, width, height);
        } finally {
            in.close();
        }
    }

    boolean samePixels(Image other) {
        return width == other.width && height == other.height && Arrays.equals(pixels, other.pixels);
    }

    public Buffer buffer() {
        return new Buffer(pixels);
    }

    public int format() {
        return 8;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /**
     * Frees nothing in this stub, which holds only a Java array, unlike EasyAR's Image, which
     * releases its native memory on dispose.
     */
    public void dispose() {
    }
}
