/*
 * Shows plain section headings in the VR list. onCreateViewHolder inflates the title layout into a
 * holder that keeps its one TextView, and onBindViewHolder copies a TitleItem's text into that
 * view. TitleItem is the value type a list adds for each heading.
 */
package cn.branonex.baojia.ui.fragment.vr.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class VrTitleViewProvider extends ItemProvider {

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull((Object) view, "itemView");
            // Found once per inflated row and reused on each bind.
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Items routed here must be TitleItem; any other type fails the cast.
        bindHolder((ViewHolder) holder, (TitleItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return (RecyclerView.ViewHolder) inflateHolder(inflater, group);
    }

    protected ViewHolder inflateHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull((Object) layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull((Object) viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies the layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bj_item_vr_title, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) inflate, "view");
        return new ViewHolder(inflate);
    }

    protected void bindHolder(ViewHolder viewHolder, TitleItem titleItem) {
        Intrinsics.checkParameterIsNotNull((Object) viewHolder, "infoHolder");
        Intrinsics.checkParameterIsNotNull((Object) titleItem, "it");
        TextView titleView = viewHolder.getTitleView();
        Intrinsics.checkExpressionValueIsNotNull((Object) titleView, "infoHolder.titleView");
        // Always overwrites the text, so a recycled holder never shows an earlier title.
        titleView.setText(titleItem.getTitle());
    }

    /**
     * Immutable heading value; the constructor rejects a null title, so getTitle never returns
     * null.
     */
    public static final class TitleItem {
        private final String title;

        public TitleItem(String title) {
            Intrinsics.checkParameterIsNotNull((Object) title, "title");
            this.title = title;
        }

        public final String getTitle() {
            return this.title;
        }
    }
}
