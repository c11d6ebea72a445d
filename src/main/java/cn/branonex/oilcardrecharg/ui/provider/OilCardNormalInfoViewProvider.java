/*
 * Supplies one row type for a multi-type RecyclerView list, showing a NormalInfoModel's text in a
 * single TextView. The ItemProvider callbacks delegate to createViewHolder, which inflates the row
 * layout, and to bindViewHolder, which copies the model's text into the holder's cached TextView.
 * The Intrinsics calls are Kotlin runtime null checks that throw at once if a parameter or
 * looked-up view is null.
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

public final class OilCardNormalInfoViewProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object object) {
        // The item must be a NormalInfoModel; any other type fails this cast with
        // ClassCastException.
        bindViewHolder((ViewHolder) viewHolder, (NormalInfoModel) object);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // The passed inflater goes unused; one is taken from the parent's context instead, and
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oc_row_recharg_title, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ViewHolder(view);
    }

    protected void bindViewHolder(ViewHolder holder, NormalInfoModel result) {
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

            // The text view is looked up once per holder, so binding does not repeat findViewById.
            textView = (TextView) view.findViewById(R.id.tv_text);
        }

        public final TextView getTextView() {
            return textView;
        }
    }

    public final static class NormalInfoModel {

        private String text;

        public final String getText() {
            return text;
        }

        /**
         * Two models are equal when they are the same instance or their texts match, with two null
         * texts counting as equal.
         */
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof NormalInfoModel) {
                    NormalInfoModel it = (NormalInfoModel) obj;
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
            // A null text hashes to 0, keeping hashCode consistent with equals.
            return value != null ? value.hashCode() : 0;
        }

        public String toString() {
            return "OilCardNormalInfoViewProviderModel(text=" + this.text + ")";
        }
    }
}
