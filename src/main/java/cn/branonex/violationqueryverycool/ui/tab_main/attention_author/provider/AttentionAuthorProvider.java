/*
 * Builds the row that holds a titled, horizontally scrolling list of authors. onCreateViewHolder
 * inflates the parent layout into an AuthorViewHolder. That holder sets up its own recycler with a
 * horizontal layout manager, a private AttentionAuthorAdapter and the spacing decoration.
 * onBindViewHolder casts the item to InfoItem and passes it to the holder, which sets the title
 * and replaces the adapter's users.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.attention_author.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.attention_author.AttentionAuthorAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.attention_author.AttentionItemDecoration;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.ValidateUtil;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;

import java.util.ArrayList;
import java.util.Collection;

public final class AttentionAuthorProvider extends ItemProvider {
    protected AuthorViewHolder createAuthorViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The view is inflated without attaching it to the parent (false), because the recycler
        // attaches the row itself.
        View inflate = layoutInflater.inflate(R.layout.cl_parent_attention_author_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou\u2026or_layout, parent, false)");
        return new AuthorViewHolder(inflate);
    }

    protected void bindAuthor(AuthorViewHolder holder, InfoItem c) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");
        // Both holder and item must be non-null; the checks above throw otherwise.
        holder.bind(c);
    }

    public static final class AuthorViewHolder extends BaseHolder {
        /**
         * Each holder owns its own adapter, so a recycled row keeps its inner list setup and only
         * swaps items on bind.
         */
        private final AttentionAuthorAdapter authorAdapter = new AttentionAuthorAdapter();
        @BindViewId(id = R.id.recycler_view)
        public RecyclerView recyclerView;
        @BindViewId(id = R.id.title)
        public TextView titleView;

        public AuthorViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // The recyclerView field must already be filled when super(itemView) returns. If it is
            // not, each access below throws an uninitialized-property exception naming
            // mRecyclerView.
            RecyclerView recyclerView2 = this.recyclerView;
            if (recyclerView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            }
            // Orientation 0 is horizontal, and false keeps the normal item order, so authors
            // scroll from left to right.
            recyclerView2.setLayoutManager(new LinearLayoutManager(itemView.getContext(), 0, false));
            RecyclerView recyclerView3 = this.recyclerView;
            if (recyclerView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            }
            recyclerView3.setAdapter(this.authorAdapter);
            RecyclerView recyclerView4 = this.recyclerView;
            if (recyclerView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            }
            // The decoration is added once, in the constructor. Adding it during bind would stack
            // a new set of offsets on every rebind.
            recyclerView4.addItemDecoration(new AttentionItemDecoration());
        }

        public final void bind(InfoItem c) {
            Intrinsics.checkNotNullParameter(c, "c");
            TextView textView = this.titleView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitle");
            }
            // The title goes through ValidateUtil.strAvoidNull, with the literal label as the
            // fallback.
            textView.setText(ValidateUtil.strAvoidNull(c.getTitle(), "推荐"));
            Collection<ClInfoUserInfo> users = c.getUsers();
            // When users is null or empty, the adapter is given an empty list.
            if (users == null || users.isEmpty()) {
                this.authorAdapter.setItems(new ArrayList<>());
                return;
            }
            // Otherwise the adapter receives the item's own users collection.
            this.authorAdapter.setItems(c.getUsers());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return createAuthorViewHolder(layoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object obj) {
        // The item is cast without a check. An item that is not an InfoItem, or a holder from
        // another provider, fails with ClassCastException.
        bindAuthor((AuthorViewHolder) holder, (InfoItem) obj);
    }
}
