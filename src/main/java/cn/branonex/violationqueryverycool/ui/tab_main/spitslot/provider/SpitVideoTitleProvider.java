/*
 * Renders a title row in a list. createViewHolder inflates the row layout, and ViewHolder looks up
 * its title TextView once; bindItem then copies the model's title into that view each time the row
 * is bound. SpitVideoTitleModel is an immutable value holding a title, subtitle and id. Its
 * equality, hashing and toString cover all three fields, so two models with the same strings count
 * as the same item.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class SpitVideoTitleProvider extends ItemProvider {

    private final String title;

    public SpitVideoTitleProvider(String title) {
        this.title = title;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts require this class's ViewHolder and a SpitVideoTitleModel; any other type
        // throws ClassCastException.
        bindItem((ViewHolder) holder, (SpitVideoTitleModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return (RecyclerView.ViewHolder) createViewHolder(inflater, group);
    }

    protected void bindItem(ViewHolder holder, SpitVideoTitleModel c) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");

        // Only the title is displayed; subtitle and id take part in equality but are not shown.
        holder.getTitleView().setText(c.getTitle());
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");

        // attachToRoot is false so the RecyclerView attaches the row itself. Passing parent still
        // lets the root's layout params resolve against it.
        final View view = inflater.inflate(R.layout.row_spit_video_title, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ViewHolder(view);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        private final TextView titleView;

        public ViewHolder(View view) {
            super(view);

            Intrinsics.checkNotNullParameter(view, "view");
            this.rootView = view;
            // Looked up once per holder, so repeated binds reuse the cached TextView. The layout
            // must contain R.id.title, or the null check throws.
            View findViewById = view.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.title)");
            this.titleView = (TextView) findViewById;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }

    public static final class SpitVideoTitleModel {

        private final String title;
        private final String subTitle;
        private final String id;


        public SpitVideoTitleModel(String title, String subTitle, String id) {
            super();

            // Null arguments are rejected here, so every field is non-null afterwards.
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(subTitle, "subTitle");
            Intrinsics.checkNotNullParameter(id, "id");

            this.title = title;
            this.subTitle = subTitle;
            this.id = id;

        }

        public final String getTitle() {
            return this.title;
        }

        @Override
        public boolean equals(Object obj) {
            // The same reference is equal at once. Otherwise the other object must be this type
            // with all three fields equal.
            if (this != obj) {
                if (obj instanceof SpitVideoTitleModel) {
                    SpitVideoTitleModel other = (SpitVideoTitleModel) obj;
                    if (Intrinsics.areEqual(title, other.title)
                            && Intrinsics.areEqual(subTitle, other.subTitle)
                            && Intrinsics.areEqual(id, other.id)) {
                        return true;
                    }

                }
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int titleHashCode = title != null ? title.hashCode() : 0;
            int subTitleHashCode = subTitle != null ? subTitle.hashCode() : 0;
            int idHashCode = id != null ? id.hashCode() : 0;
            int resultHashCode = 0;

            // With resultHashCode at zero, this is (title*31 + subTitle)*31 + id. For "a", "b",
            // "c" (hashes 97, 98, 99) it gives (3007+98)*31+99 = 96354.
            return  ((((resultHashCode * 31  + titleHashCode) * 31) + subTitleHashCode) * 31) + idHashCode;
        }

        @Override
        public String toString() {
            return "SpitVideoTitleModel(title=" + title + ", subTitle=" + subTitle + ", id=" + id + ")";
        }
    }
}
