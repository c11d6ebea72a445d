/*
 * Shows phone top-up price tiers as text tags in a flow layout and tracks a single selection.
 * setDataRefresh stores the list and hands it to setItems, and the binder installed by every
 * constructor styles each tag from the shared prices, optionEnabled and selectedPosition state.
 * When options are enabled, user clicks and automatic performClick calls during binding both go
 * through selectOption. selectOption restyles the previously selected tag and the new one, sets
 * the Price selected flags to -1 and 1, and notifies the SelectedListener.
 */
package com.dratetia.module.carservice.ui.fragment.telephone_top_up.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CarServiceTelephoneTopUpProviderModel;
import com.dratetia.module.carservice.widget.TagFlowLayout;

import java.util.List;

public class TelephonePayOptionView extends TagFlowLayout<CarServiceTelephoneTopUpProviderModel.Price> {

    /**
     * The binder reads items by position from this list, so it must be set through setDataRefresh
     * before tags are bound.
     */
    private List<CarServiceTelephoneTopUpProviderModel.Price> prices;
    private CarServiceTelephoneTopUpProviderModel.Price selectedPrice;

    /**
     * 0 draws gray, non-clickable tags; 1 makes tags clickable and selectable.
     */
    private int optionEnabled = 0;
    /**
     * -1 means nothing is selected yet; it is reset to -1 only when a non-empty list arrives.
     */
    private int selectedPosition = -1;
    private TextView selectedView;
    private TelephonePayOptionView.SelectedListener selectedListener;

    public TelephonePayOptionView(Context context) {
        super(context);
        initScreenWidth();
    }

    public TelephonePayOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth();
    }

    public TelephonePayOptionView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initScreenWidth();
    }

    private void initScreenWidth() {
        setBinder((view, position, price) -> {
            // The item comes from the stored list by position, not from the price argument the
            // binder receives.
            CarServiceTelephoneTopUpProviderModel.Price item = prices.get(position);

            if (optionEnabled == 0) {
                // Order type 56 tags show two lines: the top-up amount, then a smaller
                // description.
                if (item.getOrder_type() == 56) {
                    view.setText(buildSizedSpan(item.getTopup(), item.getDesc()));
                } else {
                    view.setText(item.getTopup());
                }
                view.setTextColor(getResources().getColor(R.color.clcs_text_light));
                view.setBackground(getResources().getDrawable(R.drawable.clcarservice_shape_gray_rect_stroke));
                view.setClickable(false);
            } else {
                view.setClickable(true);

                // A Price already flagged as selected is restored through selectOption, which also
                // fires the listener.
                if (item.getSelected() == 1) {
                    view.setText(item.getTopup());
                    selectOption(view, position, item);
                } else {
                    view.setText(item.getTopup());
                    view.setTextColor(getResources().getColor(R.color.clcs_text_black));
                    view.setBackground(getResources().getDrawable(R.drawable.clcarservice_shape_gray_rect_stroke));
                }

                view.setOnClickListener(view1 -> onOptionClick(position, item, view1));

                // Binding a type 56 tag clicks it, so it becomes the selection through
                // onOptionClick.
                if (item.getOrder_type() == 56) {
                    view.setText(buildSizedSpan(item.getTopup(), item.getDesc()));
                    view.performClick();
                }

                // When binding position 0 while selectedPosition is -1 or 0, the first tag is
                // clicked. For example, right after a refresh selectedPosition is -1, so tag 0 is
                // selected and selectedPosition becomes 0.
                if (position == 0 && selectedPosition <= 0) {
                    view.performClick();
                }
            }
        });
    }

    private void onOptionClick(int position, CarServiceTelephoneTopUpProviderModel.Price price, View v) {
        selectOption((TextView) v, position, price);
    }

    /**
     * For topup "A" and desc "B" the text is "A\nB"; the span runs from index 2 to 3 and sets that
     * text to 12dp because dip is true.
     */
    private Spannable buildSizedSpan(String topup, String desc) {
        String nf = topup + "\n";
        Spannable spannable = new SpannableStringBuilder(nf + desc);
        spannable.setSpan(new AbsoluteSizeSpan(12, true), nf.length(), spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * Same layout as buildSizedSpan, and the description also gets a fixed color; used when a type
     * 56 tag loses the selection.
     */
    private Spannable buildHighlightedSpan(String topup, String desc) {
        String nf = topup + "\n";
        Spannable spannable = new SpannableStringBuilder(nf + desc);
        spannable.setSpan(new AbsoluteSizeSpan(12, true), nf.length(), spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6666")), nf.length(), spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * Maps the flag onto optionEnabled (1 or 0), which the binder checks for every tag.
     */
    public void setOptionEnable(boolean enable) {
        if (enable) {
            optionEnabled = 1;
        } else {
            optionEnabled = 0;
        }
        setItems(null);
    }

    /**
     * A null or empty list keeps the previous selectedPrice and selectedPosition; only a non-empty
     * list clears them.
     */
    public void setDataRefresh(List<CarServiceTelephoneTopUpProviderModel.Price> prices) {
        if (prices != null && prices.size() != 0) {
            selectedPrice = null;
            selectedPosition = -1;
        }
        this.prices = prices;
        setItems(prices);
    }

    public void setSelectedListener(TelephonePayOptionView.SelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * The view passed in must be the tag bound to the given price, because it is styled and kept
     * as selectedView.
     */
    public void selectOption(TextView view, int position, CarServiceTelephoneTopUpProviderModel.Price price) {
        selectedPosition = position;

        /*
         * 如果之前有选中项，恢复之前项的默认选中样式
         *
         * */
        if (selectedView != null) {
            selectedView.setTextColor(getResources().getColor(R.color.clcs_text_black));
            selectedView.setBackgroundResource(R.drawable.clcarservice_shape_gray_rect_stroke);

            // A deselected type 56 tag keeps its two-line text, with the description in the
            // highlight color.
            if (selectedPrice != null && selectedPrice.getOrder_type() == 56) {
                selectedView.setText(buildHighlightedSpan(selectedPrice.getTopup(), selectedPrice.getDesc()));
            }
        }

        /*
         * 设置选中项的样式
         *
         * */
        selectedView = view;
        // The new selection gets only the sized span, with no colored description, so the white
        // text color below covers both lines.
        if (price.getOrder_type() == 56) {
            view.setText(buildSizedSpan(price.getTopup(), price.getDesc()));
        }
        selectedView.setTextColor(getResources().getColor(R.color.clcs_white));
        selectedView.setBackgroundResource(R.drawable.clcarservice_shape_blue_rect_solid);
        if (selectedPrice != null) {
            /*
             * 如果选中了其他条目，解除之前的选中状态
             * 即将selected设置为-1
             * */
            selectedPrice.setSelected(-1);
        }
        price.setSelected(1);
        /*
         * 将选中的价格档位设置为本条目数据
         *
         * */
        selectedPrice = price;
        // Fires for every selection, including the automatic ones made while binding.
        if (selectedListener != null) {
            selectedListener.selectedButton(view, position, price);
        }
    }

    public interface SelectedListener {
        /**
         * Receives the tag view, its position and the chosen Price.
         */
        void selectedButton(View v, int position, CarServiceTelephoneTopUpProviderModel.Price price);
    }
}
