/*
 * Renders tip rows for supplementary payment data from three strings: an HTML title, an optional
 * HTML subtitle, and optional plain text shown in a confirm-only dialog when the subtitle is
 * tapped. Binding shows or hides parts depending on which strings are empty and resets the click
 * listener, so recycled rows keep no state from earlier items. The activity supplied to the
 * constructor provides the fragment manager for the dialog.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.TripleStringItem;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * 代缴车辆补充信息 - 提示
 */
public class TipAdapter extends ItemProvider {

    private FragmentActivity activity;

    public TipAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateTipHolder(inflater, parent);
    }

    protected TipViewHolder inflateTipHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.violation_paydata_add_layout, parent, false));
    }


    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        TripleStringItem tipItem = (TripleStringItem) item;
        bindTip((TipViewHolder) holder, tipItem);
    }

    protected void bindTip(TipViewHolder holder, final TripleStringItem tipItem) {
        // An empty title hides the whole row, even if a subtitle or dialog text is present.
        if (!TextUtils.isEmpty(tipItem.getFirst())) {
            holder.title.setText(Html.fromHtml(tipItem.getFirst()));
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tipItem.getSecond())) {
            holder.subtitle.setText(Html.fromHtml(tipItem.getSecond()));
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }
        // The listener is set even when the subtitle is hidden; a null listener clears one left on
        // a recycled view.
        if (!TextUtils.isEmpty(tipItem.getThird())) {
            holder.subtitle.setOnClickListener(v -> showTipDialog(tipItem, v));
        } else {
            holder.subtitle.setOnClickListener(null);
        }
    }

    private void showTipDialog(TripleStringItem tipItem, View v) {
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        // Only the content comes from the item; the title, button text and font sizes are fixed
        // for every tip.
        bundle.putString("content", tipItem.getThird());
        bundle.putString("title", "提示");
        bundle.putFloat("titleFontSize", 16f);
        bundle.putString("buttonConfirmText", "确定");
        bundle.putFloat("contentFontSize", 14f);
        dialogFragment.setArguments(bundle);
        // The confirm button does nothing but close the fragment; dismissAllowingStateLoss avoids
        // an exception if the activity state is already saved.
        dialogFragment.setPositiveButtonListener((dialog, which) -> dismissTipDialog(dialogFragment, dialog, which));
        dialogFragment.hideCancel();
        dialogFragment.show(activity.getSupportFragmentManager());
    }

    /**
     * The dialog and which arguments are ignored; dismissal always goes through the fragment.
     */
    private static void dismissTipDialog(CustomDialogFragment dialogFragment, DialogInterface dialog, int which) {
        dialogFragment.dismissAllowingStateLoss();
    }

    /**
     * 补充信息文字提示
     */
    static class TipViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView subtitle;

        TipViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.violation_fill_data_title);
            subtitle = itemView.findViewById(R.id.violation_fill_data_subtitle);
        }
    }

}
