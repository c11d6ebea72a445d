/*
 * Shows the details of a redemption order. init reads the order id from the "data" extra and
 * requests it through getAwardOrder. The response's "data" object is turned into a WelfareOrder,
 * and fillViews copies its fields into text views. The back button returns to an existing
 * WelfareActivity when comeFrom is 1 and otherwise just finishes. start never sets comeFrom, so
 * pages opened through it finish on back.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.violationqueryverycool.api.WelfareApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.welfare.WelfareActivityInfo;
import cn.branonex.violationqueryverycool.model.welfare.WelfareOrder;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.support.http.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑奖订单详情
 */

public class AwardActivity extends BaseActivity {

    private View contentLayout;

    /**
     * Read from the "comeFrom" extra, defaulting to 0; only 1 changes what back does.
     */
    private int comeFrom = 0;

    public static void start(Context context, String data) {
        Intent intent = new Intent(context, AwardActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);

    }

    @Override
    protected void init() {
        final String data = getIntent().getStringExtra("data");
        comeFrom = getIntent().getIntExtra("comeFrom", 0);
        // With no order id, init returns before the title bar and content view are set up and no
        // request is made.
        if (TextUtils.isEmpty(data)) return;
        setupTitleBar();
        contentLayout = findViewById(R.id.activityLayout);
        loadAward(data);
    }

    private void setupTitleBar() {
        titleBar.setNavigationIcon(R.drawable.selector_generic_back_btn);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (comeFrom == 1) {
                    Intent intent = new Intent(v.getContext(), WelfareActivity.class);
                    // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
                    // WelfareActivity and hands it the intent instead of creating a new instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
        getToolbar().setTitle(getString(R.string.order_detail));
    }


    private void loadAward(String orderId) {
        ApiClient.createService(WelfareApi.class).getAwardOrder(orderId).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // The callback can arrive after the page has closed, so views are left alone when
                // isActivityDead reports true.
                if (isActivityDead()) {
                    return;
                }
                try {
                    JSONObject jsonObject = response.body();
                    // A non-success HTTP response has a null body, which leaves the page unchanged
                    // without any message.
                    if (jsonObject == null) return;
                    JSONObject result = jsonObject.optJSONObject("data");
                    if (result != null) {
                        // Only the WelfareOrder constructor can throw the JSONException caught
                        // below; in that case the views stay unfilled.
                        WelfareOrder welfareOrder = new WelfareOrder(result);
                        fillViews(welfareOrder);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                Toast.makeText(AwardActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void fillViews(WelfareOrder welfareOrder) {
        if (welfareOrder == null) return;
        // createTime is in seconds, so it is multiplied by 1000L to get milliseconds for Date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        ((TextView) findViewById(R.id.statusView)).setText(welfareOrder.getOrderStatus());
        ((TextView) findViewById(R.id.timeView)).setText(dateFormat.format(new Date(welfareOrder.getCreateTime() * 1000L)));
        ((TextView) findViewById(R.id.awardView)).setText(welfareOrder.getAwardName());
        ((TextView) findViewById(R.id.wayView)).setText(welfareOrder.getExchangeTypeString());
        ((TextView) findViewById(R.id.accountView)).setText(welfareOrder.getRechargeAccount());
        ((TextView) findViewById(R.id.moneyView)).setText(String.format("%s元", String.valueOf(welfareOrder.getOriginPrice())));

        // The activity block is shown only when the order carries activity info; otherwise it is
        // hidden.
        WelfareActivityInfo activity = welfareOrder.getActivity();
        if (activity != null) {
            contentLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.nameView)).setText(activity.getTitle());
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_award;
    }

    @Override
    public void onClick(View v) {

    }
}
