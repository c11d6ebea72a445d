/*
 * Shows hot car brands as a flow of tappable icon-and-name tiles and reports which one was tapped.
 * Construction inflates the widget's layout into itself and records the screen width, which later
 * sizes every tile. setBrandLayout then rebuilds the tiles from a list. Each tile's click goes
 * through dispatchItemClick to the listener set by setOnClickItemListener, carrying the tile's
 * list index.
 */
package cn.branonex.baojia.ui.subsidy.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.car.CarTypeHotBrandModel;

import com.bumptech.glide.load.DecodeFormat;
import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.List;

public class SelectHotCarSeriesWidget extends LinearLayout {
    
    private LayoutInflater inflater;
    
    private FlowLayout brandLayout; // 品牌 布局

    private OnItemClickListener itemClickListener;

    /**
     * Display width in pixels, read once in initViews and never re-read. Every tile is sized from
     * this value.
     */
    private int screenWidth;

    public SelectHotCarSeriesWidget(Context context) {
        super(context);
        init();
    }

    public SelectHotCarSeriesWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectHotCarSeriesWidget(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(android.R.color.white);
        // attachToRoot is true, so the layout's views become children of this widget, and fl_brand
        // is found among them.
        View root = LayoutInflater.from(getContext()).inflate(R.layout
                .bj_widget_hot_car_series_new, this, true);
        initViews(root);
    }

    private void initViews(View view) {
        // The context is cast to Activity, so the widget must be created with an Activity context.
        // Any other context throws ClassCastException here.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        brandLayout = (FlowLayout) view.findViewById(R.id.fl_brand); // 品牌
    }

    /**
     * 设置品牌
     */
    public void setBrandLayout(List<CarTypeHotBrandModel> list) {
        // Clearing first makes each call replace the tiles. A null or empty list leaves the flow
        // empty and hidden.
        brandLayout.removeAllViews();
        if (list != null && list.size() != 0) {
            brandLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                CarTypeHotBrandModel brandModel = list.get(i);
                View view = createItemView(brandModel.getName(), brandModel
                        .getLogo(), i);
                brandLayout.addView(view);
            }
        } else {
            brandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Multiplying before dividing keeps precision. For a 1080-pixel screen each tile is 270 px
     * wide and its icon is 9720/100 = 97 px square. Dividing first would give 90 px.
     */
    private View createItemView(String name, String iconUrl, final int position) { // 创建item
        int viewWidth = screenWidth / 4;
        int viewIconW = screenWidth * 9 / 100;
        // Inflated without a parent, so the root usually has no layout params; the null branches
        // below handle that case.
        View view = inflater.inflate(R.layout.bj_row_car_type_img, null);
        // image
        ImageView carIvImg = (ImageView) view.findViewById(R.id.ivImg);
        TextView carTvTitle = (TextView) view.findViewById(R.id.tvTitle);
        carIvImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup.LayoutParams carIvLp = carIvImg
                .getLayoutParams();
        if (carIvLp == null) {
            carIvLp = new LinearLayout.LayoutParams(viewIconW,
                    viewIconW);
        } else {
            carIvLp.height = carIvLp.width = viewIconW;
        }
        carIvImg.setLayoutParams(carIvLp);
        ViewGroup.LayoutParams carLp = view
                .getLayoutParams();
        if (carLp == null) {
            carLp = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
        } else {
            carLp.width = viewWidth;
            carLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        view.setLayoutParams(carLp);

        ImageRequest request10=new ImageRequest.ImageRequestBuilder()
                .url(iconUrl)
                .into(carIvImg)
                .decodeFormat(DecodeFormat.PREFER_ARGB_8888)
                .build();
        ImageLoader.load(view.getContext() , request10);
        // A null or empty name leaves the title's text as set in the layout.
        if (!TextUtils.isEmpty(name)) {
            carTvTitle.setText(name);
        }
        // The captured position is the index in the list passed to setBrandLayout, so the listener
        // must map it back to that same list.
        view.setOnClickListener(v -> {
            dispatchItemClick(position, v);
        });

        // Resolves the theme's selectableItemBackground so that tapping a tile shows the standard
        // pressed feedback.
        TypedValue outValue = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr
                .selectableItemBackground, outValue, true);
        view.setBackgroundResource(outValue.resourceId);
        return view;
    }

    /**
     * 调用item点击
     */
    private void dispatchItemClick(int position, View view) {
        // Clicks are dropped while no listener is set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    public void setOnClickItemListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
