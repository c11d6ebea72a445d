/*
 * Shows cars as rows in a voting preview, each with a series logo, series and model names and a
 * vote icon, plus a button that compares all listed cars. Rows in contentLayout are reused across
 * setModel calls. Missing rows are appended, extra rows are hidden, and the first rows are rebound
 * to the new models in order. Each row's CarRankHolder is stored as its tag and keeps the current
 * model, so its click handlers open the right car.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.courier.carcompare.CarCompareLauncher;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;
import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.branonex.libries.send.model.ForumCarModel;

import java.util.List;

public class PreviewCarRankView extends LinearLayout {

    private LinearLayout contentLayout;
    private TextView statusView;
    private TextView totalCountView;
    private TextView equalsView;
    /**
     * Looked up once in the constructor. When it is null, tapping a row or its icon does nothing.
     */
    private final ClbaojiaCourierClient courierClient;

    public PreviewCarRankView(Context context) {
        this(context, null);
    }

    public PreviewCarRankView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PreviewCarRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        courierClient = CourierManager.getInstance().getModule(ClbaojiaCourierClient.class);
        initViews();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        // Inflating with attachToRoot true adds the layout's contents to this view, so root is
        // this view and the lookups search its children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.clcom_forum_topic_car_rank_layout, this, true);
        statusView = root.findViewById(R.id.forum_rank_statue);
        totalCountView = root.findViewById(R.id.forum_rank_total_count);
        equalsView = root.findViewById(R.id.forum_rank_equals);
        contentLayout = root.findViewById(R.id.forum_rank_content);

    }

    /**
     * Each row is a vertical container holding the item layout and then a 1px divider. The holder
     * is stored as the container's tag so setModel can get it back with getTag.
     */
    private void addRow() {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ll.setOrientation(VERTICAL);

        View v = View.inflate(getContext(), R.layout.clcom_forum_topic_car_rank_item, null);
        View v2 = new View(getContext());
        v2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        v2.setBackgroundResource(R.color.clcom_divider);
        ll.addView(v);
        ll.addView(v2);
        ll.setTag(new CarRankHolder(ll, this));

        contentLayout.addView(ll);
    }


    /**
     * models must not be null, since its size is read unconditionally.
     */
    public void setModel(List<? extends ForumCarModel> models) {
        setVisibility(VISIBLE);
        totalCountView.setText("投票后查看结果");
        totalCountView.setText("共0票");
        statusView.setText("投票进行中");

        int itemCount = contentLayout.getChildCount();
        int needItemCount = models.size();
        // For example, 5 rows and 3 models give 2, so rows 3 and 4 are hidden. 2 rows and 4 models
        // give -2, so two rows are added. Hidden rows stay in the layout for later reuse.
        int diffCount = itemCount - needItemCount;
        if (diffCount < 0) {
            int diffMoreCount = 0 - diffCount;
            for (int i = 0; i < diffMoreCount; i++) {
                addRow();
            }
        } else if (diffCount > 0) {
            for (int i = 0; i < diffCount; i++) {
                View v = contentLayout.getChildAt(needItemCount + i);
                v.setVisibility(GONE);
            }
        }

        for (int i = 0; i < models.size(); i++) {
            View v = contentLayout.getChildAt(i);
            v.setVisibility(VISIBLE);
            CarRankHolder h = (CarRankHolder) v.getTag();
            ForumCarModel model = models.get(i);
            // The model is stored before binding, so later taps on this row use the newest car id.
            h.setModel(model);
            bindHolder(h, model);
        }

        // The listener is replaced on every call, so the compare action uses the latest list.
        equalsView.setOnClickListener(v -> openCompareByIds(models, v));
    }

    /**
     * Joins the car ids with commas in list order, so ids a, b and c become a,b,c, and then opens
     * the car comparison with that string.
     */
    private void openCompareByIds(List models, View v) {
        String ids = "";
        for (Object object : models) {
            ForumCarModel model = (ForumCarModel) object;
            if (TextUtils.isEmpty(ids)) {
                ids = model.getCar_id();
            } else {
                ids += "," + model.getCar_id();
            }
        }

        CarCompareLauncher.openCarCompare(getContext(), ids);
    }

    private static class CarRankHolder {
        CircleProgressBar progressBar;
        TextView progressText;
        TextView progressPercent;
        TextView progressPerson;
        ImageView iconView;
        TextView carSeries;
        TextView carTypeName;
        TextView carPriceName;
        View rootView;
        ImageView voteIcon;
        ForumCarModel carModel;

        CarRankHolder(ViewGroup vg, PreviewCarRankView view) {
            // The container's first child is the inflated item view, which takes row taps. The
            // divider after it gets no listener.
            rootView = vg.getChildAt(0);
            voteIcon = vg.findViewById(R.id.forum_rank_car_vote);
            progressBar = vg.findViewById(R.id.forum_rank_progress);
            progressText = vg.findViewById(R.id.forum_rank_progress_text);
            progressPercent = vg.findViewById(R.id.forum_rank_progress_percent);
            progressPerson = vg.findViewById(R.id.forum_rank_progress_person);
            iconView = vg.findViewById(R.id.forum_rank_icon);
            carSeries = vg.findViewById(R.id.forum_rank_car_series);
            carTypeName = vg.findViewById(R.id.forum_rank_car_type_name);
            carPriceName = vg.findViewById(R.id.forum_rank_car_price_name);
            iconView.setOnClickListener(v -> openCarStyleFromIcon(view, v));

            rootView.setOnClickListener(v -> openCarStyleFromRoot(view, v));
        }

        /**
         * Reads the car id from the current model at tap time, then opens that car's style page
         * through the URL opener.
         */
        private void openCarStyleFromIcon(PreviewCarRankView view, View v) {
            String carId = carModel.getCar_id();
            if (null == view.courierClient) {
                return;
            }

            UrlOpener.openUrl(v.getContext(), "autopaiwz://clchexingku/car/style/" + carId);
        }

        private void openCarStyleFromRoot(PreviewCarRankView view, View v) {
            String carId = carModel.getCar_id();
            if (null == view.courierClient) {
                return;
            }

            UrlOpener.openUrl(v.getContext(), "autopaiwz://clchexingku/car/style/" + carId);
        }

        public void setModel(ForumCarModel model) {
            this.carModel = model;
        }
    }

    private void bindHolder(CarRankHolder h, ForumCarModel model) {
        ImageLoader.displayImage(h.iconView.getContext(), new ImageRequest.ImageRequestBuilder().url(model.getSeries_logo()).into(h.iconView).placeholder(new ColorDrawable(0xFFE9E9E9)).build());

        // No vote results are shown here: the progress bar and its texts are hidden and the vote
        // icon is shown instead.
        h.progressPerson.setVisibility(GONE);
        h.progressPercent.setVisibility(GONE);
        h.progressBar.setVisibility(GONE);
        h.progressText.setVisibility(GONE);
        h.voteIcon.setVisibility(VISIBLE);

        h.carSeries.setText(model.getCar_series());
        h.carTypeName.setText(model.getCar_name());
        h.carPriceName.setText("点击查看报价");


        h.progressBar.setProgressColor(getResources().getColor(R.color.clcom_button_normal_gray));
        h.progressText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
        h.progressPercent.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
        h.progressPerson.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
    }
}
