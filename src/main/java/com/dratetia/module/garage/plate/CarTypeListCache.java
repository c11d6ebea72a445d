/*
 * File-backed cache for the car series category list. The base FileCache is typed on Object, so
 * serialize casts the value to the list type and deserialize hands back Gson's parsed list as
 * Object. The storage path is picked from the permissions and storage state at the moment it is
 * resolved.
 */
package com.dratetia.module.garage.plate;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.dratetia.module.garage.model.CLGarageCarSeriesCategoryList;
import com.dratetia.support.clutils.filecache.FileCache;
import com.dratetia.support.http.GsonProvider;

import java.io.File;

public final class CarTypeListCache extends FileCache<Object> {


    public CarTypeListCache(Context context) {
        super(context);
    }

    @Override
    protected File resolveFile(Context context) {
        // The external cache directory is used only when read and write external storage are both
        // granted and storage reports "mounted". Any missing permission or other state falls back
        // to the internal cache directory, under the same car/carTypeList relative path.
        return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && Intrinsics.areEqual(Environment.getExternalStorageState(), "mounted") ? new File(context.getExternalCacheDir(), "car/carTypeList") : new File(context.getCacheDir(), "car/carTypeList");
    }

    protected String toJson(CLGarageCarSeriesCategoryList data) {
        String json = GsonProvider.getGsonInstance().toJson(data);
        return json;
    }

    /**
     * Gson parses the stored text straight into the list type.
     */
    protected CLGarageCarSeriesCategoryList fromJson(String data) {
        return GsonProvider.getGsonInstance().fromJson(data, CLGarageCarSeriesCategoryList.class);
    }

    @Override
    public String serialize(Object data) {
        // Any value that is not a CLGarageCarSeriesCategoryList makes this cast throw
        // ClassCastException.
        return toJson((CLGarageCarSeriesCategoryList) data);
    }

    @Override
    public Object deserialize(String data) {
        return fromJson(data);
    }
}
