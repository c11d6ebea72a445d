/*
 * Supplies form rows where each item is a text field that can be typed in, filled from a scan, or
 * explained by a sample dialog. State lives in a per-id map of two-element lists: index 0 is the
 * current text and index 1 is the error shown when that text is empty. Binding seeds each list
 * once, preferring cached scans, then the item's default, else empty. startScan records the
 * pending id and launches capture; the host forwards onActivityResult, which writes the scanned
 * number into that item. collectValues checks that no field is empty and returns the values or
 * null, and saveValues persists the texts to the cache.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.FillDataItemModel;
import cn.branonex.violationqueryverycool.ui.scan.CLCaptureActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget.ViolationPayFillDataScanSampleDialog;
import cn.branonex.violationqueryverycool.utils.prefs.ViolationPayCache;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.tips.Tips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FillDataScanTextAdapter extends ItemProvider<FillDataItemModel, FillDataScanTextAdapter.ScanTextViewHolder> {

    /**
     * Entries outlive row recycling, so typed text survives scrolling; only ids already bound
     * appear here.
     */
    private Map<String, List<String>> values;
    /**
     * Loaded once in the constructor; a cached value beats the item's own default.
     */
    private Map<String, String> defaults;
    private FragmentActivity activity;
    /**
     * Id whose scan is in flight; it is cleared once a successful result for it arrives.
     */
    private String pendingId;

    public FillDataScanTextAdapter(FragmentActivity activity) {
        this.activity = activity;
        this.values = new HashMap<>();
        defaults = loadDefaults();
    }

    @Override
    protected ScanTextViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ScanTextViewHolder(inflater.inflate(R.layout.violation_paydata_add_item_scan_text, parent, false));
    }

    @Override
    protected void onBindViewHolder(final ScanTextViewHolder holder, FillDataItemModel item) {
        final FillDataItemModel model = item;
        // Seeding runs only on an id's first bind, so later binds show the edited text instead of
        // resetting it. Example: cached "A1" with default "B2" gives ["A1", item.error].
        if (!values.containsKey(item.id)) {
            List<String> v = new ArrayList<>();
            if (defaults.containsKey(item.id)) {
                v.add(defaults.get(item.id));
            } else if (!TextUtils.isEmpty(item.defaultValue)) {
                v.add(item.defaultValue);
            } else {
                v.add("");
            }
            v.add(item.error);
            values.put(item.id, v);
        }
        holder.title.setText(Html.fromHtml(item.label));
        holder.content.setHint(item.placeholder);
        holder.title.setOnClickListener(v -> onSampleClick(model, v));
        // A recycled holder still carries the previous row's watcher in its tag. Removing it first
        // stops the setText below, and any later typing, from writing into another item's list.
        if (holder.content.getTag() instanceof TextWatcher) {
            holder.content.removeTextChangedListener((TextWatcher) holder.content.getTag());
        }
        // The new watcher is added only after this call, so this programmatic text is not echoed
        // back into the map.
        holder.content.setText(values.get(item.id).get(0));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps index 0 in step with every edit; collectValues and saveValues read only
                // this slot.
                values.get(item.id).set(0, editable.toString());
            }
        };
        holder.content.addTextChangedListener(watcher); //内容监听
        holder.content.setTag(watcher);
        holder.scanButton.setOnClickListener(v -> startScan(model, v));
    }

    private void onSampleClick(FillDataItemModel item, View view) {
        showSampleDialog(item.id);
    }

    /**
     * Request code 998 must match the check in onActivityResult, or the result is ignored.
     */
    private void startScan(FillDataItemModel item, View view) {
        pendingId = item.id;
        Intent it = new Intent(activity, CLCaptureActivity.class);
        it.putExtra("type", 1);
        it.putExtra("scan_type", 16);
        it.putExtra("showType", 16);
        activity.startActivityForResult(it, 998);
    }

    private void showSampleDialog(String id) {
        // Removing any dialog already under "sample" keeps only one attached.
        // commitAllowingStateLoss lets the transaction run even after the activity saved its
        // state.
        Fragment oldFragment = activity.getSupportFragmentManager().findFragmentByTag("sample");
        if (oldFragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(oldFragment).commitAllowingStateLoss();
        }
        Bundle args = new Bundle();
        args.putString("type", id);
        ViolationPayFillDataScanSampleDialog dialog = new ViolationPayFillDataScanSampleDialog();
        dialog.setArguments(args);
        dialog.setProvider(this);
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "sample").commitAllowingStateLoss();
    }

    /**
     * Persists every bound item's text, empty ones included, to the cache that loadDefaults reads.
     */
    public void saveValues() {
        HashMap<String, String> da = new HashMap<>();
        for (String s : values.keySet()) {
            da.put(s, values.get(s).get(0));
        }
        ViolationPayCache.saveViolationPayScans(activity, da);
    }

    private Map<String, String> loadDefaults() {
        return ViolationPayCache.getViolationPayScans(activity);
    }

    public void setPendingId(String id) {
        this.pendingId = id;
    }

    /**
     * The host must forward its results here. A scan with an empty scan_no leaves the value
     * unchanged but still clears pendingId.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 998) {
            if (!TextUtils.isEmpty(pendingId)) {
                String scanNo = data.getStringExtra("scan_no");
                if (!TextUtils.isEmpty(scanNo)) {
                    values.get(pendingId).set(0, scanNo);
                    adapter.notifyDataSetChanged();
                }
                pendingId = "";
            }
        }
    }

    /**
     * Stops at the first empty field it meets, shows that item's error and returns null. HashMap
     * order decides which error appears when several fields are empty.
     */
    public Map<String, String> collectValues() {
        Map<String, String> collection = new HashMap<>();
        for (Map.Entry<String, List<String>> stringListEntry : values.entrySet()) {
            if (TextUtils.isEmpty(stringListEntry.getValue().get(0))) {
                Tips.tipLoadText(activity, stringListEntry.getValue().get(1));
                return null;
            } else {
                collection.put(stringListEntry.getKey(), stringListEntry.getValue().get(0));
            }
        }
        return collection;
    }

    /**
     * Keeps the row's views so binding does not repeat the findViewById lookups.
     */
    static class ScanTextViewHolder extends RecyclerView.ViewHolder {

        private View divider;
        private TextView title;
        private EditText content;
        private ImageView scanButton;

        public ScanTextViewHolder(View v) {
            super(v);
            divider = v.findViewById(R.id.violation_fill_data_add_item_scan_text_divider);
            title = v.findViewById(R.id.violation_fill_data_add_scan_text_title);
            scanButton = v.findViewById(R.id.violation_fill_data_add_scan_text_scan);
            content = v.findViewById(R.id.violation_fill_data_add_scan_text_content);
        }
    }
}
