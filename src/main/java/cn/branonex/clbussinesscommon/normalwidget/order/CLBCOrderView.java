/*
 * Builds a vertical list of order services, each made of a grey band, a blue title and its item
 * rows, and keeps a running total of the amounts that count toward the price. setData clears the
 * view, resets the total, adds rows through addItemRow and then reports the total to
 * moneyChangeCallBack. Map rows add their value at once. Radio rows get a check box whose listener
 * adds or removes the value through adjustCheckedAmount, then reports the new total and the item's
 * key, value and checked state. A row with tips opens an info dialog when its title is tapped.
 */
package cn.branonex.clbussinesscommon.normalwidget.order;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.branonex.clbussinesscommon.R;
import cn.branonex.clbussinesscommon.model.OrderItem;
import cn.branonex.clbussinesscommon.model.OrderService;

import com.dratetia.libraries.clui.dialog.CommonDialogFragment;
import com.dratetia.support.clutils.util.DensityUtils;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public final class CLBCOrderView extends LinearLayout {
    /**
     * 16 dp in pixels, converted once here and reused for title padding and line margins.
     */
    private final int padding;
    /**
     * Reset only by setData, then raised by map rows while they are built and moved up or down by
     * radio boxes as they toggle. Each step is done in BigDecimal, but the result is stored back
     * as a double.
     */
    private double totalPrice;
    /**
     * Receives the total at the end of setData and after every toggle of a radio box; when it is
     * null, nobody is told.
     */
    private Function1<? super Double, Unit> moneyChangeCallBack;
    /**
     * Receives key, value and new checked state on each toggle of a radio box that has a listener.
     */
    private Function3<? super String, ? super String, ? super Boolean, Unit> checkChangeCallBack;

    /**
     * This accessor and updateCheckedAmount let the anonymous listeners below reach the private
     * total and adjustCheckedAmount.
     */
    public static final double getTotalPrice(CLBCOrderView view) {
        return view.totalPrice;
    }

    public static final void updateCheckedAmount(CLBCOrderView view, CheckBox checkBox, String value) {
        view.adjustCheckedAmount(checkBox, value);
    }

    public CLBCOrderView(Context context) {
        // Mask 6 sets bits 2 and 4, so attributeSet becomes null and the style int becomes 0.
        this(context, null, 0, 6, null);
    }

    public CLBCOrderView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributeSet and only sets the style int to 0.
        this(context, attributeSet, 0, 4, null);
    }

    // bits of mask mark the arguments that take their default value
    public CLBCOrderView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    public CLBCOrderView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        setOrientation(LinearLayout.VERTICAL);
        this.padding = DensityUtils.dpToPx(16.0f);
    }

    public final Function1<Double, Unit> getMoneyChangeCallBack() {
        // The unchecked cast only narrows the stored wildcard type for callers.
        return (Function1<Double, Unit>) moneyChangeCallBack;
    }

    public final void setMoneyChangeCallBack(Function1<? super Double, Unit> function1) {
        this.moneyChangeCallBack = function1;
    }

    public final Function3<String, String, Boolean, Unit> getCheckChangeCallBack() {
        return (Function3<String, String, Boolean, Unit>) checkChangeCallBack;
    }

    public final void setCheckChangeCallBack(Function3<? super String, ? super String, ? super Boolean, Unit> function3) {
        this.checkChangeCallBack = function3;
    }

    /**
     * Replaces all content. A null list leaves the view empty with a total of 0, and that 0 is
     * still reported.
     */
    public final void setData(List<OrderService> orderService) {
        removeAllViews();
        // Reset before rebuilding, because map rows and default-checked radio rows add into the
        // total during addItemRow.
        totalPrice = 0.0d;
        if (orderService != null) {
            Iterator<OrderService> it = orderService.iterator();
            while (it.hasNext()) {
                OrderService addItem = it.next();
                // Every service starts with a 12 dp band, the first one included, so the list
                // opens with a gap.
                addView(getDivider());
                TextView titleView = getTitleView();
                titleView.setText(addItem.getTitle());
                addView(titleView);
                List<OrderItem> items = addItem.getItems();
                if (items != null) {
                    // The index restarts at 0 for each service, so addItemRow adds no thin line
                    // before a service's first row. The negative check throws if the counter ever
                    // wraps past Integer.MAX_VALUE.
                    int i = 0;
                    for (Object obj : items) {
                        int index = i + 1;
                        if (i < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        addItemRow(i, (OrderItem) obj);
                        i = index;
                    }
                }
            }
        }
        // Reported once after all rows exist, so it includes amounts added by map rows and by
        // radio rows checked by default.
        Function1<? super Double, Unit> function1 = this.moneyChangeCallBack;
        if (function1 != null) {
            Unit unit = function1.invoke(this.totalPrice);
        }
    }

    private final void addItemRow(int index, final OrderItem item) {
        // A thin inset line separates rows within one service; the first row gets none.
        if (index > 0) {
            addView(getLine());
        }
        // Inflated with this view as parent only to get fitting layout params; the row is attached
        // at the end with addView.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.clbc_order_view, this, false);
        View findViewById = inflate.findViewById(R.id.clbc_order_view_name);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.clbc_order_view_name)");
        final TextView name = (TextView) findViewById;
        View findViewById2 = inflate.findViewById(R.id.clbc_order_view_sub_name);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.clbc_order_view_sub_name)");
        TextView subName = (TextView) findViewById2;
        View findViewById3 = inflate.findViewById(R.id.clbc_order_view_money);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.clbc_order_view_money)");
        TextView money = (TextView) findViewById3;
        View findViewById4 = inflate.findViewById(R.id.clbc_order_view_check_box);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.clbc_order_view_check_box)");
        final CheckBox checkBox = (CheckBox) findViewById4;
        name.setText(item.getTitle());
        subName.setText(item.getSubtitle());
        TextView textView = subName;
        String subtitle = item.getSubtitle();
        // 8 and 0 are View.GONE and View.VISIBLE, so a null or blank subtitle hides the second
        // text line.
        textView.setVisibility((subtitle == null || StringsKt.isBlank(subtitle)) ? 8 : 0);
        money.setText(item.getText());
        String tips = item.getTips();
        // A non-blank tip puts a question icon at the title's end and makes the title open a
        // dialog.
        if (!(tips == null || StringsKt.isBlank(tips))) {
            name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.clbc_svg_quesition, 0);
            name.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    Context context = CLBCOrderView.this.getContext();
                    // The dialog needs a FragmentManager, so a tap does nothing when the context
                    // is not a FragmentActivity.
                    if (context instanceof FragmentActivity) {
                        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
                        CommonDialogFragment.Builder titleEnabled = builder.setTitleEnabled(false);
                        CommonDialogFragment.Builder negativeButtonEnabled = titleEnabled.setNegativeButtonEnabled(false);
                        String dialogText = item.getTips();
                        // The tip is read again at tap time, and null is shown as empty text.
                        CommonDialogFragment.Builder content = negativeButtonEnabled.setContent(dialogText == null ? "" : dialogText);
                        NoOpClickListener INSTANCE = NoOpClickListener.INSTANCE;
                        // The button's listener is NoOpClickListener, so tapping it runs no extra
                        // action.
                        CommonDialogFragment.Builder positiveButton = content.setPositiveButton("知道了", INSTANCE);
                        FragmentManager supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                        positiveButton.show(supportFragmentManager);
                    }
                }
            });
        } else {
            // Leaves the title with no end icon and not clickable.
            name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            name.setClickable(false);
        }
        String type = item.getType();
        if (type != null) {
            // Each hash case is confirmed with equals, so only the exact strings "map" and "radio"
            // act. A null or other type leaves the box as the layout sets it and adds nothing.
            switch (type.hashCode()) {
                case 107868:
                    if (type.equals("map")) {
                        // Map rows never show a check box. With compute set, their value counts at
                        // once: a total of 0 with values "12.5" and "7.5" gives 20.0.
                        checkBox.setVisibility(View.GONE);
                        if (item.getCompute()) {
                            // new BigDecimal(String) throws on null or non-numeric text, so a
                            // compute row's value must parse as a number.
                            this.totalPrice = new BigDecimal(this.totalPrice).add(new BigDecimal(item.getValue())).doubleValue();
                            break;
                        }
                    }
                    break;
                case 108270587:
                    if (type.equals("radio")) {
                        // Radio rows always show the box. Only compute rows get a listener and a
                        // default state, so other radio boxes toggle without touching the total.
                        checkBox.setVisibility(View.VISIBLE);
                        if (item.getCompute()) {
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                                    CheckBox box = checkBox;
                                    String value = item.getValue();
                                    if (value == null) {
                                        value = "";
                                    }
                                    // The total changes before either callback runs, so
                                    // moneyChangeCallBack already sees the new amount.
                                    CLBCOrderView.updateCheckedAmount(CLBCOrderView.this, box, value);
                                    Function1<Double, Unit> moneyChangeCallBack = CLBCOrderView.this.getMoneyChangeCallBack();
                                    if (moneyChangeCallBack != null) {
                                        Unit unit = moneyChangeCallBack.invoke(Double.valueOf(CLBCOrderView.getTotalPrice(CLBCOrderView.this)));
                                    }
                                    Function3<String, String, Boolean, Unit> checkChangeCallBack = CLBCOrderView.this.getCheckChangeCallBack();
                                    if (checkChangeCallBack != null) {
                                        // A null key or value is passed as an empty string, so
                                        // this callback never gets null text.
                                        String key = item.getKey();
                                        if (key == null) {
                                            key = "";
                                        }
                                        String value2 = item.getValue();
                                        Unit unit2 = checkChangeCallBack.invoke(key, value2 != null ? value2 : "", Boolean.valueOf(isChecked));
                                    }
                                }
                            });
                            // The listener is attached before this call. If setChecked changes the
                            // box's state, the listener fires at once during setData: the value is
                            // counted and both callbacks run before setData's final report.
                            checkBox.setChecked(item.getDefaultStatus());
                            break;
                        }
                    }
                    break;
            }
        }
        addView(inflate);
    }

    // the checkbox tag marks whether its value is already counted in totalPrice
    private final void adjustCheckedAmount(CheckBox checkBox, String value) {
        // The tag makes repeated events harmless. With a total of 30 and value "5": check gives 35
        // and sets the tag to true; checking again keeps 35; uncheck gives 30 and clears the tag.
        if (checkBox.isChecked()) {
            if (checkBox.getTag() == null) {
                this.totalPrice = new BigDecimal(this.totalPrice).add(new BigDecimal(value)).doubleValue();
                checkBox.setTag(true);
                return;
            }
            return;
        }
        // Only a tag equal to true counts as already added, so unchecking a box that was never
        // counted leaves the total alone.
        if (Intrinsics.areEqual(checkBox.getTag(), true)) {
            this.totalPrice = new BigDecimal(this.totalPrice).subtract(new BigDecimal(value)).doubleValue();
            checkBox.setTag(null);
        }
    }

    /**
     * Titles are 18 sp blue text with 16 dp padding on the left and top only.
     */
    private final TextView getTitleView() {
        AppCompatTextView titleView = new AppCompatTextView(getContext());
        titleView.setTextSize(18.0f);
        Context context = titleView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        titleView.setTextColor(context.getResources().getColor(R.color.cl_blue));
        int padding2 = this.padding;
        titleView.setPadding(padding2, padding2, 0, 0);
        return titleView;
    }

    /**
     * Every band is a fresh view, since one View cannot be added to a layout twice.
     */
    private final View getDivider() {
        View divider = new View(getContext());
        // The gap is a full-width band 12 dp high.
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(12.0f)));
        Context context = divider.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        divider.setBackgroundColor(context.getResources().getColor(R.color.cl_global_background));
        return divider;
    }

    private final View getLine() {
        View line = new View(getContext());
        // LayoutParams here is LinearLayout.LayoutParams, which supports the start and end
        // margins, unlike the plain ViewGroup.LayoutParams of the divider band.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params.setMarginStart(this.padding);
        params.setMarginEnd(this.padding);
        line.setLayoutParams(params);
        Context context = line.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // Same colour as the bands, so lines and bands match.
        line.setBackgroundColor(context.getResources().getColor(R.color.cl_global_background));
        return line;
    }
}
