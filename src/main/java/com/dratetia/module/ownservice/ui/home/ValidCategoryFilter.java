/*
 * Filters a category response down to the categories that can be shown. It reads the data without
 * checking the success flag: null data gives null, and anything else gives a new list that keeps
 * the original order.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.text.StringsKt;

import androidx.arch.core.util.Function;

import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceCategory;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceSubCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

// 只保留有分类ID且有二级服务的一级分类
final class ValidCategoryFilter implements Function<ResponseResult<List<CLOSOwnerServiceCategory>>, List<CLOSOwnerServiceCategory>> {

    public static final ValidCategoryFilter INSTANCE = new ValidCategoryFilter();

    @Override
    public final List<CLOSOwnerServiceCategory> apply(ResponseResult<List<CLOSOwnerServiceCategory>> input) {
        List<CLOSOwnerServiceCategory> it;
        List<CLOSOwnerServiceCategory> categories = input.getData();
        if (categories != null) {
            Collection<CLOSOwnerServiceCategory> filtered = new ArrayList<CLOSOwnerServiceCategory>();
            Iterator<CLOSOwnerServiceCategory> iterator = categories.iterator();
            while (iterator.hasNext()) {
                CLOSOwnerServiceCategory category = iterator.next();
                CharSequence categoryId = category.getCategoryId();
                boolean keep = false;
                // A blank id such as " " drops the category just as a null id does, and a non-null
                // but empty sub-category list drops it too. For example, id "1" with two subs, "2"
                // with none and " " with one leave only "1".
                if (categoryId != null && !StringsKt.isBlank(categoryId)) {
                    Collection<CLOSOwnerServiceSubCategory> subCategory = category.getSubCategory();
                    if (subCategory != null && !subCategory.isEmpty()) {
                        keep = true;
                    }
                }
                if (keep) {
                    filtered.add(category);
                }
            }
            // The cast holds because filtered was created as an ArrayList.
            it = (List<CLOSOwnerServiceCategory>) filtered;
        } else {
            it = null;
        }
        return it;
    }
}
