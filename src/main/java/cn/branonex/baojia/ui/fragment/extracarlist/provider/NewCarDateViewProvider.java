/*
 * Renders a date heading row in a multi-type RecyclerView list. The adapter calls
 * onCreateViewHolder, which inflates the date layout, and then onBindViewHolder, which writes the
 * date from a DateItem into the holder's cached text view.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class NewCarDateViewProvider extends ItemProvider {
    /**
     * Looks up the date TextView once at creation, so binding avoids repeated findViewById calls.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.dateView = (TextView) itemView.findViewById(R.id.tv_date);
        }

        public final TextView getDateView() {
            return this.dateView;
        }
    }

    public static final class DateItem {
        private String date;

        public DateItem(String date) {
            this.date = date;
        }

        public final String getDate() {
            return this.date;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object data) {
        // The adapter must route only DateItem data to this provider; any other type throws
        // ClassCastException here.
        bindItem((ViewHolder) viewHolder, (DateItem) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The inflater argument is unused; the parent's context is used instead, and attachToRoot
        // is false because RecyclerView attaches holder views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_item_new_car_date, parent, false);
        return new ViewHolder(view);
    }

    protected void bindItem(ViewHolder infoHolder, DateItem it) {
        TextView textView = infoHolder.getDateView();
        textView.setText(it.getDate());
    }
}
