// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import android.app.ActivityThread;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens what a storage type names: 0 a full file path, 1 an asset of the running app, 2 a stream
 * address.
 */
final class Storage {
    private Storage() {
    }

    static InputStream open(String path, int storageType) throws IOException {
        if (storageType == 1) {
            return ActivityThread.currentApplication().getAssets().open(path);
        }
        if (storageType == 2) {
            return new URL(path).openStream();
        }
        return new FileInputStream(path);
    }

    static boolean exists(String path, int storageType) {
        try {
            open(path, storageType).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
