/*
 * Renders a card whose appearance depends on a status code, with a three-column grid of
 * title/count cells fed from an OldDriverDataModel, and opens the model's link in
 * CommonBrowserActivity when tapped. The view holds the list and link in fields that the inner
 * Adapter reads when the grid binds. updateInfo is the only entry that fills them; it swaps the
 * chrome through setViewStatus and then tells the adapter to rebind. Because the view intercepts
 * every touch, the grid cells never take taps themselves and any tap anywhere on the card goes to
 * the card's click listener.
 */
package cn.branonex.violationqueryverycool.widget;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.profile.OldDriverDataModel;
import cn.branonex.violationqueryverycool.model.profile.PersonalAttainment;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

public final class OldDriverView extends ConstraintLayout {
    private TextView titleView;
    private ImageView identityIconView;
    private View viewSpace;

    private Space spaceView;
    /**
     * Holds the grid adapter, built on the first getMAdapter call; the constructor makes that
     * call, so the adapter exists before construction ends.
     */
    private final Lazy adapterLazy;
    /**
     * Shared with Adapter: null until updateInfo gets a non-empty list, and the adapter shows zero
     * cells while it is null.
     */
    private List<PersonalAttainment> items;
    /**
     * Read at click time, so a tap does nothing until updateInfo has stored a non-null link.
     */
    private String link;

    public OldDriverView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Supplies the lazy initializer; invoke builds an inner Adapter tied to this view, so that
        // it reads this view's items.
        final class AdapterFactory extends Lambda implements Function0 {
            AdapterFactory() {
                super(0);
            }

            @Override
            public Object invoke() {
                return createAdapter();
            }

