/*
 * Opens one of two fragments in a shared container, chosen by the extra_enter_type extra that the
 * two start helpers set. Type 1 shows the help-choose screen for a series id, and type 2 shows the
 * discover recommendations. An intent without the extra closes the activity at once.
 */
package cn.branonex.violationqueryverycool.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_forum.fragment.FragmentHelpChoose;
import cn.branonex.violationqueryverycool.ui.tab_main.FragmentDiscoverRecommend;

public class ContainerActivity extends BaseActivity {
   public static void startSeries(Context context, String seriesId) {
      Intent intent = new Intent(context, ContainerActivity.class);
      intent.putExtra("extra_enter_type", 1);
      intent.putExtra("extra_string_series_id", seriesId);
      context.startActivity(intent);
   }

   public static void startRecommend(Context context) {
      Intent intent = new Intent(context, ContainerActivity.class);
      intent.putExtra("extra_enter_type", 2);
      context.startActivity(intent);
   }

   @Override
   protected void init() {
      // The default of -1 marks a missing extra.
      int enterType = this.getIntent().getIntExtra("extra_enter_type", -1);
      if(enterType == -1) {
         this.finish();
      } else {
         Fragment fragment = null;
         if(enterType != 1) {
            if(enterType == 2) {
               this.setTitle("推荐");
               fragment = FragmentDiscoverRecommend.newInstance();
            }
         } else {
            this.setTitle("帮选车");
            fragment = FragmentHelpChoose.newInstance(this.getIntent().getStringExtra("extra_string_series_id"));
         }

         // After a recreation the fragment manager restores the earlier fragment, so a new
         // fragment is added only when the container is empty.
         if (getSupportFragmentManager().findFragmentById(R.id.main_container) == null) {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
         }
      }
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_container;
   }
}
