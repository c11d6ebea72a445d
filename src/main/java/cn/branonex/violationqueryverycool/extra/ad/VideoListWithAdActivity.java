/*
 * Extends the video list so that, when the launching intent carries a non-blank adId, ad slots are
 * placed at every fourth item position of each loaded page. onAdapterCreated stores the adapter
 * and registers the ad item type. onDataLoaded computes slot positions from the adapter's current
 * count and hands them to loadAds, which requests one ad per slot and collects loaded ones in a
 * position-sorted map. Once the count of finished callbacks reaches the slot count and the
 * activity is alive, insertAds puts each ad into the adapter at its key. The Launcher packs the
 * screen's arguments into intent extras, including the adId read here.
 */
package cn.branonex.violationqueryverycool.extra.ad;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libries.clvideolist.VideoListActivity;
import com.dratetia.libries.clvideolist.adapter.VideoAdapter;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.dratetia.support.ad.AdManager;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.loader.ResourceLoadListener;
import com.dratetia.support.ad.loader.LoadState;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.clutils.util.LifecycleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class VideoListWithAdActivity extends VideoListActivity {
   private VideoAdapter adapter;
   private String adId;
   /**
    * Shared instance through which callers open this screen.
    */
   public static final VideoListWithAdActivity.Launcher launcher = new VideoListWithAdActivity.Launcher((DefaultConstructorMarker)null);

   @Override
   protected void onAdapterCreated(VideoAdapter adapter) {
      Intrinsics.checkParameterIsNotNull(adapter, "adapter");
      // onDataLoaded and insertAds read this field and throw if they run before it is stored;
      // AdHolder items are then drawn by VideoListAdProvider.
      this.adapter = adapter;
      adapter.register(AdHolder.class, (ItemProvider)(new VideoListAdProvider((FragmentActivity)this)));
   }

   @Override
   protected List<Object> onDataLoaded(List<?> data) {
      Intrinsics.checkParameterIsNotNull(data, "data");
      // adId is read again on each page load; a missing extra fails the null check below with an
      // exception, while a blank one skips ads for the page.
      String extra = this.getIntent().getStringExtra("adId");
      Intrinsics.checkExpressionValueIsNotNull(extra, "intent.getStringExtra(\"adId\")");
      this.adId = extra;
      if(this.adId == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adId");
      }

      if(!StringsKt.isBlank(this.adId)) {
         // Maps adapter position to the holder that will fill it.
         Map<Integer, AdHolder> holders = (Map)(new LinkedHashMap());
         VideoAdapter adapter = this.adapter;
         if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
         }

         int itemCount = adapter.getItemCount();
         // an ad follows every fourth item, continuing the spacing of the items already shown
         int counter = itemCount % 4;
         int size = data.size();

         // Example: with 6 items already shown, counter starts at 2, so the second new item (i =
         // 1) brings it to 4 and gives slot position 7; the next slot is i = 5, position 11. With
         // an empty adapter the first slot is position 3.
         for(int i = 0; i < size; ++i) {
            ++counter;
            if(counter >= 4) {
               counter = 0;
               Integer position = Integer.valueOf(itemCount + i);
               String id = this.adId;
               if(id == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("adId");
               }

               holders.put(position, new AdHolder(id));
            }
         }

         // Ads load asynchronously, so the page is returned unchanged below and ad items arrive
         // later through insertAds.
         this.loadAds(holders);
      }

      return (List<Object>)data;
   }

   private final void loadAds(Map<Integer, AdHolder> holders) {
      // The TreeMap keeps slots in ascending position order for insertAds; complete counts
      // finished callbacks across every request of this batch, held in an IntRef so the anonymous
      // listeners can change it.
      TreeMap results = new TreeMap();
      Ref.IntRef complete = new Ref.IntRef();
      complete.element = 0;

      for(Map.Entry<Integer, AdHolder> entry : holders.entrySet()) {
         int index = ((Number)entry.getKey()).intValue();
         AdHolder holder = (AdHolder)entry.getValue();
         // One request per slot, each listener capturing that slot's index and holder.
         AdManager.INSTANCE.loadAds(new String[]{holder.getAdId()}, (ResourceLoadListener)(new ResourceLoadListener() {
            @Override
            public void onLoadError(String[] ids, String message, Throwable error) {
               Intrinsics.checkParameterIsNotNull(ids, "ids");
               this.tryDeliver();
            }

            @Override
            public void onResourcesLoaded(List<? extends AdData> ad) {
               Intrinsics.checkParameterIsNotNull(ad, "ad");
               // A result arriving after the activity is destroyed is dropped. Only a non-empty
               // list whose first entry is a PangolinAdData fills the holder and records it under
               // its slot position; any other result leaves the slot out.
               if(!LifecycleUtils.isActivityDestroyed((Activity)VideoListWithAdActivity.this)) {
                  if(!((Collection)ad).isEmpty()) {
                     AdData data = ad.get(0);
                     if(data instanceof PangolinAdData) {
                        holder.setAdData((PangolinAdData)data);
                        Integer key = Integer.valueOf(index);
                        results.put(key, holder);
                        this.tryDeliver();
                     }
                  }

               }
            }

            @Override
            public void onLoadComplete() {
               this.tryDeliver();
            }

            // counts finished requests and inserts the loaded ads once every request has finished
            private final void tryDeliver() {
               if(!LifecycleUtils.isActivityDestroyed((Activity)VideoListWithAdActivity.this)) {
                  ++complete.element;
                  if(complete.element >= holders.size()) {
                     insertAds(results);
                  }

               }
            }
         }), LoadState.ReadyState.INSTANCE, true);
      }

   }

   /**
    * Inserts in ascending key order; the keys were computed from the adapter's count before any of
    * these inserts ran.
    */
   private final void insertAds(Map<Integer, AdHolder> holders) {
      for(Map.Entry<Integer, AdHolder> entry : holders.entrySet()) {
         int index = ((Number)entry.getKey()).intValue();
         AdHolder holder = (AdHolder)entry.getValue();
         VideoAdapter adapter = this.adapter;
         if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
         }

         adapter.insertItem(index, holder);
      }

   }


   public static final class Launcher {
      private Launcher() {
      }

      public Launcher(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * featureId, pos and reportKey are optional through startWithDefaults; reportKey and adId must
       * not be null.
       */
      public final void start(Context context, String featureId, String tid, int pos, ArrayList<VideoTopic> videos, String posData, String type, String from, String reportKey, String adId) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(reportKey, "reportKey");
         Intrinsics.checkParameterIsNotNull(adId, "adId");
         Intent intent = new Intent(context, VideoListWithAdActivity.class);
         intent.putExtra("feature_id", featureId);
         intent.putExtra("pos", pos);
         // Only the videos list is skipped when null; the other extras are written even when null.
         if(videos != null) {
            intent.putParcelableArrayListExtra("videos", videos);
         }

         intent.putExtra("type", type);
         intent.putExtra("from", from);
         intent.putExtra("posData", posData);
         intent.putExtra("reportKey", reportKey);
         intent.putExtra("tid", tid);
         intent.putExtra("adId", adId);
         context.startActivity(intent);
      }

      /**
       * Fills omitted arguments by mask bit: 2 clears featureId, 8 sets pos to 0, 256 sets
       * reportKey to empty, and all other parameters pass as given. For example, mask 10 (2 + 8)
       * gives a null featureId and pos 0.
       */
      public static void startWithDefaults(VideoListWithAdActivity.Launcher launcher, Context context, String featureId, String tid, int pos, ArrayList videos, String posData, String type, String from, String reportKey, String adId, int mask, Object marker) {
         if((mask & 2) != 0) {
            featureId = null;
         }

         if((mask & 8) != 0) {
            pos = 0;
         }

         if((mask & 256) != 0) {
            reportKey = "";
         }

         launcher.start(context, featureId, tid, pos, videos, posData, type, from, reportKey, adId);
      }
   }
}
