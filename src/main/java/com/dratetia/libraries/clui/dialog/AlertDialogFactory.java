/*
 * Supplies an AlertDialog.Builder whose title calls replace the stock title with a custom view: a
 * padded gray TextView above a one-pixel light divider. Both setTitle overloads end in
 * setCustomTitle, and every other builder call keeps the stock behavior.
 */
package com.dratetia.libraries.clui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 为{@link AlertDialog.Builder}设置通用样式的Builder
 * <p>
 * 目前只支持设置通用标题，其他样式需要自行实现
 */
public class AlertDialogFactory {

    /**
     * Returns the styling subclass typed as the plain builder, so callers chain the usual API
     * unchanged.
     */
    public static AlertDialog.Builder create(Context context){
       return new TitleAlertDialogBuilder(context);
    }

    private static class TitleAlertDialogBuilder extends AlertDialog.Builder {

        private Context context;

        public TitleAlertDialogBuilder(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public AlertDialog.Builder setTitle(CharSequence title) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);

            TextView textView = new TextView(context);
            int padding = DensityUtils.dpToPx(24.0f);
            // The top and sides get the 24 dp value and the bottom a quarter of it, e.g. 72 px
            // gives an 18 px bottom, keeping the divider close under the text.
            textView.setPadding(padding, padding, padding, padding / 4);
            textView.setText(title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            textView.setTextColor(0xFFB6B6B6);
            View view = new View(context);
            // One pixel high and as wide as the title layout; this view is the divider line under
            // the title.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);

            view.setLayoutParams(layoutParams1);
            view.setBackgroundColor(0xFFD6D6D6);
            layout.addView(textView);
            layout.addView(view);
            return super.setCustomTitle(layout);
        }

        @Override
        public AlertDialog.Builder setTitle(int titleId) {
            // Routes resource titles through the CharSequence overload so they get the same custom
            // view instead of the stock title.
            return setTitle(context.getText(titleId));
        }



    }


}
