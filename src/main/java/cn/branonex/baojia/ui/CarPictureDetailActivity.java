/*
 * Shows a three-column grid of car pictures for one series and picture category. The pictures are
 * fetched from CarApi in pages of 30 and appended to one list as the user scrolls. launch packs
 * the ids and names into intent extras. onCreate reads them back, parses the optional
 * bottom-button JSON, builds the views and requests the first page. Each good response appends to
 * pictures, refreshes the adapter, posts the new batch on EventBus and either arms or hides the
 * load-more footer, while a CarPicList event with count 1 fetches another page and tapping a cell
 * opens CarShowPhotoActivity on the whole list at that position.
 */
package cn.branonex.baojia.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.event.CarPicList;
import cn.branonex.baojia.model.CarPicModel;
import cn.branonex.baojia.model.CarPicListResponse;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.adapter.HeaderFooterAdapter;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.widget.LoadMoreView;
import cn.branonex.baojia.widget.LoadMoreView.OnMoreListener;
import com.dratetia.libraries.clui.tips.PageAlertView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CarPictureDetailActivity extends BaseActionBarActivity {

    private static final String EXTRA_STRING_SERIES_ID = "extra_string_series_id";
    private static final String EXTRA_STRING_SERIES_NAME = "extra_string_series_name";
    private static final String EXTRA_STRING_CAR_TYPE_ID = "extra_string_car_type_id";
    private static final String EXTRA_ASK_PRICE_CAR_ID = "extra_ask_price_car_id";
    private static final String EXTRA_PICTURE_CATA_ID = "extra_picture_cata_id";
    private static final String EXTRA_PICTURE_CATA_NAME = "extra_picture_cata_name";
    private static final String EXTRA_CAR_COLOR_ID = "extra_car_color_id";
    private static final String EXTRA_CAR_PICTURE_COUNT = "extra_car_picture_count";
    private static final String EXTRA_BOTTOM_BUTTON = "extra_bottom_button";
    private static final String EXTRA_GUIDE_PRICE = "extra_guide_price";

    private String seriesId;
    private String seriesName;
    private String carTypeId;
    private String askPriceCarId;
    private String cataId;
    private String cataName;
    private String colorId;
    private String pictureCount;
    private String guidePrice;

    private Gson gson;
    private String bottomButtonJson;
    private SeriesDetail.ButtonPair bottomButtons;

    RequestManager imageLoader;

    private View loadingView;
    private PageAlertView alertView;
    private RecyclerView picList;
    private MyAdapter adapter;
    private LoadMoreView loadMoreHelper;
    /**
     * Page value sent with each request. It starts at "1" and is replaced by the page the server
     * reports after each non-empty response; the "1" check later decides whether an empty or
     * failed result shows a full-page alert.
     */
    private String page = "1";

    /**
     * Responses append to this list in place and then call notifyDataSetChanged, so it keeps
     * growing for as long as the activity lives.
     */
    private List<CarPicModel> pictures = new ArrayList<>();

    private LinearLayout bottomLayout;

    /**
     * Light grey shown in each grid cell until Glide delivers the thumbnail.
     */
    ColorDrawable placeholder = new ColorDrawable(0xFFE9E9E9);

    CarApi carApi = ApiClient.createService(CarApi.class);

    /**
     * Every argument travels as a string extra. bottomButton is the JSON form of a
     * SeriesDetail.ButtonPair and may be null or empty, in which case the bottom bar stays hidden.
     */
    public static void launch(Context activityContext, String seriesId, String seriesName,
                              String carTypeId, String askPriceCarId, String cataId, String cataName,
                              String colorId, String pictureCount, String bottomButton, String guidePrice) {
        Intent intent = new Intent(activityContext, CarPictureDetailActivity.class);
        intent.putExtra(EXTRA_STRING_SERIES_ID, seriesId);
        intent.putExtra(EXTRA_STRING_SERIES_NAME, seriesName);
        intent.putExtra(EXTRA_STRING_CAR_TYPE_ID, carTypeId);
        intent.putExtra(EXTRA_ASK_PRICE_CAR_ID, askPriceCarId);
        intent.putExtra(EXTRA_PICTURE_CATA_ID, cataId);
        intent.putExtra(EXTRA_PICTURE_CATA_NAME, cataName);
        intent.putExtra(EXTRA_CAR_COLOR_ID, colorId);
        intent.putExtra(EXTRA_CAR_PICTURE_COUNT, pictureCount);
        intent.putExtra(EXTRA_BOTTOM_BUTTON, bottomButton);
        intent.putExtra(EXTRA_GUIDE_PRICE, guidePrice);
        activityContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bj_activity_car_picture_detail);

        // Registered here and unregistered in onDestroy, so onEventCarPhote receives CarPicList
        // events only while the activity exists.
        EventBus.getDefault().register(this);

        imageLoader = Glide.with(this);

        gson = new Gson();

        seriesId = getIntent().getStringExtra(EXTRA_STRING_SERIES_ID);
        seriesName = getIntent().getStringExtra(EXTRA_STRING_SERIES_NAME);
        carTypeId = getIntent().getStringExtra(EXTRA_STRING_CAR_TYPE_ID);
        // falls back to the ask-price car id when no car type id was passed
        askPriceCarId = TextUtils.isEmpty(carTypeId) ? getIntent().getStringExtra(EXTRA_ASK_PRICE_CAR_ID) : carTypeId;
        cataId = getIntent().getStringExtra(EXTRA_PICTURE_CATA_ID);
        cataName = getIntent().getStringExtra(EXTRA_PICTURE_CATA_NAME);
        colorId = getIntent().getStringExtra(EXTRA_CAR_COLOR_ID);
        pictureCount = getIntent().getStringExtra(EXTRA_CAR_PICTURE_COUNT);
        guidePrice = getIntent().getStringExtra(EXTRA_GUIDE_PRICE);
        bottomButtonJson = getIntent().getStringExtra(EXTRA_BOTTOM_BUTTON);

        // Parsing happens before initViews, which needs bottomButtons to decide whether to show
        // the bottom bar.
        if (!TextUtils.isEmpty(bottomButtonJson)) {
            bottomButtons = gson.fromJson(bottomButtonJson, SeriesDetail.ButtonPair.class);
        }

        // With seriesName "X" and cataName "Y" the title reads "X Y图片"; a missing extra appears as
        // "null" through string concatenation.
        setTitle(seriesName + " " + cataName + "图片");

        initViews();
        loadPictures();
    }

    private void initViews() {
        loadingView = findViewById(R.id.bj_loading_view);
        alertView = (PageAlertView) findViewById(R.id.bj_alert);

        picList = (RecyclerView) findViewById(R.id.bj_car_pic_detail_list);

        View loanView = findViewById(R.id.tv_loan);
        TextView loanTxt = (TextView) loanView;
        TextView askPriceTxt = (TextView) findViewById(R.id.tv_ask_price);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        // The bar is shown only when both buttons are present; a pair with just one button hides
        // it entirely.
        if (bottomButtons != null && bottomButtons.left_button != null && bottomButtons.right_button != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            loanTxt.setText(bottomButtons.left_button.name);
            askPriceTxt.setText(bottomButtons.right_button.name);
            loanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the button's link_from as the event value when it has one, otherwise a
                    // fixed label. It then opens the button URL with its jtexts passed under
                    // extra_inject_js.
                    if (TextUtils.isEmpty(bottomButtons.left_button.link_from)) {
                        EventLogger.logEventWithValue(v.getContext(), "604_photo", "图片分类页贷款按钮");
                    } else {
                        EventLogger.logEventWithValue(v.getContext(), "604_photo", bottomButtons.left_button.link_from);
                    }
                    Bundle args = new Bundle();
                    args.putString("extra_inject_js", bottomButtons.left_button.jtexts);
                    UrlRouter.openUrlWithExtras(CarPictureDetailActivity.this, bottomButtons.left_button.url, "", args);
                }
            });
            askPriceTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the left button, using the right button's link_from, url and
                    // jtexts.
                    if (TextUtils.isEmpty(bottomButtons.right_button.link_from)) {
                        EventLogger.logEventWithValue(v.getContext(), "604_photo", "图片分类页询价按钮");
                    } else {
                        EventLogger.logEventWithValue(v.getContext(), "604_photo", bottomButtons.right_button.link_from);
                    }
                    Bundle args = new Bundle();
                    args.putString("extra_inject_js", bottomButtons.right_button.jtexts);
                    UrlRouter.openUrlWithExtras(CarPictureDetailActivity.this, bottomButtons.right_button.url, "", args);
                }
            });
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // The helper is added to the adapter as a footer and attached to the list; its listener
        // fetches the next page with the current page value.
        loadMoreHelper = new LoadMoreView(activityContext, R.drawable.bj_selector_shape_list_item_white);
        adapter = new MyAdapter();

        // Stays visible until the first response or failure hides it.
        loadingView.setVisibility(View.VISIBLE);

        // Three columns here must match bindHolder, which sizes each cell to a third of the screen
        // width.
        picList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.setItems(pictures);
        adapter.addFooter(loadMoreHelper);
        picList.setAdapter(adapter);

        loadMoreHelper.setListView(picList);
        loadMoreHelper.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onLoadMore() {
                loadPictures();
            }
        });
    }

    private void loadPictures() {
        // Each call asks for 30 pictures at the current page value; the same 30 is the threshold
        // below which a page is taken as the last.
        carApi.getCategoryImageList(seriesId, carTypeId, colorId, cataId,
                page, 30).enqueue(new Callback<CarPicListResponse>() {
            @Override
            public void onResponse(Call<CarPicListResponse> call, Response<CarPicListResponse> response) {
                // Responses can arrive after the user has left, and then no view is touched.
                if (isFinishingOrDestroyed()) return;

                loadingView.setVisibility(View.GONE);
                CarPicListResponse body = response.body();
                // A result counts only when code is 1 and the list is non-empty; anything else
                // falls to the else branch.
                if (body != null && body.getCode() == 1 && body.getData() != null
                        && body.getData().getList() != null && body.getData().getList().size() != 0) {
                    page = body.getData().getPage();
                    pictures.addAll(body.getData().getList());
                    // Only this batch, not the whole accumulated list, is posted on EventBus.
                    CarPicList picList = new CarPicList();
                    picList.pics = body.getData().getList();
                    EventBus.getDefault().post(picList);
                    adapter.notifyDataSetChanged();
                    alertView.hideAlert();

                    // A page of 30 items keeps the footer armed for another load, while 12 items
                    // means the end was reached and the footer is hidden.
                    if (body.getData().getList().size() < 30) {
                        // 已经加载完成所有历史数据
                        loadMoreHelper.hideFooter();
                    } else {
                        loadMoreHelper.setHasMore(true);
                    }
                } else {
                    // An empty or rejected response ends paging. The "没有相关图片" alert appears only
                    // while page is still "1", meaning no earlier response succeeded.
                    loadMoreHelper.hideFooter();
                    if (TextUtils.equals(page, "1")) {
                        alertView.showAlert("没有相关图片", R.drawable.bj_alert_history);
                    }
                }
            }

            @Override
            public void onFailure(Call<CarPicListResponse> call, Throwable t) {
                if (isFinishingOrDestroyed()) return;

                loadingView.setVisibility(View.GONE);
                // On the first page a network error replaces the grid with an alert. On later
                // pages the footer shows a reload prompt and the pictures already loaded stay
                // visible.
                if (TextUtils.equals(page, "1")) {
                    alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    loadMoreHelper.setFooterState("点击重新加载", true);
                    alertView.hideAlert();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventCarPhote(CarPicList picList) {
        // Only count 1 triggers a fetch; the batches this activity posts itself in loadPictures
        // also arrive here and pass through the same check.
        if (picList.count == 1) {
            loadPictures();
        }
    }

    public class MyAdapter extends HeaderFooterAdapter {

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        protected MyHolder createHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(CarPictureDetailActivity.this).inflate(R.layout.bj_row_car_pic, parent, false));
        }

        @Override
        protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MyHolder) holder, position);
        }

        /**
         * Refreshes right away, so a new list shows without a separate notify call.
         */
        @Override
        public void setItems(List items) {
            super.setItems(items);
            notifyDataSetChanged();
        }

        protected void bindHolder(MyHolder holder, final int position) {
            final CarPicModel pic = (CarPicModel) getItem(position);
            // Each cell is forced square at a third of the screen width; on a 1080-pixel-wide
            // screen that is 360×360.
            int w = DeviceInfo.getScreenWidth(getApplicationContext()) / 3;
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.width = w;
            lp.height = w;
            holder.itemView.setLayoutParams(lp);

            // The grid loads the low-size variant of each picture.
            imageLoader.load(pic.getLowSizePic())
                    .placeholder(placeholder).into(holder.picView);

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter's full item list and the tapped position, so the viewer
                    // opens on this picture; askPriceCarId fills two of the arguments.
                    CarShowPhotoActivity.launch(CarPictureDetailActivity.this, (ArrayList) getItems(), position,
                            askPriceCarId, pictureCount, 2, askPriceCarId, bottomButtonJson, guidePrice);
                }
            });
        }

    }

    /**
     * Holds the image view and the clickable wrapper inflated from bj_row_car_pic.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private View itemLayout;

        public MyHolder(View v) {
            super(v);
            picView = (ImageView) v.findViewById(R.id.bj_car_pic_item);
            itemLayout = v.findViewById(R.id.bj_car_pic_item_layout);
        }
    }

}
