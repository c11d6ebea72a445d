/*
 * For a logged-in user, reads every car in the remote garage page by page, hands the whole list to
 * the local database through DBAccessor, refreshes license images from CouponApi, and then tells
 * listeners through EventBus and a local broadcast. A failed page load returns an unsuccessful
 * result before anything local is touched. An empty garage clears the local cars instead. Every
 * other path, including a logged-out user, ends in a successful result, and an IOException from
 * the license call escapes execute.
 */
package cn.branonex.violationqueryverycool.utils.car.operation;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.event.CarSyncEvent;
import cn.branonex.violationqueryverycool.model.car.CarSyncOperation;
import cn.branonex.violationqueryverycool.model.main.CarListModel;
import cn.branonex.violationqueryverycool.utils.car.CarSyncOperationResult;
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.module.garage.model.CLGarageCarModel;
import com.dratetia.module.garage.repository.GarageCarRepository;
import com.dratetia.support.http.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * The wrapped operation is used here only for its type, which is copied into each result.
 */
public final class DownloadGarageCarsTask extends CarOperation {

    public DownloadGarageCarsTask(CarSyncOperation operation) {
        super(operation);
    }

    @Override
    public CarSyncOperationResult execute(Application application, GarageCarRepository garageDataSource)
            throws IOException {
        if (AccountManager.isLoggedIn(application)) {
            List<CLGarageCarModel> arrayList = new ArrayList<>();
            // i is an item offset, not a page number: 0, 50, 100 and so on. A garage of 120 cars
            // takes four requests (50, 50, 20, then an empty page at offset 150), because only an
            // empty page ends the loop.
            int i = 0;
            List<CLGarageCarModel> list;
            // fetch the garage 50 cars per page until an empty page
            do {
                RepoResult<Pair<List<CLGarageCarModel>, Integer>> loadCarList = garageDataSource.loadCarList(i, 50);
                // A failed RepoResult and a null pair both give a null list, so either one aborts.
                // Cars collected from earlier pages are then dropped.
                Pair<List<CLGarageCarModel>, Integer> page = loadCarList.isFailure() ? null : (Pair<List<CLGarageCarModel>, Integer>) loadCarList.getValue();
                list = page != null ? page.getFirst() : null;
                if (list == null) {
                    return new CarSyncOperationResult(getOperation().getOperationType(), false, "", null);
                }
                arrayList.addAll(list);
                i += 50;
            } while (!list.isEmpty());
            // z only decides whether listeners are notified. The returned result is successful
            // whether z is true or false.
            boolean z;
            if (arrayList.isEmpty()) {
                // An empty garage still sets z, so listeners hear about the cleared list.
                DBAccessor.getInstance().clearCars();
                z = true;
            } else {
                z = DBAccessor.getInstance().syncGarageCars(arrayList);
                // The licence call runs synchronously, and its IOException leaves execute after
                // syncGarageCars has already run, so no event or broadcast is sent. Its data is
                // applied only when code is 0.
                if (AccountManager.isLoggedIn(CustomApplication.getAppContext())) {
                    CarListModel body = ApiClient.createService(CouponApi.class).syncLicenses("[]").execute().body();
                    if (body != null && body.getCode() == 0) {
                        DBAccessor.getInstance().updateLicenseImages(body.getData());
                    }
                }
                // The flag is set whenever the garage had cars, even if syncGarageCars returned
                // false.
                CommonStatusPref.setRecordUpdateCarEnabled(CustomApplication.getAppContext(), true);
            }
            if (z) {
                EventBus.getDefault().post(new CarSyncEvent(true));
                LocalBroadcastManager.getInstance(CustomApplication.getAppContext())
                        .sendBroadcast(new Intent("action_sync_car_info_update"));
            }
        }
        // A logged-out user also reaches this line and gets a successful result without any work
        // being done.
        return new CarSyncOperationResult(getOperation().getOperationType(), true, "", null);
    }
}
