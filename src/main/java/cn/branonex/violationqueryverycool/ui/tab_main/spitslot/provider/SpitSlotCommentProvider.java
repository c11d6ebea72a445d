package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model.SpitSlotCommentModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * The violation's note (filtercontent, shown when its switch is on); a tap shows the note's
 * detail (filtercontent_click), as the pay pages do.
 */
public class SpitSlotCommentProvider extends ItemProvider<SpitSlotCommentModel, SpitInfoHolder> {
    private final Activity activity;
    private final BisViolation violation;

    public SpitSlotCommentProvider(Activity activity, BisViolation violation) {
        this.activity = activity;
        this.violation = violation;
    }

    @Override
    protected SpitInfoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SpitInfoHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(SpitInfoHolder holder, SpitSlotCommentModel item) {
        holder.bind(TextUtils.isEmpty(violation.getFiltercontent()) ? "" : Html.fromHtml(violation.getFiltercontent()), null);
        holder.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(violation.getFiltercontent_click())) {
                new AlertDialog.Builder(activity).setMessage(violation.getFiltercontent_click())
                        .setPositiveButton("知道了", null).show();
            }
        });
    }
}