            public final Adapter createAdapter() {
                return OldDriverView.this.new Adapter();
            }
        }
        this.adapterLazy = LazyKt.lazy(new AdapterFactory());
        // The layout must be inflated into this view before any of the findViewById lookups below
        // can succeed.
        inflate(context, R.layout.user_old_driver_layout, (ViewGroup)this);
        View findViewById = findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.title)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.icon_identity);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.icon_identity)");
        this.identityIconView = (ImageView) findViewById2;
        View findViewById3 = findViewById(R.id.view_space);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.view_space)");
        this.viewSpace = findViewById3;
        View findViewById4 = findViewById(R.id.space);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.space)");
        this.spaceView = (Space) findViewById4;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.m_recyclerview);
        RecyclerView mRecyclerView = recyclerView;
        Intrinsics.checkNotNullExpressionValue(mRecyclerView, "mRecyclerView");
        // Three spans per row; ItemDecoration only applies offsets when the layout manager is a
        // GridLayoutManager, so swapping this manager type removes all spacing.
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager)(new GridLayoutManager(context, 3));
        mRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the grid does not take part in nested scrolling with
        // an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter((RecyclerView.Adapter)this.getMAdapter());
        recyclerView.addItemDecoration((RecyclerView.ItemDecoration)(new OldDriverView.ItemDecoration()));
        // One listener covers the whole card; it fetches link when tapped, so the latest
        // updateInfo call decides the target.
        this.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (OldDriverView.this.link != null) {
                    CommonBrowserActivity.startWithUrl(context, OldDriverView.this.link);
                }

            }
        });
    }

    public OldDriverView(Context context) {
        this(context, (AttributeSet)null);
    }

    public OldDriverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returning true routes every touch to this view's own handling, which is why taps on grid
     * cells still trigger the card's click listener.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Status 0 shows the selector background, the title and the identity icon and uses spaceView
     * as the gap; status 1 uses a plain white background (-1 is opaque white as an ARGB int),
     * hides title and icon and uses viewSpace instead; any other value leaves everything as it
     * was.
     */
    private final void setViewStatus(int status) {
        switch(status) {
            case 0:
                this.setBackgroundResource(R.drawable.bg_old_driver_seletor);
                this.titleView.setVisibility(View.VISIBLE);
                this.identityIconView.setVisibility(View.VISIBLE);
                this.viewSpace.setVisibility(View.GONE);
                this.spaceView.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.setBackgroundColor(-1);
                this.titleView.setVisibility(View.GONE);
                this.identityIconView.setVisibility(View.GONE);
                this.viewSpace.setVisibility(View.VISIBLE);
                this.spaceView.setVisibility(View.GONE);
        }

    }

    /**
     * Ignores a model whose list is null or empty, leaving the earlier link, status and items
     * shown; otherwise it stores link and status before items so the rebind that
     * notifyDataSetChanged triggers sees the new list.
     */
    public final void updateInfo(OldDriverDataModel info, int status) {
        Intrinsics.checkNotNullParameter(info, "info");
        List list;
        if ((list = info.getList()) != null && !list.isEmpty()) {
            this.link = info.getLink();
            this.setViewStatus(status);
            this.items = list;
            this.getMAdapter().notifyDataSetChanged();
        }

    }

    /**
     * Forces the lazy value on first use and casts it back to the concrete adapter type.
     */
    private final OldDriverView.Adapter getMAdapter() {
        return (OldDriverView.Adapter)this.adapterLazy.getValue();
    }

    /**
     * Draws one cell per entry in the enclosing view's items, inflating each cell from
     * item_user_old_driver_layout.
     */
    public final class Adapter extends RecyclerView.Adapter {
        public OldDriverView.Adapter.ItemViewHolder createHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View layoutInflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_old_driver_layout, parent, false);
            View view = layoutInflater;
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new OldDriverView.Adapter.ItemViewHolder(view);
        }

        /**
         * Zero while items is null, so an empty grid is drawn before the first successful
         * updateInfo.
         */
        public int getItemCount() {
            List items;
            return (items = OldDriverView.this.items) != null ? items.size() : 0;
        }

        /**
         * Fills the count and title views from the item at position; if items has been cleared it
         * blanks both so a recycled holder keeps no stale text.
         */
        public void bindHolder(OldDriverView.Adapter.ItemViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            List items = OldDriverView.this.items;
            if (items != null) {
                PersonalAttainment item = (PersonalAttainment)items.get(position);
                holder.getCountView().setText(item.getNum());
                holder.getTitleView().setText(item.getTitle());
            } else {
                holder.getCountView().setText("");
                holder.getTitleView().setText("");
            }

        }

        /**
         * Looks up both text views once when the holder is made, so binding does no view
         * searching.
         */
        public final class ItemViewHolder extends RecyclerView.ViewHolder {
            private final TextView countView;
            private final TextView titleView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");
                View view = itemView.findViewById(R.id.count);
                Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.count)");
                this.countView = (TextView)view;
                view = itemView.findViewById(R.id.title);
                Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.title)");
                this.titleView = (TextView)view;
            }

            public final TextView getCountView() {
                return this.countView;
            }

            public final TextView getTitleView() {
                return this.titleView;
            }
        }

        /**
         * Bridges RecyclerView's callbacks to the typed helpers; the cast holds because
         * onCreateViewHolder only ever creates ItemViewHolder instances.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    /**
     * Spaces grid cells by column: every cell gets 2×spacing below, and the outer columns get a
     * full spacing on their outer side and half on their inner side.
     */
    public static final class ItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            Intrinsics.checkNotNullParameter(outRect, "outRect");
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(parent, "parent");
            Intrinsics.checkNotNullParameter(state, "state");
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.Adapter adapter = parent.getAdapter();
            RecyclerView.LayoutManager parentLayoutManager = parent.getLayoutManager();

            GridLayoutManager layoutManager=null;
            if(parentLayoutManager instanceof GridLayoutManager)layoutManager=(GridLayoutManager)parentLayoutManager;

            GridLayoutManager layoutManager2 = layoutManager;
            if (adapter != null && layoutManager2 != null) {
                // The span index is derived from the adapter position using the manager's span
                // lookup, so it is the column the cell falls in.
                int itemPos = layoutManager2.getPosition(view);
                int spanIndex = layoutManager2.getSpanSizeLookup().getSpanIndex(itemPos, layoutManager2.getSpanCount());
                outRect.bottom = this.spacing * 2;
                // Example with spacing of 16px and 3 spans: column 0 gets left 16 and right 8,
                // column 1 gets 8 and 8, column 2 gets left 8 and right 16, so neighbouring cells
                // are 16px apart and each row has 32px below it.
                if (spanIndex == 0) {
                    outRect.left = this.spacing;
                    outRect.right = this.spacing / 2;
                } else if (spanIndex == layoutManager2.getSpanCount() - 1) {
                    outRect.left = this.spacing / 2;
                    outRect.right = this.spacing;
                } else {
                    outRect.right = this.spacing / 2;
                    outRect.left = this.spacing / 2;
                }
            }
        }

        /**
         * The 8dp base gap is turned into pixels once, when the decoration is made.
         */
        public ItemDecoration() {
            this.spacing = (int)DensityUtils.dpToPx(8.0F);
        }
    }
}
