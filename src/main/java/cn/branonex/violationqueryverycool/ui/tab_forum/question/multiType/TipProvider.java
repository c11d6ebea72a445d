/*
 * Binds notice rows in a multi-type list. Each row shows the notice text in a RichTextView and,
 * when tapped, opens the notice link in CommonBrowserActivity. A tap on a notice with a null or
 * empty link does nothing.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.NoticeItem;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.text.RichTextView;

public class TipProvider extends ItemProvider {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindTip((TipHolder) holder, (NoticeItem) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    static class TipHolder extends RecyclerView.ViewHolder {
        private final RichTextView tips;

        TipHolder(View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.tvTips);
        }
    }

    protected TipHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_tip_view_provider, parent, false);
        return new TipHolder(view);
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null text also takes the clearing branch.
     */
    protected void bindTip(TipHolder holder, NoticeItem item) {
        // With empty text, the view is cleared so a recycled row shows no earlier notice.
        if (!TextUtils.isEmpty(item.getText())) {
            holder.tips.setText(item.getText());
        } else {
            holder.tips.setText("");
        }
        // A new listener is set on every bind and captures this bind's item, so a recycled row
        // opens the current notice's link and not an earlier one.
        holder.itemView.setOnClickListener(v -> openLink(item, holder, v));
    }

    private static void openLink(NoticeItem item, TipHolder holder, View v) {
        // A null or empty link leaves the tap with no effect rather than opening a blank page.
        if (!TextUtils.isEmpty(item.getLink())) {
            CommonBrowserActivity.startWithUrl(holder.itemView.getContext(), item.getLink());
        }
    }
}
