/*
 * Holds the horizontal video list and the "more" text view of one forum section row, found by id
 * in the inflated layout.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import com.dratetia.libries.clvideolist.helper.HVideoItemDecoration;

public final class ViolationForumViewHolder extends RecyclerView.ViewHolder {
    private final TextView moreView;
    private final RecyclerView videoList;

    /**
     * The holder only looks up the views. Adapter setup is left to
     * ViolationForumProvider.bindItem.
     */
    public ViolationForumViewHolder(View view) {
        super(view);
        View listView = view.findViewById(R.id.violation_video_rv);
        this.videoList = (RecyclerView) listView;
        View moreButton = view.findViewById(R.id.violation_video_more);
        this.moreView = (TextView) moreButton;
        // Adding the decoration in the constructor means it is applied once per holder. Adding it
        // on each bind would stack extra copies every time the holder was reused.
        this.videoList.addItemDecoration(new HVideoItemDecoration());
    }

    public final RecyclerView getVideoList() {
        return this.videoList;
    }

    public final TextView getMoreView() {
        return this.moreView;
    }
}
