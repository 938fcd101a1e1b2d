// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import android.app.ActivityThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens what a storage type names: 0 a path in the running app's data folder, 1 an asset of the
 * running app, 2 a full file path or a stream address.
 */
final class Storage {
    private Storage() {
    }

    static InputStream open(String path, int storageType) throws IOException {
        if (storageType == 1) {
            return ActivityThread.currentApplication().getAssets().open(path);
        }
        if (storageType == 2) {
            return path.contains("://") ? new URL(path).openStream() : new FileInputStream(path);
        }
        return new FileInputStream(new File(ActivityThread.currentApplication().getApplicationInfo().dataDir, path));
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
