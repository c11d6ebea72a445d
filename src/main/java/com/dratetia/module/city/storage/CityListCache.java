/*
 * FileCache subclass that stores the city list as JSON in a file named cityList, using the shared
 * Gson instance in both directions. It chooses the external cache directory only when storage
 * permissions are granted and media is mounted.
 */
package com.dratetia.module.city.storage;

import kotlin.jvm.internal.Intrinsics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.dratetia.module.city.model.CityListModel;
import com.dratetia.support.clutils.filecache.FileCache;
import com.dratetia.support.http.GsonProvider;

import org.jetbrains.annotations.NotNull;

import java.io.File;

/**
 * 城市列表数据缓存
 */
public final class CityListCache extends FileCache<CityListModel> {

    public CityListCache(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    protected String serialize(@NotNull CityListModel data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The not-null check turns a null from Gson into an immediate exception instead of letting
        // it reach the file cache.
        String json = GsonProvider.getGsonInstance().toJson(data);
        Intrinsics.checkNotNullExpressionValue(json, "GsonProvider.getGsonInstance().toJson(data)");
        return json;
    }

    @Override
    protected CityListModel deserialize(@NotNull String data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return GsonProvider.getGsonInstance().fromJson(data, CityListModel.class);
    }

    @Override
    protected File resolveFile(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Read permission, write permission and a mounted state are all required. If any one is
        // missing the internal cache directory is used, and a file written in one directory is not
        // read from the other.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && Intrinsics.areEqual(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {

            return new File(context.getExternalCacheDir(), "cityList");
        } else {
            return new File(context.getCacheDir(), "cityList");
        }
    }
}
