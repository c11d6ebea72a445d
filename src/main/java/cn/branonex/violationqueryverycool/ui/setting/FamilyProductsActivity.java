/*
 * Shows a screen that loads product entries from a view model and builds one row per entry by hand
 * inside a vertical LinearLayout added to the container. init subscribes to the products LiveData,
 * shows a loading tip and asks for a reload. Each emitted list rebuilds all rows and dismisses the
 * tip. A row shows the entry's icon, name and title, and its download button gets a
 * DownloadClickListener bound to that entry. The static start method opens the screen from any
 * non-null context.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import android.graphics.Color;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.viewModel.setting.FamilyProductsViewModel;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FamilyProductsActivity extends BaseActivity {
   private FamilyProductsViewModel viewModel;
   private ViewGroup container;
   private LinearLayout itemsGroup;
   /**
    * Holds the static start helper; the outer static start forwards to it.
    */
   public static final FamilyProductsActivity.Companion companion = new FamilyProductsActivity.Companion();

   @Override
   protected void init() {
      this.viewModel = ViewModelProviders.of(this).get(FamilyProductsViewModel.class);
      this.setTitle("星河产品");
      this.container = this.findViewById(R.id.main_container);
      this.container.setBackgroundColor(Color.WHITE);
      this.itemsGroup = new LinearLayout(this);
      this.itemsGroup.setOrientation(LinearLayout.VERTICAL);
      this.container.addView(this.itemsGroup);
      // Each emitted list, null included, rebuilds the rows and then dismisses the loading tip
      // shown just below.
      this.viewModel.getProducts().observe(this, new Observer<List<ToolsBoxModel>>() {
         @Override
         public void onChanged(List<ToolsBoxModel> t) {
            this.handleProducts(t);
         }

         public final void handleProducts(List<ToolsBoxModel> it) {
            FamilyProductsActivity.this.renderProducts(it);
            FamilyProductsActivity.this.tipDialog.dismiss();
         }
      });
      this.tipDialog.showLoading("");
      this.viewModel.reload();
   }

   private final void renderProducts(List<ToolsBoxModel> models) {
      // Old rows and dividers are cleared first, so repeated emissions never stack rows.
      this.itemsGroup.removeAllViews();
      if (models == null || models.isEmpty()) {
         // A null or empty list hides the group entirely.
         this.itemsGroup.setVisibility(View.GONE);
      } else {
         this.itemsGroup.setVisibility(View.VISIBLE);
         if (models != null) {
            int i = 0;
            // i tracks the row index so that a divider follows every row except the last. With
            // three entries the group ends up as row, divider, row, divider, row.
            for (ToolsBoxModel model : models) {
               Context context = this;
               View view = LayoutInflater.from(context).inflate(R.layout.row_family_products, this.itemsGroup, false);
               ImageView img = view.findViewById(R.id.img);
               TextView title = view.findViewById(R.id.title);
               TextView subtitle = view.findViewById(R.id.subtitle);
               TextView download = view.findViewById(R.id.download);
               String imgUrl = model.getIcon();
               // The icon is loaded from the model's icon url into this row's ImageView.
               ImageLoader.displayImage(img.getContext(), new ImageRequest.Builder().url(imgUrl).into(img).build());
               title.setText(model.getName());
               subtitle.setText(model.getTitle());
               // The listener gets this activity as the context for its toasts, downloads and
               // intents.
               download.setOnClickListener(new DownloadClickListener(model, this, models));
               View divider = new View(context);
               divider.setBackgroundColor(ResourcesCompat.getColor(divider.getResources(), R.color.divider, this.getTheme()));
               // The height is 1 pixel; the 80dp left margin indents the line past the icon column.
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
               params.leftMargin = DensityUtils.dpToPx(80.0F);
               divider.setLayoutParams(params);
               this.itemsGroup.addView(view);
               // no divider after the last item
               if (CollectionsKt.getLastIndex(models) != i) {
                  this.itemsGroup.addView(divider);
               }
               i++;
            }
         }
      }
   }

   public static final void start(Context context) {
      companion.start(context);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_container;
   }

   /**
    * start does nothing when given a null context.
    */
   public static final class Companion {
      public final void start(Context context) {
         if (context != null) {
            Intent intent = new Intent(context, FamilyProductsActivity.class);
            context.startActivity(intent);
         }

      }

      /**
       * Private, so the static companion field is the only instance.
       */
      private Companion() {
      }
   }
}
