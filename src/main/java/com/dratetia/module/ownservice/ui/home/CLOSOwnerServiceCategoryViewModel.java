/*
 * Turns a category key into two observable lists for the owner-service screen. Setting a key makes
 * switchMap call the repository with that key and switch to its result. The same response then
 * feeds both the filtered category list and the list of fast-choose sub-categories. Either list
 * can be null when the response has no data, and the sub-category list is also null when the
 * response is not successful.
 */
package com.dratetia.module.ownservice.ui.home;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceCategory;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceSubCategory;

import java.util.List;

public final class CLOSOwnerServiceCategoryViewModel extends ViewModel {

    private final CategoryRepository repository;
    private final MutableLiveData<String> categoryKey;
    private final LiveData<List<CLOSOwnerServiceCategory>> categories;
    private final LiveData<List<CLOSOwnerServiceSubCategory>> subCategories;

    public CLOSOwnerServiceCategoryViewModel() {
        CategoryRepository repository = new CategoryRepository();
        this.repository = repository;
        this.categoryKey = new MutableLiveData<String>();
        // Each new key replaces the previous load: observers see results only from the latest
        // repository LiveData, and nothing is loaded until a key is set and something is
        // observing.
        LiveData<ResponseResult<List<CLOSOwnerServiceCategory>>> categoriesLiveData =
                Transformations.switchMap(categoryKey, new Function<String, LiveData<ResponseResult<List<CLOSOwnerServiceCategory>>>>() {
                    @Override
                    public LiveData<ResponseResult<List<CLOSOwnerServiceCategory>>> apply(String input) {
                        return repository.loadCategories(input);
                    }
                });

        LiveData<List<CLOSOwnerServiceCategory>> categories = Transformations.map(categoriesLiveData, ValidCategoryFilter.INSTANCE);

        this.categories = categories;

        LiveData<List<CLOSOwnerServiceSubCategory>> subCategories = Transformations.map(categoriesLiveData, FastChooseSubCategoryCollector.INSTANCE);
        this.subCategories = subCategories;
    }

    @NonNull
    public LiveData<List<CLOSOwnerServiceCategory>> getCategories() {
        return categories;
    }

    @NonNull
    public LiveData<List<CLOSOwnerServiceSubCategory>> getSubCategories() {
        return subCategories;
    }

    public void setCategoryKey(String categoryKey) {
        // LiveData requires setValue to be called on the main thread.
        this.categoryKey.setValue(categoryKey);
    }
}
