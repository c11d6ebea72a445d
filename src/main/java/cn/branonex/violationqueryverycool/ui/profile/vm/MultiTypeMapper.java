/*
 * Turns a list of privacy items into a MultiTypeList for display, returning an empty
 * MultiTypeList, never null, when the input is null or empty.
 */
package cn.branonex.violationqueryverycool.ui.profile.vm;

import androidx.arch.core.util.Function;

import cn.branonex.violationqueryverycool.model.UserPrivacyItem;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.Collection;
import java.util.List;

final class MultiTypeMapper<I, O> implements Function<List<? extends UserPrivacyItem>, MultiTypeList> {
    /**
     * One shared stateless instance, passed directly to Transformations.map.
     */
    public static final MultiTypeMapper INSTANCE = new MultiTypeMapper();

    @Override
    public MultiTypeList apply(List<? extends UserPrivacyItem> input) {
        return map(input);
    }

    private MultiTypeList map(List<? extends UserPrivacyItem> input) {
        MultiTypeList result = new MultiTypeList();
        Collection collection = (Collection) input;
        boolean isNullOrEmpty;
        if (collection != null && !collection.isEmpty()) {
            isNullOrEmpty = false;
        } else {
            isNullOrEmpty = true;
        }

        // Only a non-empty list is copied into the result
        if ((isNullOrEmpty ^ true) == false) {
            input = null;
        }

        List list = (List) input;
        if (list != null) {
            result.addAll(list);
        }

        return result;
    }
}
