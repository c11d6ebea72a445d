/*
 * JsonFileCache holding one RegionCity in a file named regionAllList under the city cache
 * directory. Loads and saves inherit its background threading and main-thread callbacks.
 */
package com.dratetia.module.carservice.util;

import android.content.Context;

import com.dratetia.module.carservice.bean.RegionCity;

import java.io.File;

public class RegionAllListCache extends JsonFileCache<RegionCity> {
    public RegionAllListCache(Context context) {
        super(context);
    }

    @Override
    protected File getFile(Context context) {
        return new File(getCacheDirectory(context), "regionAllList");
    }

    @Override
    Class<RegionCity> getType() {
        return RegionCity.class;
    }
}
