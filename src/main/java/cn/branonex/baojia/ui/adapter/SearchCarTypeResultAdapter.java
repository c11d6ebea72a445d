/*
 * Configures a MultiSimpleAdapter for car type search matches: sets hasMore to false and registers
 * SearchCarTypeResultProvider for SerialListResult.SerialCard entries.
 */
package cn.branonex.baojia.ui.adapter;

import cn.branonex.baojia.model.SerialListResult;
import cn.branonex.baojia.ui.adapter.provider.SearchCarTypeResultProvider;

import com.dratetia.support.cllistfragment.MultiSimpleAdapter;

/**
 * 查找车型匹配结果的adapter
 */
public final class SearchCarTypeResultAdapter extends MultiSimpleAdapter {

    public SearchCarTypeResultAdapter() {
        hasMore = false;
        register(SerialListResult.SerialCard.class, new SearchCarTypeResultProvider());
    }

}
