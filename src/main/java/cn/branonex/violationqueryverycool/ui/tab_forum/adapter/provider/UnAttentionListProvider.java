/*
 * Renders rows for users who are not yet followed. onCreateViewHolder inflates
 * un_attention_list_item into a UserViewHolder. onBindViewHolder casts the item to TopicUser and
 * fills in the avatar, an optional identity badge, nickname, signature, follow button and identity
 * labels. The follow button gets an AttentionStateListener, which logs analytics on click. Avatar
 * taps go to UnAttentionClickListener. Items of other types, or holders not made here, fail the
 * casts.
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
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.widget.PersonalIdentityView;
import com.dratetia.libraries.clcommunity.widget.UserAttentionView;
import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;

public final class UnAttentionListProvider extends ItemProvider {

    /**
     * Nothing here assigns the six view fields. They rely on BindViewId ids from
     * un_attention_list_item, and the getters only return them. AttentionStateListener keeps a
     * reference to this holder to reach its Context.
     */
    public static final class UserViewHolder extends BaseHolder {
        @BindViewId(id = R.id.attention_head)
        public ImageView head;
        @BindViewId(id = R.id.attention_head_identity)
        public ImageView headIdentity;
        @BindViewId(id = R.id.attention_big)
        public PersonalIdentityView big;
        @BindViewId(id = R.id.attention_action)
        public UserAttentionView action;
        @BindViewId(id = R.id.attention_nick)
        public TextView nick;
        @BindViewId(id = R.id.attention_sign)
        public TextView sign;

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

        public final PersonalIdentityView getBig() {
            return this.big;
        }

        public final TextView getSign() {
            return this.sign;
        }

        public final UserAttentionView getAction() {
            return this.action;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindUser((UserViewHolder) holder, (TopicUser) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createUserViewHolder(inflater, parent);
    }

    protected UserViewHolder createUserViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        return new UserViewHolder(inflater.inflate(R.layout.un_attention_list_item, parent, false));
    }

    protected void bindUser(UserViewHolder holder, TopicUser c) {
        ViewExtKt.setImageURI(holder.getHead(), c.avatar);
        UserInfo.UserIdentity userIdentity = c.userIdentity;
        // The badge is visible only when userIdentity and its logo are both non-null. Setting GONE
        // otherwise clears a badge left over from the holder's previous user.
        if ((userIdentity != null ? userIdentity.logo : null) != null) {
            holder.getHeadIdentity().setVisibility(View.VISIBLE);
            ViewExtKt.setImageURI(holder.getHeadIdentity(), c.userIdentity.logo);
        } else {
            holder.getHeadIdentity().setVisibility(View.GONE);
        }
        holder.getNick().setText(c.nick);
        holder.getSign().setText(c.sign);
        // Binds the user with no source view.
        holder.getAction().bindUser(c, null);
        // A new interceptor is set on every bind and replaces the one from the previous user. It
        // captures this holder, so the analytics event uses the row's Context.
        holder.getAction().setClickInterceptor(new AttentionStateListener(holder));
        // Set VISIBLE on every bind before the labels are applied; nothing in this provider hides
        // it.
        holder.getBig().setVisibility(View.VISIBLE);
        holder.getBig().setIdentities(c.label_identity);
        // A new listener is set on every bind, so a recycled row's avatar routes by the user bound
        // to it now.
        holder.getHead().setOnClickListener(new UnAttentionClickListener(c));
    }
}
