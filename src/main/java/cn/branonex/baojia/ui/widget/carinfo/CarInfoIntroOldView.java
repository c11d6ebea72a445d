/*
 * Builds the older-style header card for a car series. `initViews` inflates the layout, caches its
 * children and wires the cover tap once. `bind` fills the hot tag, the config link, prices,
 * entrance buttons and the cover image from a `SeriesDetail` on every call. The cover's height is
 * recomputed per bind from a size parsed out of the cover photo string, and missing market data is
 * shown as fixed zero values instead of keeping older text.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.event.FilterBuilder;
import cn.branonex.baojia.R;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.model.ShortTipsModel;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.utils.ImageUrlUtils;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.widget.HotTagView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.support.clutils.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CarInfoIntroOldView extends LinearLayout {

    /**
     * Root returned by inflate with `attachToRoot` true, which is this view itself.
     */
    private View inflatedView;

    private View imageLayout;
    private ImageView carImage;
    private TextView picCountText;
    private TextView referencePriceText;
    private TextView guidePriceText;
    private LinearLayout buttonLayout;
    private HotTagView hotTagView;
    /**
     * Light-gray fill shown in the cover image until Glide delivers the photo.
     */
    private ColorDrawable placeholderDrawable = new ColorDrawable(0xffe9e9e9);
    /**
     * Glide manager tied to this view's context, created in `initViews` and used by `bind` to load
     * the cover.
     */
    RequestManager requestManager;
    private LinearLayout configLayout;
    private TextView configText;

    public CarInfoIntroOldView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        requestManager = Glide.with(getContext());
        inflatedView = LayoutInflater.from(getContext()).inflate(
                R.layout.bj_carinfo_introduce_list_head_old, this, true);
        imageLayout = inflatedView.findViewById(R.id.bj_carinfo_introduction_img_layout);
        configLayout = inflatedView.findViewById(R.id.ll_car_config);
        configText = inflatedView.findViewById(R.id.tv_config);
        hotTagView = inflatedView.findViewById(R.id.hot_View);
        carImage = (ImageView) inflatedView.findViewById(R.id.bj_carinfo_introduction_img);
        picCountText = (TextView) inflatedView.findViewById(R.id.bj_carinfo_introduction_img_count);
        referencePriceText = (TextView) inflatedView
                .findViewById(R.id.bj_carinfo_introduction_reference_price);
        guidePriceText = (TextView) inflatedView.findViewById(R.id.bj_carinfo_introduction_guide_price);
        buttonLayout = (LinearLayout) inflatedView.findViewById(R.id.bj_carinfo_introduction_button_layout);

        // Wired once here because the handler does not depend on the bound detail; it posts the
        // same filter event the newer header's cover tap posts.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FilterBuilder().setType(14200).setKeyword("3"));
                EventLogger.logEventWithValue(getContext(), "604_chexi", "封面图片");
            }
        });
    }

    /**
     * `detail` must be non-null, since the first line dereferences it. `series_id` is not read
     * here; `car_id` goes to the config screen. Each section resets its own visibility or
     * contents, so the method can run again for new data.
     */
    public void bind(final SeriesDetail detail, final String series_id, final String car_id) {
        ShortTipsModel shortTipsModel = detail.getShorttips();

        // With tips present but an empty title, the tag is hidden.
        if (shortTipsModel != null && !TextUtils.isEmpty(shortTipsModel.title)) {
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
        // Only the exact string "1" enables the config link; any other value, including null,
        // hides the label.
        if (TextUtils.equals(detail.getSee_button_status(), "1")) {
            configLayout.setClickable(true);
            configLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithValue(getContext(), "604_chexi", "查看参数");
                    BaojiaContainerActivity.startCarConfig(v.getContext(), car_id, null, null);
                }
            });
            configText.setVisibility(View.VISIBLE);
        } else {
            // Only the clickable flag is cleared; a listener from an earlier bind stays attached
            // to the view.
            configLayout.setClickable(false);
            configText.setVisibility(View.GONE);
        }

        MarketAttribute marketAttribute = detail.getMarket_attribute();
        // Without market attributes, both texts fall back to fixed zero values rather than keeping
        // text from an earlier bind.
        if (marketAttribute != null) {
            referencePriceText.setText(marketAttribute.getDealer_price());
            guidePriceText.setText(String.format("指导价 %s", marketAttribute.getOfficial_refer_price()));
        } else {
            referencePriceText.setText("0");
            guidePriceText.setText("指导价 0万");
        }
        List<SeriesDetail.TopPriceButton> buttonList = detail.getEntranceList();
        if (buttonList != null && !buttonList.isEmpty()) {
            // Clearing first keeps a rebind from stacking a second set of buttons after the first.
            buttonLayout.removeAllViews();
            buttonLayout.setVisibility(VISIBLE);

            for (int i = 0; i < buttonList.size(); i++) {
                final SeriesDetail.TopPriceButton item = buttonList.get(i);
                if (item != null) {
                    final View itemLayout = LayoutInflater.from(getContext()).inflate(
                            R.layout.bj_carinfo_introduce_list_head_button, null);
                    TextView itemNameText = (TextView) itemLayout.findViewById(R.id.bj_carinfo_introduction_head_button_name);
                    TextView itemDescribeText = (TextView) itemLayout
                            .findViewById(R.id.bj_carinfo_introduction_head_button_describe);

                    if (TextUtils.isEmpty(item.subTitle)) {
                        itemDescribeText.setVisibility(View.GONE);
                    } else {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                                item.subTitle);
                        if (item.hText != null) {
                            for (String hotText : item.hText) {
                                // Only the first occurrence of each hot phrase is colored, because
                                // `indexOf` returns the earliest match.
                                if (item.subTitle.contains(hotText)) {
                                    try {
                                        int index = item.subTitle.indexOf(hotText);
                                        int end = index + hotText.length();
                                        // An `hColor` that `Color.parseColor` rejects throws here,
                                        // and the empty catch skips only that span.
                                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(item.hColor));
                                        spannableStringBuilder.setSpan(foregroundColorSpan, index, end,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } catch (Throwable e) {
                                    }
                                }
                            }
                        }
                        itemDescribeText.setText(spannableStringBuilder);
                        itemDescribeText.setVisibility(VISIBLE);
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

                    // Zero width with weight 1 gives every button an equal share of the row's
                    // width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    buttonLayout.addView(itemLayout, params);

                    // A divider follows every entry except the one at the last index, keeping
                    // dividers between buttons.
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
            buttonLayout.setVisibility(GONE);
        }
        {
            // The cover's natural size comes from parsing the cover photo string; the view is then
            // fixed at 150dp wide and scaled to keep that aspect ratio.
            ImageSize size = ImageUrlUtils.parseImageSize(detail.getCoverPhoto());

            int imageW = DensityUtils.dpToPx(150.0f);
            // Example: at density 2, `imageW` is 300 pixels, so a 600x400 cover gives a scale of
            // 0.5 and `imageH` of 200.
            float scale = imageW * 1.0f / size.width;
            int imageH = (int) (scale * size.height);

            // Adjusts the params the ImageView already received from inflation, so the new size
            // replaces the layout's own.
            ViewGroup.LayoutParams params = carImage.getLayoutParams();

            params.width = imageW;
            // Use a 3:2 ratio when the cover's size is unknown
            params.height = imageH == 0 ? params.width * 2 / 3 : imageH;
            carImage.setLayoutParams(params);

            // Loaded after the size is set so the placeholder already fills the final frame.
            requestManager.load(detail.getCoverPhoto()).placeholder(placeholderDrawable).into(carImage);
        }

        // Shows the group count followed by a unit suffix, e.g. 12 gives "12张".
        picCountText.setText(String.format("%s张", detail.getPic_group_count()));
    }

}
