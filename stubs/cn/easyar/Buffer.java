// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

public class Buffer {
    private final byte[] bytes;

    Buffer(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.length;
    }

    public void copyToByteArray(byte[] destination) {
        System.arraycopy(bytes, 0, destination, 0, bytes.length);
    }

    public void dispose() {
    }
}
