/*
 * Lists what the presenter uses to drive the search screen: a host-activity lookup for detach
 * checks, history and hot-tag rendering, the search hint and hot-title visibility.
 */
package cn.branonex.baojia.ui.fragment.searchcartype.view;

import android.app.Activity;

import cn.branonex.baojia.model.SearchHotData;
import cn.branonex.baojia.model.TitleDateItem;

import java.util.List;

public interface SearchCarTypeView {
   /**
    * A null result tells the presenter the screen is gone and updates should be skipped.
    */
   Activity getContentActivity();

   void setHistoryView(List<TitleDateItem> list);

   void setHotTagImgView(SearchHotData.SearchResultData data);

   void setHotTagView(SearchHotData.SearchResultData data);

   void setTitleKey(String key);

   void showHotTitle();
}
