/*
 * File-backed cache of a city list response built on JsonFileCache; this subclass only chooses
 * where the file lives and which class it holds.
 */
package cn.branonex.violationqueryverycool.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import cn.branonex.violationqueryverycool.model.dratetia.CityListResponse;

import java.io.File;

public class CommonAreaCache extends JsonFileCache<CityListResponse> {
    public CommonAreaCache(Context context) {
        super(context);
    }

    @Override
    protected File getCacheFile(Context context) {
        // The external cache dir is used only when both storage permissions are granted and
        // external storage is mounted; otherwise the internal cache dir is used. Both share the
        // relative path city/commonArea but sit in different roots.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = context.getExternalCacheDir();
            File sub = new File(dir, "city/commonArea");
            return sub;
        }
        File dir = context.getCacheDir();
        File sub = new File(dir, "city/commonArea");
        return sub;
    }

    @Override
    Class<CityListResponse> getType() {
        return CityListResponse.class;
    }
}
