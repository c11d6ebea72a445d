/*
 * Loads a product list off the main thread each time reload is called. reload sets reloadTrigger,
 * and switchMap calls loadRemote. loadRemote runs ToolsBoxManager.refresh on AsyncTask's thread
 * pool and posts the result to remoteProducts, which products then shows.
 */
package cn.branonex.violationqueryverycool.viewModel.setting;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.os.AsyncTask;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dratetia.support.toolsbox.ToolsBoxManager;
import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.List;

public final class FamilyProductsViewModel extends AndroidViewModel {


    private final Lazy<ToolsBoxManager> toolsBox;


    private final LiveData<java.util.List<ToolsBoxModel>> products;


    private final MutableLiveData<Unit> reloadTrigger;


    private final MutableLiveData<java.util.List<ToolsBoxModel>> remoteProducts;

    public FamilyProductsViewModel(Application app) {
        super(app);
        Intrinsics.checkParameterIsNotNull(app, "app");
        // The default Lazy builds the manager once, on the first getToolsBox call, and that call
        // happens on a pool thread.
        this.toolsBox = LazyKt.lazy(new ToolsBoxProvider(app));
        this.reloadTrigger = new MutableLiveData<>();
        this.remoteProducts = new MutableLiveData<>();
        LiveData<List<ToolsBoxModel>> products = Transformations.switchMap(reloadTrigger, new Function<Unit, LiveData<List<ToolsBoxModel>>>() {
            @Override
            public final LiveData<List<ToolsBoxModel>> apply(Unit it) {
                return loadRemote();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(products, "Transformations.switchMa\u2026oadRemoteData()\n        }");
        this.products = products;
    }


    private final ToolsBoxManager getToolsBox() {
        return toolsBox.getValue();
    }


    public final LiveData<java.util.List<ToolsBoxModel>> getProducts() {
        return products;
    }


    public final void reload() {
        // Null is enough here, because switchMap reacts to every setValue whatever the value is.
        reloadTrigger.setValue(null);
    }


    private final LiveData<java.util.List<ToolsBoxModel>> loadRemote() {
        // refresh runs away from the main thread, so its result is delivered with postValue
        // instead of setValue.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new java.lang.Runnable() {
            @Override
            public final void run() {
                List<ToolsBoxModel> list = getToolsBox().refresh();
                remoteProducts.postValue(list);
            }
        });
        // Every reload returns the same LiveData, so switchMap keeps its current source and simply
        // receives the newly posted list.
        return remoteProducts;
    }

}
