/*
 * Produces the header row of a multi-type list. onCreateViewHolder delegates to
 * createHeaderHolder, which inflates row_car_owner_dictionary_header into a holder that keeps no
 * child views. onBindViewHolder casts the holder and the item and passes them to bindHeaderModel.
 * Because of these casts, the list must route only MessageConstants items to this provider, or a
 * ClassCastException is thrown.
 */
package cn.branonex.violationqueryverycool.ui.message.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dictionary.MessageConstants;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class CarOwnerDictionaryHeaderProvider extends ItemProvider {
    public static final class CarOwnerDictionaryHeaderViewHolder extends RecyclerView.ViewHolder {
        public CarOwnerDictionaryHeaderViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHeaderHolder(layoutInflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHeaderModel((CarOwnerDictionaryHeaderViewHolder) holder, (MessageConstants) item);
    }

    protected CarOwnerDictionaryHeaderViewHolder createHeaderHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "p0");
        Intrinsics.checkParameterIsNotNull(viewGroup, "p1");
        // attachToRoot is false, so the RecyclerView adds the row itself. The parent is still
        // passed so that the layout's params are resolved against it.
        View inflate = layoutInflater.inflate(R.layout.row_car_owner_dictionary_header, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "p0.inflate(R.layout.row_…ionary_header, p1, false)");
        return new CarOwnerDictionaryHeaderViewHolder(inflate);
    }

    protected void bindHeaderModel(CarOwnerDictionaryHeaderViewHolder carOwnerDictionaryHeaderViewHolder, MessageConstants messageConstants) {
        // Only the Kotlin null checks run here and nothing is written to the view, so every header
        // row looks the same whatever MessageConstants it receives.
        Intrinsics.checkParameterIsNotNull(carOwnerDictionaryHeaderViewHolder, "p0");
        Intrinsics.checkParameterIsNotNull(messageConstants, "p1");
    }
}
