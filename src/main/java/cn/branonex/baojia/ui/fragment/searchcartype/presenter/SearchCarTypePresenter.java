/*
 * Connects the search screen view to SearchCarTypeModelImpl, which newModel creates. search and
 * clearHistory forward straight to the model. loadData first shows stored history synchronously,
 * then requests hot tags and pushes the result into the view on success. Errors from the hot-tag
 * request are ignored, so the view keeps whatever it already shows.
 */
package cn.branonex.baojia.ui.fragment.searchcartype.presenter;

import cn.branonex.baojia.model.SearchHotData;
import cn.branonex.baojia.model.TitleDateItem;
import cn.branonex.baojia.ui.base.BaseContentPresenter;
import cn.branonex.baojia.ui.base.DataCallback;
import cn.branonex.baojia.ui.fragment.searchcartype.data.SearchCarTypeModel;
import cn.branonex.baojia.ui.fragment.searchcartype.data.SearchCarTypeModelImpl;
import cn.branonex.baojia.ui.fragment.searchcartype.view.SearchCarTypeView;

import java.util.List;

public class SearchCarTypePresenter extends BaseContentPresenter<SearchCarTypeModel, SearchCarTypeView> {
   public SearchCarTypePresenter(SearchCarTypeView searchCarTypeView) {
      super(searchCarTypeView);
   }

   /**
    * Recording the query is the presenter's whole job here; the fragment opens the result screen
    * itself.
    */
   public void search(String str) {
      ((SearchCarTypeModel) getModel()).addHistory(str);
   }

   public void clearHistory() {
      ((SearchCarTypeModel) getModel()).clearHistory();
   }

   @Override
   protected SearchCarTypeModel newModel() {
      return new SearchCarTypeModelImpl(this);
   }

   @Override
   protected void loadData() {
      showHistory(((SearchCarTypeModel) getModel()).getHistory());
      ((SearchCarTypeModel) getModel()).loadHotTags(new DataCallback<SearchHotData>() {
         @Override
         public void onSuccess(SearchHotData searchHotData) {
            // The response can arrive after the fragment has left its activity; a null activity
            // means there is nothing to update, so the result is dropped.
            if (((SearchCarTypeView) SearchCarTypePresenter.this.getView()).getContentActivity() == null) {
               return;
            }
            // The hot title appears only when data is present, while the two setters below are
            // still called with null data and check it themselves.
            if (searchHotData.data != null) {
               ((SearchCarTypeView) SearchCarTypePresenter.this.getView()).showHotTitle();
            }
            ((SearchCarTypeView) SearchCarTypePresenter.this.getView()).setHotTagView(searchHotData.data);
            ((SearchCarTypeView) SearchCarTypePresenter.this.getView()).setHotTagImgView(searchHotData.data);
            if (searchHotData.data != null) {
               ((SearchCarTypeView) SearchCarTypePresenter.this.getView()).setTitleKey(searchHotData.data.place_holder);
            }
         }

         @Override
         public void onError(int i, String str) {
         }
      });
   }

   /**
    * Null or empty history leaves the view untouched instead of hiding the section.
    */
   private void showHistory(List<TitleDateItem> list) {
      if (list != null && list.size() != 0) {
         ((SearchCarTypeView) getView()).setHistoryView(list);
      }
   }
}
