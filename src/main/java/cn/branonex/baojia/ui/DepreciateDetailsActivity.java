/*
 * Shows the details of one car price-cut offer. The screen is opened through start, whose intent
 * extras onCreate reads before binding views and sending one asynchronous price-details request.
 * The callback fills the offer section through showDetails, then the dealer lines and the optional
 * car list. It then either reveals mainView or shows a no-result or error alert. onClick relies on
 * depreciateModel, which only showDetails sets, so the ask-price button does nothing until offer
 * details have arrived.
 */
package cn.branonex.baojia.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dratetia.support.http.ApiClient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CarDepreciateModel;
import cn.branonex.baojia.model.CarInfoResponse;
import cn.branonex.baojia.model.DealerSummary;
import cn.branonex.baojia.model.YiCheCarModel;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;
import cn.branonex.baojia.ui.adapter.DepreciateCarAdapter;
import cn.branonex.baojia.utils.GsonHolder;
import com.dratetia.libraries.clui.tips.PageAlertView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class DepreciateDetailsActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * 数据加载视图
     */
    private View loadingView;
    /**
     * 错误或无结果提示
     */
    private PageAlertView alertView;
    private View mainView;
    /**
     * 图片加载器
     */
    private RequestManager requestManager;

    private String seriesId;
    private String carTypeId;
    private String newsId;
    private String cityId, cityName;
    /**
     * Defaults to 0 when the extra is missing. It is only passed on unchanged to
     * AskFloorPriceNewActivity.
     */
    private int position;
    /**
     * Stays null until showDetails receives non-null details, and onClick checks for that null
     * before using it.
     */
    private CarDepreciateModel depreciateModel;
    private LinearLayout priceLayout1;
    private LinearLayout priceLayout2;
    private ImageView carImg;
    private TextView carName;
    private TextView nowPrice1, nowPrice2;
    private TextView remainDay1, remainDay2;
    private TextView present;
    private TextView beforePrice;
    private TextView depPrice;
    private TextView saleTime;
    private TextView desc;
    private TextView dealerName;
    private TextView dealerCompany;
    private View is4s;
    private TextView dealerAddress;
    private ListView carListView;
    private LinearLayout listLayout;
    private DepreciateCarAdapter carListAdapter;
    private View showListBtn;
    private CheckBox showTv;
    private View askLowPriceBtn;

    /**
     * Created when the field is initialised, so each instance of this screen gets its own service
     * object.
     */
    CarApi api = ApiClient.createService(CarApi.class);

    /**
     * The extra keys written here must match the keys read in onCreate, or the values arrive there
     * as null (or 0 for the position).
     */
    public static void start(Context context, String seriesId, String carTypeId, String newsId, String cityId, String cityName, int position) {
        Intent intent = new Intent(context, DepreciateDetailsActivity.class);
        intent.putExtra("extra_string_series_id", seriesId);
        intent.putExtra("extra_string_car_type_id", carTypeId);
        intent.putExtra("extra_string_news_id", newsId);
        intent.putExtra("extra_string_city_id", cityId);
        intent.putExtra("extra_string_city_name", cityName);
        intent.putExtra("pos", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_depreciate_details);
        // Any extra the caller omitted reads as null and is passed unchanged into getPriceDetails.
        seriesId = getIntent().getStringExtra("extra_string_series_id");
        carTypeId = getIntent().getStringExtra("extra_string_car_type_id");
        newsId = getIntent().getStringExtra("extra_string_news_id");
        cityId = getIntent().getStringExtra("extra_string_city_id");
        cityName = getIntent().getStringExtra("extra_string_city_name");
        position = getIntent().getIntExtra("pos", 0);
        // Binding Glide to this activity ties image loads to its lifecycle.
        requestManager = Glide.with(this);
        setTitle("降价详情");
        // bindViews must come before loadData, because loadData shows loadingView at once and the
        // callback writes into every bound view.
        bindViews();
        loadData();
    }

    private void bindViews() {
        loadingView = findViewById(R.id.bj_loading_view);
        alertView = (PageAlertView) findViewById(R.id.bj_alert);
        mainView = findViewById(R.id.main_view);
        priceLayout1 = (LinearLayout) findViewById(R.id.price_layout1);
        priceLayout2 = (LinearLayout) findViewById(R.id.price_layout2);
        carName = (TextView) findViewById(R.id.car_name);
        carImg = (ImageView) findViewById(R.id.car_img);
        nowPrice1 = (TextView) findViewById(R.id.nowPrice1);
        nowPrice2 = (TextView) findViewById(R.id.nowPrice2);
        present = (TextView) findViewById(R.id.present);
        beforePrice = (TextView) findViewById(R.id.beforePrice);
        depPrice = (TextView) findViewById(R.id.depPrice);
        remainDay1 = (TextView) findViewById(R.id.remainDay1);
        remainDay2 = (TextView) findViewById(R.id.remainDay2);
        askLowPriceBtn = findViewById(R.id.askLowPriceBtn);
        askLowPriceBtn.setOnClickListener(this);
        saleTime = (TextView) findViewById(R.id.saleTime);
        showListBtn = findViewById(R.id.showList);
        showListBtn.setOnClickListener(this);
        showTv = (CheckBox) findViewById(R.id.showTv);
        desc = (TextView) findViewById(R.id.desc);
        dealerName = (TextView) findViewById(R.id.dealerName);
        is4s = findViewById(R.id.is4s);
        dealerCompany = (TextView) findViewById(R.id.dealer_company);
        dealerAddress = (TextView) findViewById(R.id.dealer_address);
        listLayout = (LinearLayout) findViewById(R.id.list_layout);
        carListView = (ListView) findViewById(R.id.car_listView);
        // The adapter starts empty and is filled only by update in the response callback.
        carListAdapter = new DepreciateCarAdapter(this);
        carListView.setAdapter(carListAdapter);
    }

    private void showDetails(CarDepreciateModel model) {
        if (model == null)
            return;

        depreciateModel = model;

        // Both placeholders in the URL template are replaced, {0} with 360 and {1} with 240, so a
        // template containing "{0}x{1}" becomes "360x240".
        String picUrl = model.getPicUrl().replace("{0}", "360").replace("{1}", "240");

        requestManager.load(picUrl).into(carImg);
        carName.setText(model.getCarName());
        // Both price rows get the same price and remaining-day text. The isPresent branch below
        // decides which row is visible.
        nowPrice1.setText(model.getActPrice() + "万");
        nowPrice2.setText(model.getActPrice() + "万");
        remainDay1.setText("剩余" + model.getRemainDay() + "天");
        remainDay2.setText("剩余" + model.getRemainDay() + "天");
        // isPresent is a string parsed as an integer. "1" shows the gift row with preInfo. Any
        // other number shows the reference price struck through beside the discounted price.
        if (Integer.valueOf(model.getIsPresent()) == 1) {
            priceLayout1.setVisibility(View.GONE);
            priceLayout2.setVisibility(View.VISIBLE);
            present.setText(model.getPreInfo());
        } else {
            priceLayout1.setVisibility(View.VISIBLE);
            priceLayout2.setVisibility(View.GONE);
            beforePrice.setText(model.getReferPrice() + "万");
            // Strike-through is added to the paint's existing flags, so any flag set on the paint
            // earlier is kept.
            beforePrice.getPaint().setFlags(beforePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            depPrice.setText(model.getFavPrice() + "万");
        }

        // This name can later be overwritten, or the view hidden, by the dealer block in loadData,
        // which runs after showDetails.
        dealerName.setText(model.getDealerName());
        if (model.getIs4s() == 1) {
            is4s.setVisibility(View.VISIBLE);
        } else {
            is4s.setVisibility(View.GONE);
        }

        // Only the text before the first "T" of each timestamp is kept. A value such as "dayTtime"
        // therefore shows as "day", framed as "start日 - end日".
        String[] beginTime = model.getUpdateTime().split("T");
        String[] endTime = model.getEndDateTime().split("T");
        saleTime.setText(beginTime[0] + "日 - " + endTime[0] + "日");
    }


    private void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        // With Retrofit on Android, both callbacks are delivered on the main thread, so they may
        // touch views directly.
        api.getPriceDetails(seriesId, carTypeId, newsId).enqueue(new Callback<CarInfoResponse>() {
            @Override
            public void onResponse(Call<CarInfoResponse> call, Response<CarInfoResponse> response) {
                // The response can arrive after the screen has closed. Returning here keeps the
                // callback from updating views that are finishing or destroyed.
                if (isFinishingOrDestroyed()) return;

                loadingView.setVisibility(View.GONE);
                CarInfoResponse response1 = response.body();
                // A code of 1 with non-null data counts as success. For a null body the alert gets
                // a null message, and for other failures it gets the server's message.
                if (response1 == null || response1.getCode() != 1 || response1.data == null) {
                    alertView.showAlert(response1 != null ? response1.getMsg() : null, R.drawable.bj_icon_network_no_result);
                    return;
                }
                boolean hasDetails = response1.data.details != null;
                // These defaults, "0" and "", are what the car list receives when no details are
                // present, so it renders in non-gift mode.
                String isPresent = "0";
                String preInfo = "";
                if (hasDetails) {
                    showDetails(response1.data.details);
                    isPresent = response1.data.details.getIsPresent();
                    preInfo = response1.data.details.getPreInfo();
                }

                boolean hasDealer = response1.data.dealers != null;

                // Each dealer field that is empty hides its view instead of leaving blank text.
                // Because loadData runs once per screen, hidden views are never shown again.
                if (hasDealer) {
                    if (!TextUtils.isEmpty(response1.data.dealers.getDealerName())) {
                        dealerName.setText(response1.data.dealers.getDealerName());
                    } else {
                        dealerName.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(response1.data.dealers.getDealerFullName())) {
                        dealerCompany.setText(response1.data.dealers.getDealerFullName());
                    } else {
                        dealerCompany.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(response1.data.dealers.getDealerSaleAddr())) {
                        dealerAddress.setText(response1.data.dealers.getDealerSaleAddr());
                    } else {
                        dealerAddress.setVisibility(View.GONE);
                    }
                }

                boolean hasContent = response1.data.content != null;

                // The list rows get isPresent and preInfo from the details so they follow the same
                // gift or price mode. An empty or null list hides the button that expands the
                // list.
                if (hasContent) {
                    desc.setText(response1.data.content.Title);
                    List<YiCheCarModel> list = response1.data.content.CarList;
                    if (list != null && !list.isEmpty()) {
                        carListAdapter.update(list, isPresent, preInfo);
                        carListAdapter.notifyDataSetChanged();
                    } else {
                        showListBtn.setVisibility(View.GONE);
                    }
                }

                // 如果啥都没有，显示没有结果
                if (!hasDetails && !hasDealer && !hasContent) {
                    alertView.showAlert(response1.getMsg(), R.drawable.bj_icon_network_no_result);
                } else {
                    // Any one of the three sections is enough to reveal the main view. hideAlert
                    // clears whatever alert state was there before.
                    mainView.setVisibility(View.VISIBLE);
                    alertView.hideAlert();
                }
            }

            @Override
            public void onFailure(Call<CarInfoResponse> call, Throwable t) {
                // Network failures use the error icon, unlike the no-result icon used for empty or
                // unsuccessful responses.
                if (isFinishingOrDestroyed()) return;
                loadingView.setVisibility(View.GONE);
                alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == askLowPriceBtn) {
            // The serial ID is parsed as a long. A value of 0 means there is no series, and the
            // click is ignored.
            if (depreciateModel == null || Long.valueOf(depreciateModel.getSerialID()) == 0)
                return;
            List<DealerSummary> dealers = new ArrayList<>();
            // The single dealer from the offer details is wrapped in a list and turned into JSON,
            // because the next screen takes its dealers as a string.
            dealers.add(new DealerSummary(String.valueOf(depreciateModel.getDealerID()), depreciateModel.getDealerName(), String.valueOf(depreciateModel.getCiytID())));
            String dealersStr = GsonHolder.getGsonWithExclusion().toJson(dealers);
            // This local variable shadows the carTypeId field. The car ID from the loaded model is
            // sent, not the one from the intent.
            String carTypeId = String.valueOf(depreciateModel.getCarID());
            AskFloorPriceNewActivity.startActivityForDealer(v.getContext(), carTypeId, cityId, cityName, dealersStr, "SelSec", position);
        } else if (v == showListBtn) {
            // The toggle reads the list's current visibility, and the checkbox label and checked
            // state are kept in step with it.
            if (listLayout.getVisibility() == View.VISIBLE) {
                listLayout.setVisibility(View.GONE);
                showTv.setText("继续阅读");
                showTv.setChecked(false);
            } else {
                listLayout.setVisibility(View.VISIBLE);
                showTv.setText("收起");
                showTv.setChecked(true);
            }
        }
    }
}
