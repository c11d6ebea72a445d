/*
 * Retrofit callback that writes into a LiveData chosen by its creator. A response yields the page
 * taken from the ForumPage body, or null when the body is missing; a failed call also yields null,
 * so observers cannot tell the two cases apart.
 */
package cn.branonex.violationqueryverycool.repository;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.forum.ForumPage;
import cn.branonex.violationqueryverycool.model.forum.VideoFeedModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ForumPageCallback implements Callback<ForumPage> {
   
   /**
    * Passed in by the creator, so each request can own a separate holder.
    */
   final MutableLiveData liveData;
   
   @Override
   public void onFailure(Call<ForumPage> call, Throwable t) {
      this.liveData.setValue(null);
   }
   
   @Override
   public void onResponse(Call<ForumPage> call, Response<ForumPage> response) {
      MutableLiveData target = this.liveData;
      ForumPage body = response.body();
      VideoFeedModel page;
      if(body != null) {
         page = body.getPage();
      } else {
         page = null;
      }
      
      target.setValue(page);
   }
   
   ForumPageCallback(MutableLiveData liveData) {
      this.liveData = liveData;
   }
}
