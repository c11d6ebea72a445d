package cn.branonex.baojia.ui.filtercar;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ConditionInfo;
import cn.branonex.baojia.model.ConditionItem;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.viewModel.CarFilterViewModel;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The full condition screen that the filter's more button opens: every extra condition group with
 * its items to check; confirming opens the filter list with the checked values as its params
 * (field -> comma-separated values, as FilterCarActivity reads them).
 */
public class MoreFilterConditionActivity extends BaseActionBarActivity {
    private List<RankCondition> conditions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_more_filter_condition);
        setTitle("更多条件");
        final LinearLayout content = findViewById(R.id.ll_content);
        CarFilterViewModel viewModel = ViewModelProviders.of(this).get(CarFilterViewModel.class);
        viewModel.getConditionData().observe(this, new Observer<List<RankCondition>>() {
            @Override
            public void onChanged(List<RankCondition> list) {
                if (list != null) {
                    conditions = list;
                    bindConditions(content, list);
                }
            }
        });
        viewModel.triggerCondition();
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterCarActivity.start(MoreFilterConditionActivity.this, new Gson().toJson(checkedParams()));
                finish();
            }
        });
    }

    private void bindConditions(LinearLayout content, List<RankCondition> list) {
        content.removeAllViews();
        for (RankCondition condition : list) {
            TextView title = new TextView(this);
            ConditionInfo info = condition.getCondition_info();
            title.setText(info != null ? info.getCondition_name() : null);
            content.addView(title);
            if (condition.getCondition_list() == null) {
                continue;
            }
            for (final ConditionItem item : condition.getCondition_list()) {
                CheckBox box = new CheckBox(this);
                box.setText(item.getName());
                box.setChecked(item.isChecked());
                box.setOnCheckedChangeListener((button, checked) -> item.setChecked(checked));
                content.addView(box);
            }
        }
    }

    /** The checked items' values, joined with commas under their condition's field. */
    final Map<String, String> checkedParams() {
        Map<String, String> params = new LinkedHashMap<>();
        if (conditions == null) {
            return params;
        }
        for (RankCondition condition : conditions) {
            ConditionInfo info = condition.getCondition_info();
            if (info == null || info.getCondition_field() == null || condition.getCondition_list() == null) {
                continue;
            }
            StringBuilder values = new StringBuilder();
            for (ConditionItem item : condition.getCondition_list()) {
                if (item.isChecked()) {
                    values.append(values.length() > 0 ? "," : "").append(item.getValue());
                }
            }
            if (values.length() > 0) {
                params.put(info.getCondition_field(), values.toString());
            }
        }
        return params;
    }
}
