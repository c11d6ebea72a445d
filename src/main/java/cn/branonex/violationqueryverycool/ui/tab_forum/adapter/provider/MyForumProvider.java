/*
 * Renders the user's forum rows. onCreateViewHolder inflates my_forum_item_layout into a
 * ViewHolder. onBindViewHolder casts the item to BaseForumModel, loads the forum picture into the
 * icon, sets the name and a visit line, and makes the whole row open that forum through
 * ForumClickListener. A non-BaseForumModel item, or a holder not made here, fails the cast.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.forum.BaseForumModel;
import cn.branonex.violationqueryverycool.utils.ColorDrawables;

import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public final class MyForumProvider extends ItemProvider {

    /**
     * Unlike the holders in the other providers, this is an inner class rather than a static one,
     * so each instance keeps a reference to its MyForumProvider. Its fields are tagged with
     * BindViewId ids from my_forum_item_layout.
     */
    public final class ViewHolder extends BaseHolder {
        @BindViewId(id = R.id.my_forum_img)
        public ImageView icon;
        @BindViewId(id = R.id.my_forum_member)
        public TextView member;
        @BindViewId(id = R.id.my_forum_name)
        public TextView name;

        public ViewHolder(View view) {
            super(view);
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getName() {
            return this.name;
        }

        public final TextView getMember() {
            return this.member;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindForum((ViewHolder) holder, (BaseForumModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false so the RecyclerView can attach the row itself.
        View inflate = inflater.inflate(R.layout.my_forum_item_layout, parent, false);
        return new ViewHolder(inflate);
    }

    protected void bindForum(ViewHolder holder, BaseForumModel c) {
        View view = holder.itemView;
        Context context = view.getContext();
        // A new request is built on each bind from getPicture, with the holder's icon as target,
        // center crop and the shared ColorDrawables placeholder. It is sent with the item view's
        // Context.
        ImageRequest request = new ImageRequest.Builder().url(c.getPicture()).into(holder.getIcon()).centerCrop().placeholder(ColorDrawables.placeholder).dontAnimate().build();
        ImageLoader.displayImage(context, request);
        holder.getName().setText(c.getName());
        TextView member = holder.getMember();
        // The getAllposts value is shown as the visitor count between two fixed phrases. For
        // example, 120 gives 最近120人访问.
        StringBuilder sb = new StringBuilder();
        sb.append("最近");
        sb.append(c.getAllposts());
        sb.append("人访问");
        CharSequence charSequence = sb;
        member.setText(charSequence);
        // The entire row is the tap target, and its listener is replaced on every bind, so reused
        // rows open the forum they currently show.
        holder.itemView.setOnClickListener(new ForumClickListener(c));
    }
}
