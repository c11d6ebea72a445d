/*
 * Renders violations that cannot be paid through the proxy, one per ViolationWrapper, into a
 * SelectViolationUnavailableViewHolder inflated from violation_payment_unavailable_item.
 * bindUnavailable fills fine, points and service charge with the same dash rules as payable
 * tickets. When a filter reason is present, it shows that reason as HTML in a tip area. It also
 * spaces consecutive rows with a bottom margin. Tapping the tip area opens an AlertDialog with the
 * longer filter text, built with the context passed to the constructor.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.TextItem;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.ViolationWrapper;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.viewholder.SelectViolationUnavailableViewHolder;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 不可代缴纳罚款adapter
 */
public class ViolationUnavailableAdapter extends ItemProvider {

    private Context context;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createUnavailableViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        bindUnavailable((SelectViolationUnavailableViewHolder) viewHolder, (ViolationWrapper) item);
    }

    public ViolationUnavailableAdapter(Context context) {
        this.context = context;
    }

    protected SelectViolationUnavailableViewHolder createUnavailableViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SelectViolationUnavailableViewHolder(inflater.inflate(R.layout.violation_payment_unavailable_item, parent, false));
    }

    protected void bindUnavailable(SelectViolationUnavailableViewHolder viewHolder, ViolationWrapper wrapper) {
        final BisViolation violation = wrapper.getViolation();

        // The short filter text is shown as HTML. When it is empty the whole tip area is hidden,
        // so its click listener cannot be reached.
        if (!TextUtils.isEmpty(violation.getFiltercontent())) {
            viewHolder.tipLayout.setVisibility(View.VISIBLE);
            viewHolder.tipText.setText(Html.fromHtml(violation.getFiltercontent()));
        } else {
            viewHolder.tipLayout.setVisibility(View.GONE);
        }

        // Only the exact string "-1" becomes a dash; the service charge below shows a dash for
        // null or negative values but formats 0 as an amount.
        if (TextUtils.equals("-1", violation.getMoney())) {
            viewHolder.fineText.setText("——");
        } else {
            viewHolder.fineText.setText(context.getString(R.string.money_unit, violation.getMoney()));
        }

        if (TextUtils.equals("-1", violation.getPoint())) {
            viewHolder.scoreText.setText("——");
        } else {
            viewHolder.scoreText.setText(violation.getPoint());
        }

        if (violation.getService_money() == null || violation.getService_money() < 0) {
            viewHolder.serviceChargeText.setText("——");
        } else {
            viewHolder.serviceChargeText.setText(context.getString(R.string.money_unit, String.valueOf(violation.getService_money())));
        }

        viewHolder.contentText.setText(violation.getDetail());
        viewHolder.locationText.setText(violation.getPosition().getTitle());
        viewHolder.timeText.setText(DateUtils.formatDate(violation.getDate(), "yyyy年MM月dd日 E HH:mm"));

        // The holder's existing RecyclerView.LayoutParams are changed in place, and both branches
        // assign bottomMargin, so a recycled row never keeps an old margin. With rows
        // [unavailable, unavailable, TextItem], only the first gets the 10 dp margin, converted to
        // pixels by DensityUtils.dpToPx.
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        if (viewHolder.getAdapterPosition() != adapter.getItemCount() - 1
                && !(adapter.getItem(viewHolder.getAdapterPosition() + 1) instanceof TextItem)) {
            layoutParams.bottomMargin = DensityUtils.dpToPx(10);
        } else {
            layoutParams.bottomMargin = 0;
        }
        // Assigning the params again makes the view apply the new margin.
        viewHolder.itemView.setLayoutParams(layoutParams);

        // The lambda captures this row's violation, so the dialog always reflects the data from
        // the latest bind.
        viewHolder.tipLayout.setOnClickListener(v -> showFilterDialog(violation, v));
    }

    private void showFilterDialog(BisViolation violation, View view) {
        // Nothing is shown when the click text is empty. Otherwise the dialog is cancelable and
        // has a fixed title, and its single button has no listener, so it only closes the dialog.
        if (!TextUtils.isEmpty(violation.getFiltercontent_click())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle("提示");
            builder.setMessage(violation.getFiltercontent_click());
            builder.setPositiveButton("我知道了", null);
            builder.show();
        }
    }
}
