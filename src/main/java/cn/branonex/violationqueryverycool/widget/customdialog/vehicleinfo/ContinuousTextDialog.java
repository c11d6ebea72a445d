/*
 * Shows a two-button confirmation dialog whose title, body and button labels come from an
 * AppealColumns as HTML, and forwards the choice to a ContinuousTextListener. The constructor
 * rejects null arguments through Intrinsics checks. onCreate makes the dialog non-cancelable
 * before building the views, so the user can leave only through one of the two buttons, each of
 * which notifies the listener and then dismisses.
 */
package cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.AppealColumns;

import com.dratetia.support.clutils.util.DensityUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ContinuousTextDialog extends Dialog {

    private final AppealColumns query;
    private final ContinuousTextListener listener;

    public ContinuousTextDialog(Context context, AppealColumns query, ContinuousTextListener listener) {
        super(context, R.style.soft_keybord_dialog);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.query = query;
        this.listener = listener;
    }

    /**
     * Sizes the window to the screen width less DensityUtils.dpToPx(50), with height fitting the
     * content; this step is skipped when there is no window.
     */
    private final void initViews() {
        setContentView(R.layout.dialog_wz_continuous_text);
        Window it = getWindow();
        if (it != null) {
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            it.setLayout(displayMetrics.widthPixels - DensityUtils.dpToPx(50.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView titleTextView = findViewById(R.id.dialog_title);
        TextView contentTextView = findViewById(R.id.dialog_content);
        Button negativeButton = findViewById(R.id.dialog_negative_button);
        Button positiveButton = findViewById(R.id.dialog_positive_button);
        Intrinsics.checkExpressionValueIsNotNull(titleTextView, "titleTextView");
        // A null hint is rendered from an empty string, so the title or body simply shows nothing.
        String hintRich = query.getHintRich();
        titleTextView.setText(HtmlCompat.fromHtml(hintRich != null ? hintRich : "", HtmlCompat.FROM_HTML_MODE_LEGACY));
        Intrinsics.checkExpressionValueIsNotNull(contentTextView, "contentTextView");
        String hintRich2 = query.getHintRich2();
        contentTextView.setText(HtmlCompat.fromHtml(hintRich2 != null ? hintRich2 : "", HtmlCompat.FROM_HTML_MODE_LEGACY));

        Intrinsics.checkExpressionValueIsNotNull(negativeButton, "negativeButton");
        // Labels fall back to 取消 and 确认 when the configured text is null, empty or only
        // whitespace; labels also go through HTML parsing, so <b>OK</b> shows in bold.
        String cancelButtonText = this.query.getCancelButtonText();
        CharSequence charSequence = cancelButtonText != null ? cancelButtonText : "";
        negativeButton.setText(HtmlCompat.fromHtml((String) (StringsKt.isBlank(charSequence) ? "取消" : charSequence), HtmlCompat.FROM_HTML_MODE_LEGACY));
        Intrinsics.checkExpressionValueIsNotNull(positiveButton, "positiveButton");
        String okButtonText = this.query.getOkButtonText();
        CharSequence charSequence2 = okButtonText != null ? okButtonText : "";
        positiveButton.setText(HtmlCompat.fromHtml((String) (StringsKt.isBlank(charSequence2) ? "确认" : charSequence2), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // The listener is called before the dialog dismisses itself.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                listener.onConfirm();
                dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                listener.onCancel();
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both flags off, back presses and outside touches cannot close the dialog without a
        // listener call.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
    }

    public interface ContinuousTextListener {
        void onConfirm();

        void onCancel();
    }
}
