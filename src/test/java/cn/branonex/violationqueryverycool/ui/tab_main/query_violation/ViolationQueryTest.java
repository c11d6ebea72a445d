package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.QueryResult;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.ViolationQuery;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.ViolationQueryClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViolationQueryTest {

    /**
     * A car's past violations: the query server's reply to the history request is listed; a reply
     * to a request the query never sent is not. Without the native client the send itself fails,
     * which the caller hears as busy (-21: not connected).
     */
    @Test
    public void historyReplyListsViolations() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            BisCarInfo car = new BisCarInfo();
            car.setCarBelongKey("京");
            car.setCarNum("A12345");
            car.setCarType("02");
            ViolationQuery query = new ViolationQuery(activity, car);
            List<QueryResult> results = new ArrayList<>();
            List<Integer> errors = new ArrayList<>();
            int historyId = ViolationQueryClient.generateRequestId(0) + 1;
            query.queryHistory(0, 50, new ViolationQuery.Callback2() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(float progress) {
                }

                @Override
                public void onSuccess(QueryResult result) {
                    results.add(result);
                }

                @Override
                public void onError(String message, int errCode) {
                    errors.add(errCode);
                }
            });
            String reply = "{\"data\":{\"code\":0,\"data\":[{\"date\":1700000000,\"detail\":\"闯红灯\",\"money\":\"200\",\"point\":\"6\"}]}}";
            query.onResult(100, historyId + 1, reply);
            query.onResult(100, historyId, reply);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(List.of(-21), errors);
            assertEquals(1, results.size());
            assertEquals("闯红灯", results.get(0).getData().getList().get(0).getDetail());
            assertEquals("6", results.get(0).getData().getList().get(0).getPoint());
        }
    }
}
