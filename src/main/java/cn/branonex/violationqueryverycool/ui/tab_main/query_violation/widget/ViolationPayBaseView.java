/*
 * Renders a summary bar over a list of violation records: a coloured count, the summed money and
 * point values, a pay button and a pay guide panel. The constructor inflates the layout and starts
 * in the zero state that resetViews also restores, and showViolations then fills in the totals.
 * bindPayButton enables the button and wires its click to a caller-supplied callback. The guide
 * panel is state shared by the guide methods and the click handler, and a click hides it.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.LifecycleOwner;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;
import cn.branonex.violationqueryverycool.utils.prefs.GuidePref;

import com.dratetia.support.config.ConfigManager;

import java.util.Collection;
import java.util.List;

public final class ViolationPayBaseView extends ConstraintLayout {
    private TextView payButton;
    private TextView violationCountView;
    private TextView fineView;
    private TextView pointView;
    private LinearLayout payGuide;

    public ViolationPayBaseView(Context context) {
        // Mask 6 sets bits 2 and 4, so the bridge passes null attributes and style 0; the
        // two-argument constructor's mask 4 keeps the attributes and only drops the style.
        this(context, null, 0, 6, null);
    }

    public ViolationPayBaseView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Default-argument bridge: bit 2 drops the attributes, bit 4 drops the style.
    public ViolationPayBaseView(Context context, AttributeSet attributeSet, int n, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : n);
    }

    public ViolationPayBaseView(final Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        View.inflate(context, R.layout.violation_pay_base, (ViewGroup)this);
        View view = this.findViewById(R.id.violation_query_pay_button);
        this.payButton = (TextView)view;
        view = this.findViewById(R.id.violation_query_violation_count);
        this.violationCountView = (TextView)view;
        view = this.findViewById(R.id.violation_query_violation_fine);
        this.fineView = (TextView)view;
        view = this.findViewById(R.id.violation_query_violation_point);
        this.pointView = (TextView)view;
        view = this.findViewById(R.id.violation_query_pay_guide);
        this.payGuide = (LinearLayout)view;
        final String s = "0";
        this.violationCountView.setText(this.buildCountHtml("", s));
        this.fineView.setVisibility(View.GONE);
        this.pointView.setVisibility(View.GONE);
    }

    /**
     * Returns to zero violations with totals hidden and the button disabled; reloading the base
     * text drops any suffix added by setGiftText.
     */
    public final void resetViews() {
        this.violationCountView.setText(this.buildCountHtml("", "0"));
        this.fineView.setVisibility(View.GONE);
        this.pointView.setVisibility(View.GONE);
        this.payButton.setText(this.getPayButtonText());
        this.payButton.setEnabled(false);
    }

    public final void showViolations(List<? extends BisViolation> list) {
        this.violationCountView.setText(this.buildCountHtml("", String.valueOf(list.size())));
        // Totals are shown only for a non-empty list; on an empty list the early return leaves the
        // old fine and point text in place but hidden.
        this.fineView.setVisibility(((Collection)list).isEmpty() ^ true ? View.VISIBLE : View.GONE);
        this.pointView.setVisibility(((Collection)list).isEmpty() ^ true ? View.VISIBLE : View.GONE);
        if (((Collection)list).isEmpty()) {
            return;
        }
        float f = 0.0f;
        int i = 0;
        int j;
        // Unparsable strings count as 0. For money "100" and "50.5" with points "3" and "x", the
        // sums are 150.5 and 3; a whole fine such as 200 prints as "200.0" because it is formatted
        // from a float.
        for (BisViolation value : list) {
            final float n = StringUtils.parseFloatOrDefault(value.getMoney(), 0.0f);
            if (n != -1) {
                f += n;
            }
            j = StringUtils.parseIntOrDefault(value.getPoint(), 0);
            if (j != -1) {
                i += j;
            }
        }
        this.fineView.setText(this.buildLabelHtml("", String.valueOf(f)));
        this.pointView.setText(this.buildLabelHtml("", String.valueOf(i)));
    }

    /**
     * When enabled, a click hides the guide before invoking the callback; when disabled, only the
     * enabled flag changes and a listener from an earlier call stays attached.
     */
    public final void bindPayButton(boolean enabled, final Function0<Unit> goToSelectViolation) {
        if (enabled) {
            this.payButton.setEnabled(true);
            this.payButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    ViolationPayBaseView.this.payGuide.setVisibility(View.GONE);
                    ((Function0)goToSelectViolation).invoke();
                }
            });
        }
        else {
            this.payButton.setEnabled(false);
        }
    }

    /**
     * Animates and shows the guide only when the guide preference for s and the flag b are both
     * true; otherwise hides it.
     */
    public final void showPayGuide(String s, final LifecycleOwner lifecycleOwner, boolean b) {
        if (GuidePref.INSTANCE.getViolationGuide(s) && b) {
            ViewExtKt.floatAnimation((View)this.payGuide, lifecycleOwner);
            this.payGuide.setVisibility(View.VISIBLE);
        }
        else {
            this.payGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Same condition as showPayGuide but checked only when n is 0 and without starting the
     * animation; 0 and 8 are VISIBLE and GONE, and any other n hides the guide.
     */
    public final void updatePayGuideVisibility(int n, String s, boolean b) {
        if (n == 0) {
            final LinearLayout payGuide = this.payGuide;
            int visibility;
            if (GuidePref.INSTANCE.getViolationGuide(s) && b) {
                visibility = 0;
            }
            else {
                visibility = 8;
            }
            payGuide.setVisibility(visibility);
        }
        else {
            this.payGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilt from the base text on each call, so a new suffix replaces the old one; only s gets
     * the span, then the button flashes.
     */
    public final void setGiftText(final String s) {
        final Spannable highlightText = StringUtils.colorAndSizeSpan(this.getPayButtonText() + s, s, -1, 11);
        this.payButton.setText(highlightText);
        this.payButton.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.btn_flash_anim));
    }

    /**
     * Prefers the non-empty remote config value, else falls back to the bundled string resource.
     */
    private final String getPayButtonText() {
        final String string = ConfigManager.getInstance().getString("violation_list_pay_text");
        String s;
        if (string == null || string.length() == 0) {
            s = this.getContext().getString(R.string.goto_payment_proxy);
        }
        else {
            s = string;
        }
        return s;
    }

    /**
     * Emits label, a non-breaking space, then value in a red font tag, parsed in legacy HTML mode
     * (flag 0).
     */
    private final CharSequence buildLabelHtml(final String label, final String value) {
        final StringBuilder sb = new StringBuilder();
        sb.append(label);
        sb.append("&nbsp;<font color='#F56558'>");
        sb.append(value);
        sb.append("</font>");
        final Spanned fromHtml = HtmlCompat.fromHtml(sb.toString(), 0);
        return (CharSequence)fromHtml;
    }

    /**
     * The count comes first with the label directly after it; callers here pass an empty label, so
     * only the count shows.
     */
    private final CharSequence buildCountHtml(final String label, final String count) {
        final StringBuilder sb = new StringBuilder();
        sb.append("<font color='#F56558'>");
        sb.append(count);
        sb.append("");
        sb.append(label);
        final Spanned fromHtml = HtmlCompat.fromHtml(sb.toString(), 0);
        return (CharSequence)fromHtml;
    }
}
