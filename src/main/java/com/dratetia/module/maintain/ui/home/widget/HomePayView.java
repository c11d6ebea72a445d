/*
 * Draws a pay bar with a service label, a current price, a crossed-out old price, an optional tip
 * and a pay button. setPayPrice writes both prices with a yen sign in front, and getPayPrice reads
 * the current price back by stripping that sign and parsing the rest. Pressing the button invokes
 * the caller-set payViewClickListener, if any.
 */
package com.dratetia.module.maintain.ui.home.widget;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratetia.module.ownservice.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomePayView extends FrameLayout {
    /**
     * Exposes the service label so callers can set its text directly.
     */
    public final TextView getService() {
        return serviceText;
    }

    private final TextView serviceText;
    private final TextView payPriceText;
    private final TextView payPriceOldText;
    private final TextView payButton;
    private final TextView payTipsText;
    private Function0<Unit> payViewClickListener;

    public final Function0<Unit> getPayViewClick() {
        return payViewClickListener;
    }

    public final void setPayViewClick(Function0<Unit> payViewClickListener) {
        this.payViewClickListener = payViewClickListener;
    }

    public final void setPayTip(@Nullable String tip) {
        // A null, empty or whitespace-only tip hides the line; the text is set in either case.
        payTipsText.setVisibility(tip == null || StringsKt.isBlank(tip) ? View.GONE : View.VISIBLE);
        payTipsText.setText(tip);
    }

    /**
     * The first value is the current price and the second the old price; for example, ("99",
     * "128") shows ¥99 and ¥128.
     */
    public final void setPayPrice(@NotNull Pair<String, String> string) {
        payPriceText.setText("¥" + string.getFirst());
        payPriceOldText.setText("¥" + string.getSecond());
    }

    public final double getPayPrice() {
        // For example, "¥99.5" becomes "99.5" and parses to 99.5; empty or non-numeric text gives
        // null, and the method then returns 0.0.
        Double price = StringsKt.toDoubleOrNull(StringsKt.replace(payPriceText.getText().toString(), "¥", "", false));
        return price != null ? price.doubleValue() : 0.0;
    }

    public HomePayView(@NotNull Context context) {
        // Mask 6 replaces both attributeSet and defStyleAttr, giving (context, null, 0).
        this(context, null, 0, 6, null);
    }

    public HomePayView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        // Mask 4 replaces only defStyleAttr with 0.
        this(context, attributeSet, 0, 4, null);
    }

    public HomePayView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inflate(context, R.layout.clos_home_pay_view, this);
        this.serviceText = (TextView) findViewById(R.id.maintain_service);
        this.payPriceText = (TextView) findViewById(R.id.pay_price);
        this.payPriceOldText = (TextView) findViewById(R.id.pay_price_old);
        this.payButton = (TextView) findViewById(R.id.pay_button);
        this.payTipsText = (TextView) findViewById(R.id.pay_tips);
        TextPaint paint = payPriceOldText.getPaint();
        // Draws the old price crossed out. The flag is added to the existing paint flags so the
        // others are kept.
        paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        this.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener is read at click time, so it can be set after construction.
                Function0<Unit> payViewClick = getPayViewClick();
                if (payViewClick != null) {
                    payViewClick.invoke();
                }
            }
        });
    }

    public HomePayView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
