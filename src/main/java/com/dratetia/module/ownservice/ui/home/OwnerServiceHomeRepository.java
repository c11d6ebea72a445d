/*
 * Fetches the home app box categories, reconciles each box with its local tools, and publishes
 * results through LiveData from AsyncTask's thread pool. loadHomeAppBoxes starts with a loading
 * value and calls AppBoxApi synchronously on a pool thread. It saves each server list into the
 * ToolsBoxManager for that box id, then appends the manager's local tools to the box's merged
 * list, and posts success or error. loadToolsBoxes only reads local tools from the three managers
 * into a map keyed by id. API clients and managers are created by lazies the first time a getter
 * runs.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.ApplicationRepository;
import com.dratetia.module.ownservice.api.AppBoxApi;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSHomeAppBoxModel;
import com.dratetia.module.ownservice.model.CLOSJsonListResult;
import com.dratetia.support.toolsbox.ToolsBoxModel;
import com.dratetia.support.toolsbox.ToolsBoxManager;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the home tool boxes and keeps three ToolsBoxManager instances, one per box id "1", "2"
 * and "3", each built lazily on first use.
 */
public final class OwnerServiceHomeRepository extends ApplicationRepository {
    public static final Companion Companion = new Companion(null);

    /**
     * PUBLICATION lets the initializer run on several threads during a concurrent first access,
     * but only the first stored value is kept and returned to every caller.
     */
    private final Lazy homeApiLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, HomeApiProvider.INSTANCE);

    private final Lazy homeToolsBoxLazy;

    private final Lazy listToolsBoxLazy;

    private final Lazy shopApiLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ShopApiProvider.INSTANCE);

    private final Lazy shopToolsBoxLazy;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public OwnerServiceHomeRepository(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        // SYNCHRONIZED because both loaders reach these getters from pool threads, so two tasks
        // running at once must still share a single repository.
        this.homeToolsBoxLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new HomeToolsBoxProvider(application));
        this.shopToolsBoxLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ShopToolsBoxProvider(application));
        this.listToolsBoxLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ListToolsBoxProvider(application));
    }

    public final LiveData<ResponseResult<List<CLOSHomeAppBoxModel>>> loadHomeAppBoxes() {
        // The constructor seeds the loading state, so an observer that attaches before the task
        // finishes sees loading rather than no value.
        MutableLiveData<ResponseResult<List<CLOSHomeAppBoxModel>>> liveData = new MutableLiveData<>(ResponseResult.factory.loading());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public final void run() {
                // execute() blocks until the reply arrives, which is why this runs on the pool;
                // any exception from the call or from the box handling below is posted as error(e,
                // null).
                try {
                    CLOSJsonListResult<CLOSHomeAppBoxModel> response = (CLOSJsonListResult) getHomeApi().fetchAppBoxCategories().execute().body();
                    // Success needs a body whose code is 0; a null body or any other code falls to
                    // the error below, which carries the body's message when there is one.
                    if (response != null && response.getCode() == 0) {
                        Collection data = (Collection) response.getData();
                        boolean empty = false;
                        // A reply with code 0 but null or empty data is still an error, and no box
                        // is saved or merged.
                        if ((data == null || data.isEmpty()) ? true : empty) {
                            liveData.postValue(ResponseResult.factory.error(null, response == null ? null : response.getMessage()));
                            return;
                        }
                        // Store each box's server list locally, then merge the stored tools into it
                        for (CLOSHomeAppBoxModel it : (List<CLOSHomeAppBoxModel>) response.getData()) {
                            String id = it.getId();
                            if (id != null) {
                                // Dispatches on the id's hash and then confirms with equals; a
                                // one-character string hashes to its char code, so "1", "2" and
                                // "3" give 49, 50 and 51. Null ids, other ids and ids whose hash
                                // matches but whose text differs are skipped with no save or
                                // merge.
                                switch (id.hashCode()) {
                                    case 49:
                                        if (id.equals("1")) {
                                            // A null server list skips the save, but the merge
                                            // below still runs, so the box still receives the
                                            // manager's local tools.
                                            if (it.getList() != null) {
                                                getHomeToolsBox().saveModels((List) it.getList());
                                            }
                                            List mergedList = it.getMergedList();
                                            mergedList.addAll((List) getHomeToolsBox().loadLocal());
                                            // break only leaves the switch; the for loop then
                                            // moves on to the next box.
                                            break;
                                        } else {
                                            continue;
                                        }
                                    case 50:
                                        if (id.equals("2")) {
                                            if (it.getList() != null) {
                                                getShopToolsBox().saveModels((List) it.getList());
                                            }
                                            List mergedList = it.getMergedList();
                                            mergedList.addAll((List) getShopToolsBox().loadLocal());
                                            break;
                                        } else {
                                            continue;
                                        }
                                    case 51:
                                        if (id.equals("3")) {
                                            if (it.getList() != null) {
                                                getListToolsBox().saveModels((List) it.getList());
                                            }
                                            List mergedList = it.getMergedList();
                                            mergedList.addAll((List) getListToolsBox().loadLocal());
                                            break;
                                        } else {
                                            continue;
                                        }
                                }
                            }
                        }
                        // Posts the same list the loop changed in place, so each handled box's
                        // merged list now holds the appended local tools.
                        liveData.postValue(ResponseResult.factory.success(response.getData()));
                        return;
                    }
                    // postValue is needed because this runs off the main thread; LiveData delivers
                    // the value to observers on the main thread.
                    liveData.postValue(ResponseResult.factory.error(null, response == null ? null : response.getMessage()));
                } catch (Exception e) {
                    liveData.postValue(ResponseResult.factory.error(e, null));
                }
            }
        });
        return liveData;
    }

    public final LiveData<Map<String, List<ToolsBoxModel>>> loadToolsBoxes() {
        MutableLiveData<Map<String, List<ToolsBoxModel>>> liveData = new MutableLiveData<>();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public final void run() {
                // LinkedHashMap keeps the ids in insertion order "1", "2", "3" for anyone
                // iterating. The LiveData has no value until this single map is posted.
                Map boxes = new LinkedHashMap();
                boxes.put("1", getHomeToolsBox().loadLocal());
                boxes.put("2", getShopToolsBox().loadLocal());
                boxes.put("3", getListToolsBox().loadLocal());
                liveData.postValue(boxes);
            }
        });
        return liveData;
    }

    private final ToolsBoxManager getHomeToolsBox() {
        return (ToolsBoxManager) this.homeToolsBoxLazy.getValue();
    }

    private final AppBoxApi getHomeApi() {
        return (AppBoxApi) this.homeApiLazy.getValue();
    }

    private final ToolsBoxManager getShopToolsBox() {
        return (ToolsBoxManager) this.shopToolsBoxLazy.getValue();
    }

    private final ToolsBoxManager getListToolsBox() {
        return (ToolsBoxManager) this.listToolsBoxLazy.getValue();
    }
}
