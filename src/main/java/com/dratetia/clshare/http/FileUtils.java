/*
 * Small file helpers for writing data into cache directories. They create missing directories,
 * copy bytes through a fixed buffer into a new or truncated file, and delete directory trees
 * depth-first. Failures are printed and turned into return values instead of being thrown.
 */
package com.dratetia.clshare.http;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static int BUFFER_SIZE = 4096;

    static File createFile(String filePath) throws IOException {
        File myCaptureFile = new File(filePath);
        // If the file already exists, createNewFile just returns false, so the existing file is
        // reused and later truncated by FileOutputStream.
        myCaptureFile.createNewFile();
        return myCaptureFile;
    }

    static void makeDirs(String filePath) {
        File file = new File(filePath);
        file.mkdirs();
    }

    public static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * dirPath must end with a separator because the filename is appended directly. Returns null
     * if the file could not be created or writing failed partway.
     */
    public static File writeStreamToFile(String dirPath, String filename, InputStream inputStream) {
        OutputStream os = null;
        File out = null;
        try {
            if (!fileExists(dirPath)) {
                makeDirs(dirPath);
            }
            out = createFile(dirPath + filename);
            os = new FileOutputStream(out);
            byte[] bytes = new byte[BUFFER_SIZE];
            int t = -1;
            while ((t = inputStream.read(bytes)) > 0) {
                os.write(bytes, 0, t);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the partial file is deleted and null is returned, so a non-null
            // result means the whole stream was written.
            if (out != null) {
                out.delete();
                out = null;
            }
        } finally {
            try {
                // When the output stream was never opened, os is null here, and the exception that
                // follows is caught and printed.
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return out;
    }

    /**
     * Unlike writeStreamToFile, a failure after the file was created leaves the file in place and
     * still returns it. A null array makes the ByteArrayInputStream constructor throw, and that
     * exception is caught.
     */
    public static File writeBytesToFile(String dirPath, String filename, byte[] bs) {
        OutputStream os = null;
        File out = null;
        try {
            if (!fileExists(dirPath)) {
                makeDirs(dirPath);
            }
            out = createFile(dirPath + filename);
            os = new FileOutputStream(out);
            byte[] bytes = new byte[BUFFER_SIZE];
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bs);
            int t = -1;
            while ((t = inputStream.read(bytes)) > 0) {
                os.write(bytes, 0, t);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return out;
    }

    /**
     * Children are deleted before their directory because File.delete only removes empty
     * directories. A path that is neither a file nor a directory, such as a missing one, is left
     * alone.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (File child : files) {
                    deleteRecursively(child);
                }
                file.delete();
            }
        }
    }
}
