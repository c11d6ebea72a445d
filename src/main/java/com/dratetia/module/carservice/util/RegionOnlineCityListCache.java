/*
 * JsonFileCache holding one RegionCity in a file named regionOnlineCityList under the city cache
 * directory. It differs from RegionAllListCache only in the file name, so the two never read or
 * overwrite each other's data.
 */
package com.dratetia.module.carservice.util;

import android.content.Context;

import com.dratetia.module.carservice.bean.RegionCity;

import java.io.File;

/**
 * 在线城市缓存
 */
public class RegionOnlineCityListCache extends JsonFileCache<RegionCity> {
    public RegionOnlineCityListCache(Context context) {
        super(context);
    }

    @Override
    protected File getFile(Context context) {
        return new File(getCacheDirectory(context), "regionOnlineCityList");
    }

    @Override
    Class<RegionCity> getType() {
        return RegionCity.class;
    }
}
