/*
 * Maps a category response to a flat list of the sub-categories flagged for fast choosing, ordered
 * by category and then by sub-category. A failed response or one without data yields null rather
 * than an empty list, while a successful response with no matches yields an empty list.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.text.StringsKt;

import androidx.arch.core.util.Function;

import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceCategory;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceSubCategory;

import java.util.ArrayList;
import java.util.List;

final class FastChooseSubCategoryCollector implements Function<ResponseResult<List<CLOSOwnerServiceCategory>>, List<CLOSOwnerServiceSubCategory>> {

    public static final FastChooseSubCategoryCollector INSTANCE = new FastChooseSubCategoryCollector();

    @Override
    public final List<CLOSOwnerServiceSubCategory> apply(ResponseResult<List<CLOSOwnerServiceCategory>> input) {
        List<CLOSOwnerServiceSubCategory> newCategories;
        newCategories = null;
        if (input.isSuccess() && input.getData() != null) {
            newCategories = new ArrayList<CLOSOwnerServiceSubCategory>();
            for ( CLOSOwnerServiceCategory category : input.getData()) {
                if (category.getSubCategory() != null && !category.getSubCategory().isEmpty()) {
                    for ( CLOSOwnerServiceSubCategory subCategory : category.getSubCategory()) {
                        CharSequence categoryId = subCategory.getCategoryId();
                        // A sub-category is kept only with a non-blank id and an isFastChoose of
                        // exactly TRUE, so a null flag counts as false. For example, ids "a"
                        // (true), " " (true) and "b" (null) keep only "a".
                        if (categoryId != null && !StringsKt.isBlank(categoryId)
                                && Boolean.TRUE.equals(subCategory.isFastChoose())) {
                            newCategories.add(subCategory);
                        }
                    }
                }
            }
        }
        return newCategories;
    }
}
