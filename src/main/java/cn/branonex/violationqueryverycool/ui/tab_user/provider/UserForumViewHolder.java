package cn.branonex.violationqueryverycool.ui.tab_user.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.adpter.ForumListAdapter;

/**
 * The mine page's forum card: its title, its forums (a list on ForumListAdapter) and the "more"
 * link.
 */
public final class UserForumViewHolder extends RecyclerView.ViewHolder {
    private final TextView title;
    private final TextView more;
    private final ForumListAdapter adapter = new ForumListAdapter();

    public UserForumViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.user_forum_title);
        more = itemView.findViewById(R.id.user_forum_more);
        RecyclerView list = itemView.findViewById(R.id.user_forum_list);
        list.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        list.setAdapter(adapter);
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getMore() {
        return more;
    }

    public ForumListAdapter getAdapter() {
        return adapter;
    }
}
