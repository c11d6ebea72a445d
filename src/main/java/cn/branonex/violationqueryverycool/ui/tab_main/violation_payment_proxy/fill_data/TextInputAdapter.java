/*
 * Renders text-input rows for supplementary payment data and keeps each row's answer outside the
 * views, so typed values survive scrolling and view recycling. On first bind an item's answer is
 * seeded from the values cached on disk, then from the item's own default, then from an empty
 * string. collectAnswers validates and gathers the answers; submitAnswers writes them back to the
 * cache, which becomes the seed the next time an adapter is constructed.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.main.FillDataItemModel;
import cn.branonex.violationqueryverycool.utils.prefs.ViolationPayCache;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代缴车辆补充信息 - 文本输入
 */
public class TextInputAdapter extends ItemProvider {

    private Context context;
    /**
     * Keyed by item id; each list holds exactly two entries: index 0 is the current text and index
     * 1 the message shown when it is empty. Only items bound at least once appear here.
     */
    private Map<String, List<String>> answers = new HashMap<>();
    /**
     * Read once in the constructor; later saves do not change it for this instance.
     */
    private Map<String, String> defaultValues;

    public TextInputAdapter(Context context) {
        this.context = context;
        defaultValues = loadDefaultValues();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateTextHolder(inflater, parent);
    }

    protected TextItemViewHolder inflateTextHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TextItemViewHolder(inflater.inflate(R.layout.violation_paydata_add_item_text, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        final FillDataItemModel itemModel = (FillDataItemModel) item;
        bindTextItem((TextItemViewHolder) holder, itemModel);
    }

    protected void bindTextItem(TextItemViewHolder holder, final FillDataItemModel item) {
        // A recycled holder still carries the previous item's watcher; without removing it, edits
        // and the setText below would write into the old item's answer.
        if (holder.contentInput.getTag() instanceof TextWatcher) {
            holder.contentInput.removeTextChangedListener((TextWatcher) holder.contentInput.getTag());
        }

        if (!answers.containsKey(item.id)) {
            List<String> answer = new ArrayList<>();
            // containsKey, not emptiness, decides, so a cached empty string is used as is and the
            // item's defaultValue is then ignored.
            if (defaultValues.containsKey(item.id)) {
                answer.add(defaultValues.get(item.id));
            } else if (!TextUtils.isEmpty(item.defaultValue)) {
                answer.add(item.defaultValue);
            } else {
                answer.add("");
            }
            // The error message is captured at first bind and not refreshed on later binds.
            answer.add(item.error);
            answers.put(item.id, answer);
        }

        holder.contentInput.setHint(item.placeholder);
        // The text is set before the new watcher is attached, so filling the field does not
        // trigger a write back.
        if (!TextUtils.isEmpty(answers.get(item.id).get(0))) {
            holder.contentInput.setText(answers.get(item.id).get(0));
        } else {
            holder.contentInput.setText("");
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes into the shared list, so the latest text is what collectAnswers and
                // submitAnswers read.
                answers.get(item.id).set(0, s.toString());
            }
        };
        holder.contentInput.addTextChangedListener(textWatcher);
        // The tag is where the next bind of this holder finds the watcher to remove.
        holder.contentInput.setTag(textWatcher);
        holder.title.setText(Html.fromHtml(item.label));
        if (TextUtils.isEmpty(item.help)) {
            holder.tipButton.setVisibility(View.GONE);
        } else {
            holder.tipButton.setVisibility(View.VISIBLE);
            // The help string is used as an image URL for the dialog.
            holder.tipButton.setOnClickListener(v -> showHelpDialog(item, v));
        }
    }

    private void showHelpDialog(FillDataItemModel item, View v) {
        Dialog dialog = new AlertDialog.Builder(context).create();
        // The window content is replaced after show(), so the dialog displays only the centred
        // image.
        dialog.show();
        Window window = dialog.getWindow();
        RelativeLayout layout = new RelativeLayout(context);
        ImageView imageView = new ImageView(context);
        ImageLoader.load(v.getContext(), new ImageRequest.ImageRequestBuilder().url(item.help).into(imageView).build());
        // Fixed 400 by 200 dp area; the image is placed in the centre of the layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(400f), DensityUtils.dpToPx(200f));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(imageView, params);
        if (window != null) {
            window.setContentView(layout);
        }
        EventLogger.logEventWithKey(v.getContext(), "585_daijiaoxinxibuchong", "问号点击");
    }

    /**
     * Stops at the first empty answer, shows its message and returns null; HashMap order decides
     * which message appears when several are empty, not row order.
     */
    public HashMap<String, String> collectAnswers() {
        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : answers.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue().get(0))) {
                Tips.show(context, entry.getValue().get(1));
                return null;
            }
            map.put(entry.getKey(), entry.getValue().get(0));
        }
        return map;
    }

    /**
     * No emptiness check here: every answer, empty ones included, is saved and becomes the seed
     * for the next adapter instance.
     */
    public void submitAnswers() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : answers.entrySet()) {
            map.put(entry.getKey(), entry.getValue().get(0));
        }
        ViolationPayCache.saveViolationPayTexts(context, map);
    }

    private Map<String, String> loadDefaultValues() {
        return ViolationPayCache.getViolationPayTexts(context);
    }

    /**
     * 补充信息文本输入
     */
    static class TextItemViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView tipButton;
        private EditText contentInput;

        TextItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_text_title);
            tipButton = itemView.findViewById(R.id.item_text_tip_button);
            contentInput = itemView.findViewById(R.id.item_text_content);
        }
    }

}
