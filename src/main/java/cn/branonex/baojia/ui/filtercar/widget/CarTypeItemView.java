/*
 * Shows one car-type filter option as a vertical pair of checkable views, an icon view and a label
 * view, inflated into this layout when it is constructed. bind copies an item's checked state,
 * name and icon onto those views and passes clicks to a callback from the caller. The callback
 * receives the item and both views, and it decides what a click changes. initViews runs in the
 * constructor before any bind, because bind throws if either view field is unset.
 */
package cn.branonex.baojia.ui.filtercar.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ConditionItem;

import com.dratetia.support.clutils.util.DensityUtils;

public final class CarTypeItemView extends LinearLayout {
    
    /**
     * Icon view; bind sets its left compound drawable from the item name.
     */
    private CheckedTextView drawableView;
    
    /**
     * Label view showing the item name; items with sub-lists also get a down arrow on its right.
     */
    private CheckedTextView textView;

    public CarTypeItemView(Context context) {
        super(context);
        this.initViews();
    }

    private final void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        // With attachToRoot true, inflate returns this view itself, so the two lookups below
        // search the children just added to this layout.
        View inflate = LayoutInflater.from(this.getContext()).inflate(R.layout.bj_widget_rank_item, (ViewGroup)this, true);
        View image = inflate.findViewById(R.id.ctv_img);
        Intrinsics.checkExpressionValueIsNotNull(image, "inflate.findViewById(R.id.ctv_img)");
        this.drawableView = (CheckedTextView)image;
        View text = inflate.findViewById(R.id.ctv_text);
        Intrinsics.checkExpressionValueIsNotNull(text, "inflate.findViewById(R.id.ctv_text)");
        this.textView = (CheckedTextView)text;
    }

    /**
     * Changes no model state: it sets both views' checked flags from item.isChecked() and passes
     * item, icon view and label view to onChecked on click, so any toggling or rebinding happens
     * in the callback.
     */
    public final void bind(final ConditionItem item,
            final Function3<? super ConditionItem, ? super CheckedTextView, ? super CheckedTextView, Unit> onChecked) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        Intrinsics.checkParameterIsNotNull(onChecked, "onChecked");
        CheckedTextView view = this.drawableView;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carDrawableView");
        }

        view.setChecked(item.isChecked());
        view = this.textView;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carTextView");
        }

        view.setChecked(item.isChecked());
        view = this.textView;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carTextView");
        }

        view.setText(item.getName());
        view = this.textView;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carTextView");
        }

        // The default colour selector is set on every bind, so a view reused for an item without
        // sub-lists does not keep the checked-colour selector from the branch below.
        view.setTextColor(ContextCompat.getColorStateList(this.getContext(), R.color.bj_selector_dark_blue));
        // A non-null sub-list marks an item that opens further choices: it gets a second colour
        // selector and a right-hand down arrow 3 dp from the text.
        if(item.getLists() != null) {
            view = this.textView;
            if(view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("carTextView");
            }

            view.setTextColor(ContextCompat.getColorStateList(this.getContext(), R.color.bj_selector_dark_blue_checked));
            view = this.textView;
            if(view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("carTextView");
            }

            view.setCompoundDrawablePadding(DensityUtils.dpToPx(3.0F));
            view = this.textView;
            if(view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("carTextView");
            }

            view.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, ContextCompat.getDrawable(this.getContext(), R.drawable.bj_svg_icon_condition_down_gray_wrapper), (Drawable)null);
        }

        view = this.drawableView;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carDrawableView");
        }

        int iconResId = this.getIconResId(item.getName());
        // getIconResId gives -1 for names outside its table; that case passes null, which removes
        // any left icon rather than looking up an invalid resource id.
        Drawable icon = iconResId == -1 ? null : ContextCompat.getDrawable(this.getContext(), iconResId);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, (Drawable)null, (Drawable)null, (Drawable)null);
        // Each bind replaces the previous listener, so a click always reports the item bound last.
        this.setOnClickListener((OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                onChecked.invoke(item, CarTypeItemView.this.drawableView, CarTypeItemView.this.textView);
            }
        }));
    }

    /** Maps a car type name to its filter icon, or -1 when there is none. */
    private final int getIconResId(String name) {
        if(name != null) {
            // Matching is exact and case-sensitive: "suv" or "SUV " falls to default and yields
            // -1.
            switch(name) {
                case "MPV":
                    return R.drawable.bj_selector_filter_mpv;
                case "SUV":
                    return R.drawable.bj_selector_filter_suv;
                case "微面":
                    return R.drawable.bj_selector_filter_minibus;
                case "皮卡":
                    return R.drawable.bj_selector_filter_pickup;
                case "跑车":
                    return R.drawable.bj_selector_filter_sports;
                case "轿车":
                    return R.drawable.bj_selector_filter_saloon;
                case "新能源":
                    return R.drawable.bj_selector_filter_ev;
                case "豪华品牌":
                    return R.drawable.bj_selector_filter_limousine;
                default:
                    break;
            }
        }
        return -1;
    }
}
