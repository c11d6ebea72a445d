/*
 * Builds and fills the list rows that show forum results of a search. onCreateViewHolder inflates
 * the forum layout into a ForumHolder. onBindViewHolder casts the item to SearchForumModel, and
 * bindData loads the forum picture as a circle, sets the name parsed from HTML, and attaches a
 * ForumClickListener that opens the forum.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.search.SearchForumModel;

import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import kotlin.jvm.internal.Intrinsics;

public final class SearchForumProvider extends LabeledSearchProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        // Items must be SearchForumModel and rows must be ForumHolder; anything else fails the
        // cast with ClassCastException.
        bindData((ForumHolder) viewHolder, (SearchForumModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected ForumHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflates without attaching to the parent, because the RecyclerView attaches the row
        // itself.
        return new ForumHolder(inflater.inflate(R.layout.search_forum_layout, parent, false));
    }

    protected void bindData(final ForumHolder holder, final SearchForumModel model) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(model, "c");

        // Uses the picture URL as given, with no size formatting, circle-cropped, without
        // animation and with the default avatar drawable as placeholder.
        ImageLoader.load(holder.getIcon().getContext(), new ImageRequest.Builder()
                .url(model.getPicture())
                .into(holder.getIcon())
                .placeholder(CommunityDefaults.defaultAvatarDrawable)
                .circleCrop()
                .dontAnimate()
                .build());
        CharSequence spanned;
        String name = model.getName();
        // The name is parsed as HTML; a null name is shown as empty text.
        if (name != null && (spanned = HtmlCompat.fromHtml(name, 0)) != null){
        } else {
            spanned = "";
        }
        holder.getName().setText(spanned);
        // Visibility is forced on every bind, so the name shows even on a row whose name view had
        // been hidden.
        holder.getName().setVisibility(View.VISIBLE);
        // A new listener on each bind ties a recycled row to the forum now bound to it.
        holder.itemView.setOnClickListener(new ForumClickListener(holder, model));
    }

    /**
     * Row holder for a forum result. Its fields are bound through BindViewId, and each getter
     * throws an uninitialized-property exception if its field is null. As a non-static inner
     * class, each instance also keeps a reference to its provider.
     */
    public final class ForumHolder extends BaseHolder {
        @BindViewId(R.id.search_forum_icon)
        public ImageView icon;
        @BindViewId(R.id.search_forum_name)
        public TextView name;

        public ForumHolder(View view) {
            super(view);
        }

        public final ImageView getIcon() {
            ImageView imageView = icon;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("icon");
            }
            return imageView;
        }

        public final TextView getName() {
            TextView textView = name;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("name");
            }
            return textView;
        }
    }
}
