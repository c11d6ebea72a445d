/*
 * Renders a question-label row: a section title plus a flow of tappable tag views, each showing
 * the tag name with an optional smaller black badge appended. onCreateViewHolder inflates the row,
 * and onBindViewHolder fills it through bindLabel. bindLabel reuses the tag views already held by
 * the holder's FlowLayout and inflates more only when the tag list outgrows them. Those children
 * stay in the container across binds of a recycled holder, so each bind resets the text, click
 * listener and visibility of every child it shows. Tapping a tag logs an event keyed by the tag
 * name and opens QuestionLabelDetailActivity with the tag's id and name.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionLabelDetailActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.LabelResponse;

import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

/**
 * Binds LabelResponse.QuestionLabelModel items to the ViewHolder below.
 */
public class QuestionLabelProvider extends ItemProvider<LabelResponse.QuestionLabelModel, QuestionLabelProvider.ViewHolder> {

    @Override
    protected void onBindViewHolder(ViewHolder holder, LabelResponse.QuestionLabelModel model) {
        bindLabel(holder, model);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_question_label, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * The tag container is a pool of views built up by earlier binds; this method decides per bind
     * whether the pool is big enough or must grow.
     */
    protected void bindLabel(final ViewHolder holder, final LabelResponse.QuestionLabelModel model) {
        holder.title.setText(model.getSection());

        final List<LabelResponse.QuestionLabelModel.TagItem> tags = model.getTags();
        // A null tag list hides the tag views from the previous bind, so a recycled row shows no
        // old tags.
        if (tags == null) {
            for (int i = 0; i < holder.tagContainer.getChildCount(); i++) {
                holder.tagContainer.getChildAt(i).setVisibility(View.GONE);
            }
            return;
        }

        int childCount = holder.tagContainer.getChildCount();
        int labelCount = tags.size();
        // Example: with 5 children and 3 tags this branch updates children 0 to 2 and hides 3 and
        // 4. With 2 children and 4 tags the else branch reuses children 0 and 1 and inflates two
        // more. An empty tag list always lands here, since any child count is at least 0, and
        // every child is hidden.
        if (childCount >= labelCount) {
            // enough tag views already exist: reuse them and hide the surplus
            for (int i = 0; i < childCount; i++) {
                View tagView = holder.tagContainer.getChildAt(i);
                TextView tvContent = (TextView) tagView.findViewById(R.id.tvContent);
                // i > labelCount - 1 is the same as i >= labelCount, so these are the children
                // with no tag to show.
                if (i > labelCount - 1) {
                    tagView.setVisibility(View.GONE);
                } else {
                    final LabelResponse.QuestionLabelModel.TagItem tag = tags.get(i);
                    // Name and badge are styled the same way as on the growing path below.
                    tvContent.setText(buildTagText(tag));
                    tagView.setOnClickListener(view -> {
                        onTagClick(holder, tag, view);
                    });
                    tagView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            for (int i = 0; i < labelCount; i++) {
                final LabelResponse.QuestionLabelModel.TagItem tag = tags.get(i);
                View tagView;
                if (i > childCount - 1) {
                    // Inflated with a null parent, so the view's layout params come only from the
                    // params passed to addView.
                    tagView = View.inflate(holder.itemView.getContext(), R.layout.row_question_tag, null);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                            , FrameLayout.LayoutParams.WRAP_CONTENT);
                    // These margins are applied through the params passed to addView.
                    params.setMargins(DensityUtils.dpToPx(11.0F), 0, DensityUtils.dpToPx(11.0F), 0);
                    holder.tagContainer.addView(tagView, params);
                } else {
                    tagView = holder.tagContainer.getChildAt(i);
                    tagView.setVisibility(View.VISIBLE);
                }

                TextView tvName;
                // Text and click listener are set for every tag, so neither layout text nor an
                // earlier tag's text and listener stay on the view.
                tvName = (TextView) tagView.findViewById(R.id.tvContent);
                tvName.setText(buildTagText(tag));
                tagView.setOnClickListener(view -> {
                    onTagClickListener(holder, tag, view);
                });

            }
        }
    }

    /**
     * Caches the section title and the FlowLayout whose children form the reusable tag-view pool.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final FlowLayout tagContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            tagContainer = itemView.findViewById(R.id.flowContent);
        }
    }

    /**
     * Used by tags bound on the reuse path; logs event "620_wdtag" with the tag name, then opens
     * the label detail screen from the row's context.
     */
    private static void onTagClick(ViewHolder holder, LabelResponse.QuestionLabelModel.TagItem tag, View view) {
        EventLogger.logEventWithKey(holder.itemView.getContext(), "620_wdtag", tag.getName());
        QuestionLabelDetailActivity.start(holder.itemView.getContext(), tag.getId(), tag.getName());
    }

    /**
     * Joins name and badge into one string and styles each part by character range; a null or
     * empty part becomes "". Example: name "Road", badge "12" gives "Road12", with chars 0 to 3 at
     * 14dp and chars 4 to 5 at 10dp in black. Spans are set only for non-empty parts, and dpToPx
     * converts because AbsoluteSizeSpan's int constructor takes pixels.
     */
    private static CharSequence buildTagText(LabelResponse.QuestionLabelModel.TagItem tag) {
        String name = TextUtils.isEmpty(tag.getName()) ? "" : tag.getName().toString();
        String badge = TextUtils.isEmpty(tag.getBadge()) ? "" : tag.getBadge().toString();
        Spannable spannable = new SpannableString(name + badge);
        if (name.length() > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(14.0F)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (badge.length() > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(10.0F)), name.length(), name.length() + badge.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), name.length(), name.length() + badge.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Used by tags bound on the growing path; takes the same steps as onTagClick.
     */
    private static void onTagClickListener(ViewHolder holder, LabelResponse.QuestionLabelModel.TagItem tag, View v) {
        EventLogger.logEventWithKey(holder.itemView.getContext(), "620_wdtag", tag.getName());
        QuestionLabelDetailActivity.start(holder.itemView.getContext(), tag.getId(), tag.getName());
    }

}
