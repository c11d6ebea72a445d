/*
 * Shows a read-only preview of a vote built from plain option texts, using the same layouts as the
 * live vote view but with no counts, selection, clicks or submit. setOptions clears earlier rows,
 * makes the view visible, and adds one numbered row plus a 5 dp spacer per string, with labels
 * fixed to the open single-choice state.
 */
package com.dratetia.libraries.clcommunity.widget.sendMsg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.widget.TextProgressBar;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

public class PreviewNormalRankView extends LinearLayout {

    private TextView stateView;
    private TextView titleView;
    private TextView totalCountView;
    private LinearLayout optionsContainer;
    private Button submitButton;

    public PreviewNormalRankView(Context context) {
        this(context, null);
    }

    public PreviewNormalRankView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PreviewNormalRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.clcom_forum_normal_rank_layout, this, true);
        stateView = findViewById(R.id.forum_rank_state);
        titleView = findViewById(R.id.forum_rank_title);
        totalCountView = findViewById(R.id.forum_rank_total_count);
        optionsContainer = findViewById(R.id.rank_options_container);
        submitButton = findViewById(R.id.rank_submit_btn);
    }

    /**
     * voteOptionsString must be non-null; an empty list shows the header with no rows. Repeated
     * calls replace the rows instead of appending to them.
     */
    public void setOptions(List<String> voteOptionsString) {
        optionsContainer.removeAllViews();
        setVisibility(View.VISIBLE);
        // showPreviewOptions overwrites this text straight away with the prompt, so the zero total
        // is never what remains.
        totalCountView.setText("共0票");
        showPreviewOptions(voteOptionsString);
    }

    private void showPreviewOptions(List<String> voteOptionsString) {
        submitButton.setVisibility(View.GONE);
        totalCountView.setText("投票后查看结果");
        titleView.setText("投票进行中");
        stateView.setText("单选");
        int index = 0;
        for (String option : voteOptionsString) {
            // Numbering starts at 1: ["Red", "Blue"] gives "1.Red" and "2.Blue".
            ++index;
            View itemView = View.inflate(getContext(), R.layout.clcom_forum_topic_normal_rank_item, null);
            bindPreviewOption(itemView, option, index);
            // The tag is the raw option string, not a model object.
            itemView.setTag(option);
            optionsContainer.addView(itemView);

            View seperator = new View(getContext());
            seperator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(5.0f)));
            optionsContainer.addView(seperator);
        }
    }

    private void bindPreviewOption(final View itemView, final String option, int index) {
        TextProgressBar progressBar = itemView.findViewById(R.id.forum_rank_progress);
        TextView nameView = itemView.findViewById(R.id.forum_rank_name);
        final TextView checkView = itemView.findViewById(R.id.forum_rank_check);
        checkView.setSelected(false);

        // The bar stays visible at progress 1, with no text or color set here, whereas the live
        // single-choice rows hide it.
        progressBar.setProgress(1);
        nameView.setPadding(0, 0, 0, DensityUtils.dpToPx(10.0f));
        nameView.setText(String.format("%d.%s", index, option));
    }
}
