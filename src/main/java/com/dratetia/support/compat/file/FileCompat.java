package com.dratetia.support.compat.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/** Files handed to other apps (camera output, APK install): content URIs through the app's FileProvider from Android 7 on. */
public final class FileCompat {

    private FileCompat() {
    }

    public static final class FileUriHelper {

        private FileUriHelper() {
        }

        /** The authority of the app's FileProvider (the manifest's). */
        public static String authority(Context context) {
            return context.getPackageName() + ".clfileprovider";
        }

        public static Uri getUri(Context context, File file) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return FileProvider.getUriForFile(context, authority(context), file);
            }
            return Uri.fromFile(file);
        }

        /** Points the intent at the file with its type, granting the receiver read (and write) access. */
        public static void setIntentDataAndType(Context context, File file, Intent intent, String type, boolean writeAble) {
            intent.setDataAndType(getUri(context, file), type);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (writeAble) {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
        }
    }
}
