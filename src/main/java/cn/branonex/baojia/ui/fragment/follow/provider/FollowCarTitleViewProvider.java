/*
 * Supplies a one-line text row for a multi-type RecyclerView list. onCreateViewHolder inflates the
 * title row layout and wraps it in ViewHolder, which looks up the text view once. onBindViewHolder
 * casts the generic holder and item to their concrete types and writes the model's text into that
 * view. The model is an immutable value whose equality and hash depend only on its text.
 */
package cn.branonex.baojia.ui.fragment.follow.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import kotlin.jvm.internal.Intrinsics;

public final class FollowCarTitleViewProvider extends ItemProvider {

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public ViewHolder(View view) {
            super(view);
            // Finding the view once here keeps the lookup out of every bind.
            this.textView = (TextView) view.findViewById(R.id.tv_text);
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts assume the adapter only routes FollowCarTitleModel items to this provider; any
        // other item type throws ClassCastException here.
        bindViewHolder((ViewHolder) holder, (FollowCarTitleModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected void bindViewHolder(ViewHolder viewHolder, FollowCarTitleModel followCarTitleModel) {
        TextView textView = viewHolder.getTextView();
        textView.setText(followCarTitleModel.getText());
    }

    protected ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false applies the parent's layout params to the row
        // while leaving attachment to the RecyclerView.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bj_row_follow_title, viewGroup, false);
        return new ViewHolder(inflate);
    }

    public static final class FollowCarTitleModel {
        private final String text;

        public FollowCarTitleModel(String text) {
            this.text = text;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                // Intrinsics.areEqual compares null-safely, so two models whose text is null are
                // equal.
                return (obj instanceof FollowCarTitleModel) && Intrinsics.areEqual((Object) this.text, (Object) ((FollowCarTitleModel) obj).text);
            }
            return true;
        }

        public final String getText() {
            return this.text;
        }

        public int hashCode() {
            String text = this.text;
            // A null text hashes to 0, which matches equals treating two null texts as equal.
            if (text != null) {
                return text.hashCode();
            }
            return 0;
        }

        public String toString() {
            return "FollowCarTitleViewProviderModel(text=" + this.text + ")";
        }
    }
}
