/*
 * Renders followed-user rows in a multi-type RecyclerView list. onCreateViewHolder inflates
 * attention_list_item into a UserViewHolder. onBindViewHolder casts the generic item to UserInfo
 * and fills in the avatar, an optional identity badge and the nickname. The casts require the list
 * to route only UserInfo items, with holders made here, to this provider, or a ClassCastException
 * is thrown. Avatar taps are handed to AttentionClickListener.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;

public final class AttentionListProvider extends ItemProvider {

    /**
     * Nothing in this class assigns the view fields. They carry BindViewId ids from
     * attention_list_item and depend on that annotation being processed for BaseHolder; the
     * getters only return them.
     */
    public static final class UserViewHolder extends BaseHolder {
        @BindViewId(id = R.id.attention_head)
        public ImageView head;
        @BindViewId(id = R.id.attention_head_identity)
        public ImageView headIdentity;
        @BindViewId(id = R.id.attention_nick)
        public TextView nick;

        public UserViewHolder(View view) {
            super(view);
        }

        public final ImageView getHead() {
            return this.head;
        }

        public final ImageView getHeadIdentity() {
            return this.headIdentity;
        }

        public final TextView getNick() {
            return this.nick;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindUser((UserViewHolder) holder, (UserInfo) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createUserViewHolder(inflater, parent);
    }

    protected UserViewHolder createUserViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches rows itself. Passing the parent
        // still lets the layout's own layout params apply.
        return new UserViewHolder(inflater.inflate(R.layout.attention_list_item, parent, false));
    }

    protected void bindUser(UserViewHolder holder, UserInfo c) {
        ViewExtKt.setImageURI(holder.getHead(), c.avatar);
        UserInfo.UserIdentity userIdentity = c.userIdentity;
        // The badge is shown only when both userIdentity and its logo are non-null. The else
        // branch must set GONE, because a recycled holder may still show the previous user's
        // badge.
        if ((userIdentity != null ? userIdentity.logo : null) != null) {
            holder.getHeadIdentity().setVisibility(View.VISIBLE);
            ViewExtKt.setImageURI(holder.getHeadIdentity(), c.userIdentity.logo);
        } else {
            holder.getHeadIdentity().setVisibility(View.GONE);
        }
        holder.getNick().setText(c.nick);
        // A new listener is set on every bind and replaces the old one, so a reused row never
        // opens the previous user.
        holder.getHead().setOnClickListener(new AttentionClickListener(c));
    }
}
