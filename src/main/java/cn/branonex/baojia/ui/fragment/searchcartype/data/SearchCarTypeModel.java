/*
 * Declares the data operations behind car-type search: recording, reading and clearing query
 * history, and fetching hot search tags asynchronously through a callback.
 */
package cn.branonex.baojia.ui.fragment.searchcartype.data;

import cn.branonex.baojia.model.SearchHotData;
import cn.branonex.baojia.model.TitleDateItem;
import cn.branonex.baojia.ui.base.DataCallback;

import java.util.List;

public interface SearchCarTypeModel {
   void addHistory(String query);

   void clearHistory();

   List<TitleDateItem> getHistory();

   void loadHotTags(DataCallback<SearchHotData> callback);
}
