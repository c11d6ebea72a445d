/*
 * Returns a File in a temp subfolder of the disk cache, named by the current millisecond time plus
 * the extension, or null on failure.
 */
package cn.branonex.violationqueryverycool.common.file;

import android.content.Context;

import com.dratetia.support.clutils.util.StorageUtils;

import java.io.File;

public class CacheFiles {

    public static File createTempFile(Context context, String extension) {
        File cacheDir = StorageUtils.getDiskCacheDir(context);
        if (cacheDir != null) {
            File tempDir = new File(cacheDir, "cheluntemp");
            // If a plain file holds the folder's name, mkdir fails and null is returned.
            if ((!tempDir.exists() || tempDir.isFile()) && !tempDir.mkdir()) {
                return null;
            }

            // Only the path is built here; the file itself is not created.
            File tempFile = new File(tempDir, System.currentTimeMillis() + "." + extension);
            return tempFile;
        }
        return null;
    }
}
