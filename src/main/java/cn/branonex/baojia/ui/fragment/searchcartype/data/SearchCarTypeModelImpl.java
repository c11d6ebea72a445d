/*
 * Holds car-type search history in an in-memory list mirrored to CarTypeHistoryPrefs, and fetches
 * hot tags through a Retrofit CarApi service. getHistory reloads the list from prefs and replaces
 * the field. addHistory drops matching titles, enforces the size cap, appends the query and saves
 * the whole list. clearHistory empties both copies, so it relies on the field having been set by
 * an earlier getHistory or addHistory. Hot-tag results reach the caller only through the
 * DataCallback it passes in.
 */
package cn.branonex.baojia.ui.fragment.searchcartype.data;

import android.text.TextUtils;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.SearchHotData;
import cn.branonex.baojia.model.TitleDateItem;
import cn.branonex.baojia.ui.base.BasePresenter;
import cn.branonex.baojia.ui.base.DataCallback;
import cn.branonex.baojia.ui.fragment.searchcartype.presenter.SearchCarTypePresenter;
import cn.branonex.baojia.utils.prefs.CarTypeHistoryPrefs;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchCarTypeModelImpl extends BasePresenter<SearchCarTypePresenter> implements SearchCarTypeModel {
   /**
    * Stays null until getHistory or addHistory assigns it.
    */
   private List<TitleDateItem> history;
   private CarApi api = ApiClient.createService(CarApi.class);

   public SearchCarTypeModelImpl(SearchCarTypePresenter presenter) {
      super(presenter);
   }

   @Override
   public void addHistory(String str) {
      // Empty or null queries are ignored and nothing is saved.
      if (TextUtils.isEmpty(str)) {
         return;
      }
      if (this.history == null) {
         this.history = new ArrayList<>();
      }
      // Removes earlier entries with the same title, so a repeated query ends up only at the
      // newest position.
      for (int i = 0; i < this.history.size(); i++) {
         TitleDateItem titleDateItem = this.history.get(i);
         if (str.equals(titleDateItem.title)) {
            this.history.remove(titleDateItem);
         }
      }
      // Caps history near 20 by dropping the oldest entry before adding; the eviction runs after
      // duplicate removal, so a repeated query only costs the oldest item when still full.
      if (this.history.size() >= 20) {
         this.history.remove(0);
      }
      // The newest entry goes at the end of the list; only the title and a timestamp are set.
      this.history.add(new TitleDateItem(str, null, currentTime()));
      // The whole list is written back on each add, so prefs always match memory after this call.
      CarTypeHistoryPrefs.saveHistory(this.history);
   }

   public long currentTime() {
      return System.currentTimeMillis();
   }

   @Override
   public List<TitleDateItem> getHistory() {
      // Replaces any in-memory list with the stored copy, so later adds work on what prefs hold.
      this.history = CarTypeHistoryPrefs.getHistory();
      return this.history;
   }

   @Override
   public void clearHistory() {
      this.history.clear();
      CarTypeHistoryPrefs.clearHistory();
   }

   @Override
   public void loadHotTags(final DataCallback<SearchHotData> dataCallback) {
      this.api.getSearchTagList().enqueue(new Callback<SearchHotData>() {
         @Override
         public void onFailure(Call<SearchHotData> call, Throwable t) {
            // Transport failures carry no HTTP status, so they are reported with code -1 and no
            // message.
            dataCallback.onError(-1, null);
         }

         @Override
         public void onResponse(Call<SearchHotData> call, Response<SearchHotData> response) {
            // body() is null for non-2xx responses; those are reported as errors with the HTTP code.
            SearchHotData searchHotData = response.body();
            if (searchHotData == null) {
               dataCallback.onError(response.code(), null);
               return;
            }
            dataCallback.onSuccess(searchHotData);
         }
      });
   }
}
