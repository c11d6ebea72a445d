/*
 * Turns a loaded subscription response into a MultiTypeList for display, and serves as the mapping
 * function for the subscription list in SubScribeViewModel. A null resource, a null body or null
 * data each yield an empty list rather than null, so callers of toItemList get a list every time.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import androidx.arch.core.util.Function;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.state.Outcome;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.Resource;
import com.dratetia.module.usedcartrader.model.SubscribeItemBean;

import java.util.List;

final class ItemListMapper implements Function {
    /**
     * It holds no state, so this one shared instance can serve every mapping.
     */
    public static final ItemListMapper INSTANCE = new ItemListMapper();

    @Override
    public MultiTypeList apply(Object deps) {

        // The input is cast to Resource, so any other type passed in throws ClassCastException.
        return this.toItemList((Resource) deps);
    }

    // 把订阅列表放进 MultiTypeList，没有数据时返回空列表
    public final MultiTypeList toItemList(Resource<ApiResponse<List<SubscribeItemBean>>, Outcome> it) {
        MultiTypeList items = new MultiTypeList();
        if (it != null) {
            ApiResponse body = (ApiResponse) it.getBody();
            if(body != null) {
                List data = (List) body.data;
                if (data != null) {
                    items.addAll(data);
                }

            }
        }

        return items;
    }

    ItemListMapper() {
    }
}
