/*
 * Renders the title row of the car owner dictionary list: a logo, a name and a description.
 * createTitleHolder inflates row_car_onwer_dictionary_title, and the holder looks up the three
 * child views once. bindTitleModel copies the CarOwnerDictionaryTitleModel fields into them on
 * every bind and loads the logo through ImageLoader.
 */
package cn.branonex.violationqueryverycool.ui.message.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryTitleModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public final class CarOwnerDictionaryTitleProvider extends ItemProvider {
    public static final class CarOwnerDictionaryTitleViewHolder extends RecyclerView.ViewHolder {
        private final ImageView logo;
        private final TextView title;
        private final TextView desc;

        /**
         * Each lookup is checked and throws NullPointerException if the layout lacks that id, so a
         * layout mismatch fails when the holder is created.
         */
        public CarOwnerDictionaryTitleViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.car_owner_dictionary_logo);
            if (findViewById == null) {
                Intrinsics.throwNpe();
            }
            this.logo = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.car_owner_dictionary_title);
            if (findViewById2 == null) {
                Intrinsics.throwNpe();
            }
            this.title = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.car_owner_dictionary_desc);
            if (findViewById3 == null) {
                Intrinsics.throwNpe();
            }
            this.desc = (TextView) findViewById3;
        }

        public final ImageView getLogo() {
            return this.logo;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final TextView getDesc() {
            return this.desc;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createTitleHolder(layoutInflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts require the list to hand only CarOwnerDictionaryTitleModel items to this
        // provider; any other type throws ClassCastException.
        bindTitleModel((CarOwnerDictionaryTitleViewHolder) holder, (CarOwnerDictionaryTitleModel) item);
    }

    protected CarOwnerDictionaryTitleViewHolder createTitleHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false, so the RecyclerView adds the row itself. The parent is passed so
        // that the layout's params are resolved against it.
        View inflate = layoutInflater.inflate(R.layout.row_car_onwer_dictionary_title, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…ary_title, parent, false)");
        return new CarOwnerDictionaryTitleViewHolder(inflate);
    }

    protected void bindTitleModel(CarOwnerDictionaryTitleViewHolder carOwnerDictionaryTitleViewHolder, CarOwnerDictionaryTitleModel carOwnerDictionaryTitleModel) {
        // These Kotlin runtime checks throw on a null holder or model before any view is touched.
        Intrinsics.checkParameterIsNotNull(carOwnerDictionaryTitleViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(carOwnerDictionaryTitleModel, "model");
        String logo = carOwnerDictionaryTitleModel.getLogo();
        // A null logo clears the ImageView, so a recycled holder does not keep the previous
        // row's logo.
        if (logo != null) {
            ImageView logo2 = carOwnerDictionaryTitleViewHolder.getLogo();
            // The request is built from the URL and the target view and handed to ImageLoader,
            // which places the image into logo2. The view's own context is used for the load.
            ImageLoader.load(logo2.getContext(), new ImageRequest.ImageRequestBuilder().url(logo).into(logo2).build());
        } else {
            carOwnerDictionaryTitleViewHolder.getLogo().setImageDrawable(null);
        }
        // Name and description are set on every bind, so text from a recycled row is always
        // overwritten, even when the new value is null.
        carOwnerDictionaryTitleViewHolder.getTitle().setText(carOwnerDictionaryTitleModel.getName());
        carOwnerDictionaryTitleViewHolder.getDesc().setText(carOwnerDictionaryTitleModel.getDescription());
    }
}
