/*
 * Loads the forum video list through a DratetiaApi service that is created on first use. Results
 * arrive asynchronously through ForumPageCallback into the LiveData that the method returns.
 */
package cn.branonex.violationqueryverycool.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.forum.VideoFeedModel;
import cn.branonex.violationqueryverycool.state.ViewModelBase;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ForumVideoRepository extends ViewModelBase {
   
   private final Lazy dratetiaApi = LazyKt.lazy(ForumVideoApiProvider.INSTANCE);
   
   public final LiveData<VideoFeedModel> loadForumList() {
      // A new holder per call means results of separate calls never overwrite each other.
      MutableLiveData liveData = new MutableLiveData<>();
      this.getDratetiaApi().getHomeVideoList(null, null, null, "1", "7").enqueue(new ForumPageCallback(liveData));
      return liveData;
   }
   
   private final DratetiaApi getDratetiaApi() {
      return (DratetiaApi) this.dratetiaApi.getValue();
   }
}
