/*
 * Backs the violation query screen with two lazily built values: a CouponApi created on first use
 * by ViolationApiFactory, and a garage car repository of type QueryViolation. loadViolation
 * enqueues the add-car strategy request and returns a LiveData that ViolationCallback fills when
 * the response arrives.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Callback;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.model.violation.AddNewCarConfigModel;

import com.dratetia.architecture.repo.ApplicationRepository;
import com.dratetia.module.garage.model.CLGarageType;
import com.dratetia.module.garage.repository.GarageCarRepository;

public final class ViolationViewModel extends ApplicationRepository {

    /**
     * LazyThreadSafetyMode.NONE does no locking, so each lazy value should be first read from only
     * one thread.
     */
    private final Lazy api = LazyKt.lazy(LazyThreadSafetyMode.NONE, ViolationApiFactory.INSTANCE);
    private final Lazy garageApi;

    /**
     * Each call starts a new request and returns a new LiveData, and earlier LiveData objects are
     * not reused.
     */
    public final LiveData<AddNewCarConfigModel> loadViolation() {
        MutableLiveData data = new MutableLiveData();
        this.getApi().addCarStrategy().enqueue((Callback) (new ViolationCallback(data)));
        return (LiveData) data;
    }

    private final CouponApi getApi() {
        return (CouponApi) this.api.getValue();
    }


    public ViolationViewModel(Application application) {
        super(application);

        // Lazily builds the garage repository for the violation query screen
        class GarageRepositoryProvider extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return this.createRepository();
            }

            public final GarageCarRepository createRepository() {
                CLGarageType type = CLGarageType.QueryViolation;
                // getApplication is read when the lazy value is first built, not when the view
                // model is constructed.
                Application app = ViolationViewModel.this.getApplication();
                return new GarageCarRepository(type, app);
            }

            GarageRepositoryProvider() {
                super(0);
            }
        }

        this.garageApi = LazyKt.lazy(LazyThreadSafetyMode.NONE, new GarageRepositoryProvider());
    }
}
