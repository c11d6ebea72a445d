/*
 * Supplies the title row type for a multi-type RecyclerView list. createViewHolder inflates the
 * row layout and caches its TextView in a ViewHolder, and bindViewHolder writes a TitleModel's
 * text into it. The ItemProvider overrides only cast and delegate to these two methods. The
 * Intrinsics calls throw right away when a parameter or a looked-up view is null.
 */
package cn.branonex.oilcardrecharg.ui.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.oilcardrecharg.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class OilCardTitleViewProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Items routed to this provider must be TitleModel instances, or the cast throws
        // ClassCastException.
        bindViewHolder((ViewHolder) holder, (TitleModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflates from the parent's context without attaching, since RecyclerView adds the row
        // view itself; the inflater argument is only null-checked.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oc_row_recharg_title, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ViewHolder(view);
    }

    protected void bindViewHolder(ViewHolder holder, TitleModel result) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(result, "result");
        TextView textView = holder.getTextView();
        Intrinsics.checkExpressionValueIsNotNull(textView, "holder.textView");
        textView.setText(result.getText());
    }

    public final static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");

            textView = (TextView) view.findViewById(R.id.tv_text);
        }

        public final TextView getTextView() {
            return textView;
        }
    }

    /**
     * Immutable value holding the title text, which is set only through the constructor.
     */
    public final static class TitleModel {

        private final String text;

        public TitleModel(String text) {
            this.text = text;
        }

        public final String getText() {
            return text;
        }

        /**
         * Equal to itself or to any TitleModel with the same text, null texts included, which
         * matches hashCode below.
         */
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof TitleModel) {
                    TitleModel it = (TitleModel) obj;
                    if (Intrinsics.areEqual((Object) this.text, (Object) it.text)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            String value = this.text;
            // Null text gives 0, so equal models always share a hash.
            return value != null ? value.hashCode() : 0;
        }

        public String toString() {
            return "OilCardTitleViewProviderModel(text=" + this.text + ")";
        }
    }
}
