/*
 * Renders a row of tappable hot-word chips, one per word in a HotWordsGroup. Binding clears the
 * holder's container and builds a new TextView for each word, with padding, margins and a rounded
 * white background. Each chip gets its own HotWordClickListener, so a tap logs that word's event
 * parameter and opens its jump URL.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.HotWordModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.Iterator;
import java.util.List;

public final class RecomHotWordsViewProvider extends ItemProvider {
    /**
     * The group has no setter or constructor in view; bindItem iterates words directly, so the
     * list must be non-null by the time the group is bound.
     */
    public static final class HotWordsGroup {
        private List<HotWordModel> words;

        public final List<HotWordModel> getWords() {
            return this.words;
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout wordContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            // The container is the layout's mainView; chips are added to it as children.
            this.wordContainer = (LinearLayout) itemView.findViewById(R.id.mainView);
        }

        public final LinearLayout getWordContainer() {
            return this.wordContainer;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object data) {
        bindItem((ViewHolder) viewHolder, (HotWordsGroup) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_item_normal_h_scroll_linear, parent, false);
        return new ViewHolder(view);
    }

    protected void bindItem(ViewHolder holder, HotWordsGroup it) {
        // The background is set again on every bind rather than only at creation.
        holder.getWordContainer().setBackgroundResource(R.color.bj_all_page_bg);
        // Chips from an earlier bind are removed because holders are reused; an empty word list
        // leaves the container empty.
        holder.getWordContainer().removeAllViews();
        Iterator<HotWordModel> it2 = it.getWords().iterator();
        while (it2.hasNext()) {
            HotWordModel next = it2.next();
            LinearLayout wordContainer = holder.getWordContainer();
            Context context = wordContainer.getContext();
            TextView textView = new TextView(context);
            textView.setText(next.getSeries_name());
            textView.setBackgroundResource(R.drawable.bj_shape_bg_white_rounded_big);
            // Chips get 15dp horizontal and 2dp vertical padding inside the rounded background.
            textView.setPadding(DensityUtils.dpToPx(15.0f), DensityUtils.dpToPx(2.0f), DensityUtils.dpToPx(15.0f), DensityUtils.dpToPx(2.0f));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // With a 15dp left margin and no right margin, a row of three chips starts 15dp in,
            // puts 15dp between each pair, and ends flush after the third; 10dp top and bottom
            // margins set the row height.
            layoutParams.setMargins(DensityUtils.dpToPx(15.0f), DensityUtils.dpToPx(10.0f), 0, DensityUtils.dpToPx(10.0f));
            textView.setLayoutParams(layoutParams);
            // Each listener holds its own word, so a chip's tap reports that word and not the last
            // one in the loop.
            textView.setOnClickListener(new HotWordClickListener(next));
            holder.getWordContainer().addView(textView);
        }
    }
}
