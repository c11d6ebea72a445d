/*
 * Builds the newer-style header card for a car series. `init` inflates the layout, caches its
 * child views and sizes the cover area once from the screen width. `bind` then fills those views
 * from a `SeriesDetail` each time it is called. Optional sections (new-energy figures, VR button,
 * hot tag, entrance buttons) are switched by visibility, and the entrance row is rebuilt from
 * scratch. Each click listener logs an event and then either routes to a URL through `UrlRouter`
 * or posts a `FilterBuilder` on the default `EventBus`; listeners capture the detail from the
 * latest `bind`, so each rebind replaces what earlier clicks would open.
 */
package cn.branonex.baojia.ui.widget.carinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.baojia.event.FilterBuilder;
import cn.branonex.baojia.R;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.model.ShortTipsModel;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.widget.HotTagView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.support.clutils.util.DeviceInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CarInfoIntroNewView extends LinearLayout {

    /**
     * Light-gray fill shown in the cover `ImageView` until Glide delivers the photo; one instance
     * is shared by every load.
     */
    private ColorDrawable placeholderDrawable = new ColorDrawable(0xffe9e9e9);
    /**
     * Glide manager tied to this view's context, created in `init` and used at the end of `bind`
     * for the cover photo.
     */
    RequestManager requestManager;
    /**
     * Screen width in pixels, read once in `init`; the cover area's size is derived from it and
     * does not follow later width changes.
     */
    int contentWidth = 0;

    private View headView;
    private LinearLayout buttonLayout;
    private HotTagView hotTagView;
    private ImageView carImage;
    private TextView carTitle;
    private TextView carIntro;
    private TextView guidePrice;
    private TextView guidePriceContent;
    private RelativeLayout contentLayout;
    private TextView askPriceButton;
    private TextView vrButton;
    private TextView picButton;
    private TextView picCount;
    private LinearLayout energyLayout;
    private LinearLayout mileLayout;
    private LinearLayout chargeLayout;
    private LinearLayout yearLayout;
    private TextView chargeText;
    private TextView yearText;
    private TextView mileText;
    private TextView subsidyText;

    public CarInfoIntroNewView(Context context) {
        super(context);
        init();

    }

    private void init() {
        requestManager = Glide.with(getContext());
        contentWidth = DeviceInfo.getScreenWidth(getContext());
        // With `attachToRoot` true, inflate returns this view itself, so `headView.findViewById`
        // and the plain `findViewById` calls below search the same tree.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.bj_carinfo_introduce_list_head_new, this, true);
        buttonLayout = headView.findViewById(R.id.bj_carinfo_introduction_button_layout);
        hotTagView = headView.findViewById(R.id.hot_View);
        carImage = findViewById(R.id.car_img);
        carTitle = findViewById(R.id.car_title);
        carIntro = findViewById(R.id.car_intro);
        guidePrice = findViewById(R.id.guide_price);
        guidePriceContent = findViewById(R.id.guide_price_content);
        contentLayout = findViewById(R.id.rl_content);
        askPriceButton = findViewById(R.id.ask_price_button);
        vrButton = findViewById(R.id.tv_vr);
        picButton = findViewById(R.id.tv_pic);
        picCount = findViewById(R.id.pic_count);
        energyLayout = findViewById(R.id.ll_energy);
        mileLayout = findViewById(R.id.ll_mile);
        chargeLayout = findViewById(R.id.ll_charge);
        yearLayout = findViewById(R.id.ll_year);
        mileText = findViewById(R.id.tv_mile);
        chargeText = findViewById(R.id.tv_charge);
        yearText = findViewById(R.id.tv_year);
        subsidyText = findViewById(R.id.tv_subsidy);

        // The cover area spans the screen width with a 300:160 aspect ratio
        int width = contentWidth;
        // Example: on a 1080-pixel-wide screen, 160.0 / 300 * 1080 gives 576 pixels; the double
        // literal keeps the fraction that integer 160 / 300 would truncate to 0.
        int height = (int) (160.0 / 300 * width);
        LayoutParams layoutParams = new LayoutParams(width, height);

        contentLayout.setLayoutParams(layoutParams);

    }


    /**
     * Fills the header from `detail`; a null detail returns before any view is touched, leaving
     * the previous contents on screen. `series_id` is not read here, while `car_id` is handed to
     * the router by the VR button. Repeated calls work because each section either resets its
     * visibility or rebuilds its children.
     */
    public void bind(SeriesDetail detail, final String series_id, final String car_id) {
        if (detail == null) {
            return;
        }
        // The new-energy row needs both the flag string equal to "1" and a non-null attribute
        // object; otherwise the whole row is hidden.
        if (TextUtils.equals(detail.is_new_energy, "1") && detail.new_energy_attribute != null) {
            energyLayout.setVisibility(View.VISIBLE);
            mileText.setText(detail.new_energy_attribute.must_mileageconstant);
            // Joins the fast-charge bounds as a range, e.g. 0.5 and 1 become "0.5~1";
            // `String.format` renders a null bound as "null".
            chargeText.setText(String.format("%s~%s", detail.new_energy_attribute.min_fast_chargetime, detail.new_energy_attribute.max_fast_chargetime));
            yearText.setText(detail.new_energy_attribute.battery_warranty);
            subsidyText.setText(detail.subsidy_title);
            subsidyText.setOnClickListener((v) -> openSubsidyUrl(detail, v));
        } else {
            energyLayout.setVisibility(View.GONE);
        }
        carTitle.setText(detail.getAliasName());
        // Shows the gallery position as the first of the group count, e.g. 12 groups give "1/12".
        picCount.setText(String.format("1/%s", detail.getPic_group_count()));
        // Without market attributes, the level and price texts keep whatever the layout or an
        // earlier bind put there.
        if (detail.getMarket_attribute() != null) {
            carIntro.setText(detail.getMarket_attribute().getCar_level_name());
            guidePriceContent.setText(detail.getMarket_attribute().getOfficial_refer_price());
        }
        // The listener reads `detail.getTopPriceButton()` at click time, not at bind time.
        askPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithValue(getContext(), "604_chexi", "询价按钮点击");
                UrlRouter.openUrl(v.getContext(), detail.getTopPriceButton().link, null);
            }
        });
        // The button is hidden without a VR url and shown again when a later bind has one.
        if (TextUtils.isEmpty(detail.getVrurl())) {
            vrButton.setVisibility(View.GONE);
        } else {
            vrButton.setVisibility(View.VISIBLE);
        }
        vrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithValue(getContext(), "604_chexi", "VR icon点击");
                Bundle bundle = new Bundle();
                // The VR script text travels in the extras bundle under the same key the entrance
                // buttons use for theirs.
                bundle.putString("extra_inject_js", detail.jvrtexts);
                UrlRouter.openUrlWithExtras(v.getContext(), detail.getVrurl(), car_id, bundle);
            }
        });

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cover and the picture icon post the same filter event, so either tap reaches
                // the same handler; they differ only in the logged value.
                EventBus.getDefault().post(new FilterBuilder().setType(14200).setKeyword("3"));
                EventLogger.logEventWithValue(getContext(), "604_chexi", "封面图片");
            }
        });

        picButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FilterBuilder().setType(14200).setKeyword("3"));
                EventLogger.logEventWithValue(getContext(), "604_chexi", "图片icon点击");
            }
        });

        ShortTipsModel shortTipsModel = detail.getShorttips();
        // Tips with an empty title still make the tag visible but leave its text, style and link
        // as they were.
        if (shortTipsModel != null) {
            hotTagView.setVisibility(View.VISIBLE);
            String text = shortTipsModel.title;
            if (!TextUtils.isEmpty(text)) {
                String tagText = shortTipsModel.firstword;
                hotTagView.setHotTagStyle(tagText, "#ffffff", "#ff6868");
                hotTagView.setHotContentText(text);
                hotTagView.setJumpUrl(shortTipsModel.url);
            }
        } else {
            hotTagView.setVisibility(View.GONE);
        }

        List<SeriesDetail.TopPriceButton> buttonList = detail.getEntranceList();
        if (buttonList != null && !buttonList.isEmpty()) {
            // Clearing first keeps a rebind from stacking a second set of buttons after the first.
            buttonLayout.removeAllViews();
            buttonLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < buttonList.size(); i++) {
                final SeriesDetail.TopPriceButton item = buttonList.get(i);
                if (item != null) {
                    // Inflated without a parent, so the layout's own root params are dropped; the
                    // weighted params added below size it instead.
                    final View itemLayout = LayoutInflater.from(getContext()).inflate(R.layout.bj_carinfo_introduce_list_head_button, null);
                    TextView itemNameText = itemLayout.findViewById(R.id.bj_carinfo_introduction_head_button_name);
                    TextView itemDescribeText = itemLayout
                            .findViewById(R.id.bj_carinfo_introduction_head_button_describe);

                    if (TextUtils.isEmpty(item.subTitle)) {
                        itemDescribeText.setVisibility(View.GONE);
                    } else {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                                item.subTitle);
                        // Each hot phrase found in the subtitle gets the item's highlight color,
                        // but only its first occurrence is colored, since `indexOf` stops at the
                        // first match.
                        if (item.hText != null) {
                            for (String hotText : item.hText) {
                                if (item.subTitle.contains(hotText)) {
                                    try {
                                        int index = item.subTitle.indexOf(hotText);
                                        int end = index + hotText.length();
                                        // An `hColor` that `Color.parseColor` rejects throws here,
                                        // and the empty catch skips just that span, leaving the
                                        // phrase in the default color.
                                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(item.hColor));
                                        spannableStringBuilder.setSpan(foregroundColorSpan, index, end,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } catch (Throwable e) {
                                    }
                                }
                            }
                        }
                        itemDescribeText.setText(spannableStringBuilder);
                        itemDescribeText.setVisibility(View.VISIBLE);
                    }
                    itemNameText.setText(item.title);

                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_inject_js", item.jtexts);
                            UrlRouter.openUrlWithExtras(v.getContext(), item.link, "", bundle);
                            // The analytics value falls back to the button title when `link_from`
                            // is empty.
                            if (TextUtils.isEmpty(item.link_from)) {
                                EventLogger.logEventWithValue(getContext(), "625_chexirk", item.title);
                            } else {
                                EventLogger.logEventWithValue(getContext(), "625_chexirk", item.link_from);
                            }
                        }
                    });

                    // Zero width with weight 1 makes every button take an equal share, e.g. three
                    // buttons each get a third of the width left after the 1-pixel dividers.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    buttonLayout.addView(itemLayout, params);

                    // A 1-pixel divider follows every entry except the one at the last index, so
                    // dividers sit between buttons rather than after the row.
                    if (i < buttonList.size() - 1) {
                        View divider = new View(getContext());
                        params = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
                        divider.setBackground(getResources().getDrawable(R.color.bj_gray_es_divider));
                        divider.setLayoutParams(params);
                        buttonLayout.addView(divider);
                    }
                }
            }
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
        // Loaded last, after text and buttons are set; the gray placeholder fills the image until
        // the request completes.
        requestManager.load(detail.getCoverPhoto()).placeholder(placeholderDrawable).into(carImage);

    }

    /**
     * Static, so it depends only on its arguments; the lambda in `bind` passes the bound detail
     * and the clicked view.
     */
    private static void openSubsidyUrl(SeriesDetail detail, View v) {
        UrlRouter.openUrl(v.getContext(), detail.subsidy_url, "");
    }
}
