/*
 * Supplies the brand, product line and series category tree, loaded at most once per instance
 * through a Kotlin lazy delegate on first access. Loading starts from the locally cached list,
 * then asks the CarTypeApi service for data, passing the cache's update time. A successful,
 * non-empty answer replaces both the cache and the returned list.
 */
package com.dratetia.module.garage.repository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import retrofit2.Response;

import android.app.Application;

import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.garage.api.CarTypeApi;
import com.dratetia.module.garage.model.CLGarageCarBrandCategory;
import com.dratetia.module.garage.model.CLGarageCarSeriesCategoryList;
import com.dratetia.module.garage.plate.CarTypeListCache;
import com.dratetia.support.http.ApiClient;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public final class SeriesCategoryRepository {
    /**
     * Property metadata for the delegated seriesCategories property; getSeriesCategories reads it,
     * but the value comes only from the lazy.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SeriesCategoryRepository.class), "seriesCategories", "getSeriesCategories()Ljava/util/List;"))};
    private final Lazy seriesCategoriesLazy;
    private final CarTypeListCache categoryStorage;
    private final CarTypeApi categoryService;

    /**
     * Static bridge that lets the anonymous lazy initializer reach the private loader.
     */
    public static final List fetchSeriesCategories(SeriesCategoryRepository repository) {
        return repository.loadSeriesCategories();
    }

    private final List<CLGarageCarBrandCategory> loadSeriesCategories() {
        try {
            List result = new ArrayList();
            // Stays 0 when there is no cache file or the cache has no update time, and is sent to
            // the service as-is.
            long cacheUpdateTime = 0;
            try {
                CLGarageCarSeriesCategoryList cacheResult = (CLGarageCarSeriesCategoryList) this.categoryStorage.read();
                Long updateTime;
                if (cacheResult != null && (updateTime = cacheResult.getUpdateTime()) != null) {
                    cacheUpdateTime = updateTime.longValue();
                }
                List<CLGarageCarBrandCategory> cachedList;
                if (cacheResult != null && (cachedList = cacheResult.getList()) != null) {
                    result.addAll(cachedList);
                }
            } catch (FileNotFoundException e) {
                // no cached list yet
            }
            // Any other cache read error skips this catch and reaches the outer one.
            Response<JsonResult<CLGarageCarSeriesCategoryList>> response = this.categoryService.getCarTypeList(cacheUpdateTime).execute();
            JsonResult<CLGarageCarSeriesCategoryList> jsonResult = response.body();
            CLGarageCarSeriesCategoryList apiResult = jsonResult == null ? null : jsonResult.getData();
            List<CLGarageCarBrandCategory> apiResultList = apiResult == null ? null : apiResult.getList();
            JsonResult<CLGarageCarSeriesCategoryList> body = response.body();
            // Success here is code 1. Example: the cache holds 30 brands and the server returns
            // code 1 with an empty list, so the 30 cached brands are returned and the cache file
            // is left untouched.
            if (body != null && body.getCode() == 1 && apiResult != null) {
                if (!(apiResultList == null || apiResultList.isEmpty())) {
                    this.categoryStorage.write(apiResult);
                    result = apiResultList;
                }
            }
            return result;
        } catch (Throwable e) {
            // Rethrows the original exception unchanged, so checked I/O errors escape through
            // getSeriesCategories without being declared.
            throw sneakyThrow(e);
        }
    }

    public SeriesCategoryRepository(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        Class cls = CarTypeApi.class;
        // Kotlin's default lazy is synchronized, so concurrent first callers wait for one load. If
        // the loader throws, no value is stored and the next access retries the load.
        this.seriesCategoriesLazy = LazyKt.lazy(new Function0<List<? extends CLGarageCarBrandCategory>>() {
            @Override
            public final List<? extends CLGarageCarBrandCategory> invoke() {
                List<? extends CLGarageCarBrandCategory> seriesCategories;
                seriesCategories = SeriesCategoryRepository.fetchSeriesCategories(SeriesCategoryRepository.this);
                return seriesCategories;
            }
        });
        this.categoryStorage = new CarTypeListCache(application);
        this.categoryService = (CarTypeApi) ApiClient.createService(cls);
    }

    /**
     * The first call blocks on cache file reading and a network request; later calls return the
     * stored list.
     */
    public final List<CLGarageCarBrandCategory> getSeriesCategories() {
        Lazy lazy = this.seriesCategoriesLazy;
        KProperty property = delegatedProperties[0];
        return (List) lazy.getValue();
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
