/*
 * Builds and binds the head row of the maintenance list from a MaintenanceMainHeadModel: the car
 * photo, the suggested day and title, one row per past maintenance record, and the save and
 * history buttons. onCreateViewHolder inflates the layout into a MaintenanceMainHeadViewHolder,
 * and onBindViewHolder casts its arguments and fills that holder, so only that holder and model
 * type may be passed in. Record rows are built in code on every bind. The two click listeners
 * capture the car number and model at bind time and use them later to open the add or history
 * screens.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

import android.util.TypedValue;
import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.car.MaintenanceModel;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.recall.MaintenanceSuggestInfo;
import cn.branonex.violationqueryverycool.model.recall.SuggestInfo;
import cn.branonex.violationqueryverycool.ui.tab_main.manual.AddOrEditMaintenanceActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.manual.MaintenanceHistoryActivity;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

public final class MaintenanceMainHeadProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindHolder((MaintenanceMainHeadViewHolder) holder, (MaintenanceMainHeadModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateHolder(inflater, group);
    }

    protected MaintenanceMainHeadViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the view gets parent's layout params but is not added to
        // parent here.
        View inc = inflater.inflate(R.layout.item_maintenance_mian_head, parent, false);
        return new MaintenanceMainHeadViewHolder(inc);
    }

    protected void bindHolder(MaintenanceMainHeadViewHolder holder, MaintenanceMainHeadModel model) {
        SuggestInfo info;
        BisCarInfo carInfo = model.getCarInfo();
        // Both buttons are wired only when the car and its full car number exist, and that number
        // is captured now for use on click.
        if (carInfo != null) {
            String fullCarNum = carInfo.getFullCarNum();
            if (fullCarNum != null) {
                holder.getSaveButton().setOnClickListener(new AddMaintenanceClickListener(fullCarNum));
                holder.getHistory().setOnClickListener(new HistoryClickListener(fullCarNum, holder, model));
            }
        }
        BisCarInfo carInfo2 = model.getCarInfo();
        if (carInfo2 != null) {
            holder.getCar().setImageURI(carInfo2.getPhoto());
        }
        MaintenanceSuggestInfo maintenance2 = model.getModel();
        // Day and title are set only when the suggestion and its info are both present; otherwise
        // these two views are left untouched.
        if (maintenance2 != null && (info = maintenance2.getInfo()) != null) {
            holder.getDay().setText(info.getDay());
            holder.getTip().setText(info.getTitle());
        }
        // Rows are rebuilt from scratch on each bind, so without this clear a recycled holder
        // would stack the new rows under the ones from its previous item.
        holder.getDetail().removeAllViews();
        View itemText = holder.getItemText();
        MaintenanceSuggestInfo maintenance3 = model.getModel();
        List<MaintenanceModel.ListBean> list = maintenance3 != null ? maintenance3.getList() : null;
        // The label shows only for a non-empty list. Entries without sub data still count here
        // even though they add no row, so the label can appear with no rows under it.
        itemText.setVisibility(!(list == null || list.isEmpty()) ? View.VISIBLE : View.GONE);
        MaintenanceSuggestInfo maintenance4 = model.getModel();
        if (maintenance4 != null) {
            List<MaintenanceModel.ListBean> list2 = maintenance4.getList();
            if (list2 != null) {
                // Each record with sub data becomes one horizontal row of date, joined project
                // names and amount, with 16dp top padding between rows.
                for (MaintenanceModel.ListBean listBean : list2) {
                    MaintenanceModel.ListBean.SubDataBean sub_data = listBean.getSub_data();
                    if (sub_data != null) {
                        LinearLayout parent = new LinearLayout(holder.itemView.getContext());
                        parent.setPadding(0, DensityUtils.dpToPx(16.0f), 0, 0);
                        TextView time = new TextView(holder.itemView.getContext());
                        // getTime is read as seconds and shown as a yyyy-MM-dd date.
                        time.setText(TimeUtils.formatTimestampSeconds(sub_data.getTime(), "yyyy-MM-dd"));
                        time.setTextColor(Color.parseColor("#333333"));
                        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                        // Width 0 with weight 1, and height -1 (MATCH_PARENT), makes the date and
                        // project columns share equally the width left after the fixed 60dp amount
                        // column.
                        time.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
                        parent.addView(time);
                        TextView content = new TextView(holder.itemView.getContext());
                        StringBuffer buffer = new StringBuffer();
                        List<String> projects = sub_data.getProjects();
                        if (projects != null) {
                            int i = 0;
                            // Names are joined with 、 between them and nothing after the last one.
                            // For [A, B, C], indexes 0 and 1 get a separator and index 2 does not,
                            // giving A、B、C.
                            for (Object obj : projects) {
                                int i2 = i + 1;
                                // i only goes negative if the counter overflows past
                                // Integer.MAX_VALUE, and then the Kotlin helper throws.
                                if (i < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                }
                                buffer.append((String) obj);
                                if (i < sub_data.getProjects().size() - 1) {
                                    buffer.append("、");
                                }
                                i = i2;
                            }
                        }
                        // A single line ending in an ellipsis stops a long project list from
                        // growing the row's height.
                        content.setEllipsize(TextUtils.TruncateAt.END);
                        content.setSingleLine();
                        content.setText(buffer.toString());
                        content.setTextColor(Color.parseColor("#333333"));
                        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                        content.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
                        parent.addView(content);
                        TextView price = new TextView(holder.itemView.getContext());
                        price.setText(sub_data.getMoney());
                        price.setTextColor(Color.parseColor("#333333"));
                        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                        // 60dp is converted to pixels so the amount column has the same physical
                        // width at every screen density.
                        int d = DensityUtils.dpToPx(60.0f);
                        price.setLayoutParams(new LinearLayout.LayoutParams(d, ViewGroup.LayoutParams.MATCH_PARENT));
                        parent.addView(price);
                        holder.getDetail().addView(parent);
                    } else {
                        // Skip an entry without sub data
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Opens the add-maintenance screen for the car number captured at bind time, using the clicked
     * view's context.
     */
    static final class AddMaintenanceClickListener implements View.OnClickListener {
        final String fullCarNum;

        AddMaintenanceClickListener(String fullCarNum) {
            this.fullCarNum = fullCarNum;
        }

        @Override
        public final void onClick(View it) {
            Context context = it.getContext();
            AddOrEditMaintenanceActivity.Launcher.startAdd(context, this.fullCarNum);
        }
    }

    /**
     * At click time, reads the model captured at bind time to decide whether there is any history
     * to open.
     */
    static final class HistoryClickListener implements View.OnClickListener {
        final String fullCarNum;
        final MaintenanceMainHeadViewHolder holder;
        final MaintenanceMainHeadModel model;

        HistoryClickListener(String fullCarNum, MaintenanceMainHeadViewHolder holder, MaintenanceMainHeadModel model) {
            this.fullCarNum = fullCarNum;
            this.holder = holder;
            this.model = model;
        }

        @Override
        public final void onClick(View it) {
            MaintenanceSuggestInfo maintenance = this.model.getModel();
            List<MaintenanceModel.ListBean> list = maintenance != null ? maintenance.getList() : null;
            // A null or empty list means there are no records, so instead of opening the history
            // screen a toast says there are no maintenance records.
            if (!(list == null || list.isEmpty())) {
                MaintenanceHistoryActivity.Companion companion = MaintenanceHistoryActivity.companion;
                Context context = it.getContext();
                companion.start(context, this.fullCarNum);
            } else {
                ToastUtils.showToast(it.getContext(), "暂无保养记录！");
            }
        }
    }
}
