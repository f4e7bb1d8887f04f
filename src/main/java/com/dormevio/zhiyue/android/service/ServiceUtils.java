/*
 * Persists the ServicePackageSuit registry as JSON in the notify cache file provided by
 * SystemManagers. Reads and writes share one static lock, so within a process a read never
 * interleaves with a write.
 */
package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.FileUtils;
import com.dormevio.zhiyue.android.utils.Log;

import java.io.File;
import java.io.IOException;

@Deprecated
public class ServiceUtils {

    /**
     * A public static lock, so any code that also synchronizes on it is serialized with read and
     * write.
     */
    public static Object lockOb = new Object();

    private static void write2File(ServicePackageSuit servicePackageSuit, File apppackageFile) throws IOException {
        String packageListStr = servicePackageSuit.toString();
        FileUtils.writeStringToFile(packageListStr, apppackageFile);
        Log.d("ZhiyuePushService", "writing servicepackage:" + packageListStr + " to file:"
                + apppackageFile.getAbsolutePath());
    }

    public static void write(SystemManagers systemManagers, ServicePackageSuit servicePackageSuit) throws IOException {
        synchronized (lockOb) {
            File apppackageFile = systemManagers.getNotifyCacheFile();
            write2File(servicePackageSuit, apppackageFile);
        }
    }

    /**
     * A missing file is not an error and yields an empty registry. A file that exists but fails to
     * parse also yields an empty one.
     */
    private static ServicePackageSuit readFromFile(File readfile) throws IOException {
        ServicePackageSuit servicePackageSuit = null;
        if (!readfile.exists()) {
            servicePackageSuit = new ServicePackageSuit();
        } else {
            String content = FileUtils.readFileToString(readfile);
            Log.d("ZhiyuePushService", "reading servicepackage from file:" + readfile.getAbsolutePath());
            servicePackageSuit = new ServicePackageSuit(content);
        }
        return servicePackageSuit;
    }

    /**
     * I/O errors from reading the existing file propagate to the caller as IOException.
     */
    public static ServicePackageSuit read(SystemManagers systemManagers) throws IOException {
        synchronized (lockOb) {
            File apppackageFile = systemManagers.getNotifyCacheFile();
            return readFromFile(apppackageFile);
        }
    }
}
