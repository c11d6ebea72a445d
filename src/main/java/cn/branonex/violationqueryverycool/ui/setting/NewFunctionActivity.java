/*
 * Shows a list of feature introductions loaded by a view model, with a tips view that covers the
 * no-network and empty states. init binds the views, asks the view model to load, then observes
 * its LiveData. The type of each emitted value decides which state is shown. A no-network result
 * offers a retry that shows loading and reloads. A loaded result hides the tips view and installs
 * a fresh adapter filled with the data.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.WelfareModels.CustomData;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.setting.adapter.NewFunctionAdapter;
import cn.branonex.violationqueryverycool.ui.setting.model.NewFunctionViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;

public final class NewFunctionActivity extends BaseActivity {
   private NewFunctionViewModel viewModel;
   private RecyclerView functionList;
   private LoadingDataTipsView loadView;

   @Override
   protected void init() {
      this.getToolbar().setTitle("功能介绍");
      this.initViews();
      this.viewModel = ViewModelProviders.of(this).get(NewFunctionViewModel.class);
      // Reload is requested before observing; LiveData still delivers its latest value once the
      // observer is attached and the activity is started.
      this.viewModel.reloadFunctions();
      this.viewModel.getFunctionList().observe(this, new Observer<CustomData<MultiTypeList>>() {
         @Override
         public void onChanged(CustomData<MultiTypeList> t) {
            this.handleFunctions(t);
         }

         // type 3: no network, 0: no content, 1: data loaded
         public final void handleFunctions(CustomData<MultiTypeList> data) {
            Integer type;
            if (data != null) {
               type = data.getType();
            } else {
               type = null;
            }

            if (type != null && type == 3) {
               // The retry listener stays active until the next emission replaces the tips view
               // state.
               NewFunctionActivity.this.loadView.showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {
                  @Override
                  public final void onNoNetTouch() {
                     NewFunctionActivity.this.loadView.showLoading();
                     NewFunctionActivity.this.viewModel.reloadFunctions();
                  }
               });
            } else if ((type == null || type != 0) && (type == null || type != 1)) {
               NewFunctionActivity.this.loadView.showAlert("暂无内容", R.drawable.clui_alert_no_record);
            } else if (type != null && type == 0) {
               NewFunctionActivity.this.loadView.showAlert("暂无内容", R.drawable.clui_alert_no_record);
            } else {
               NewFunctionActivity.this.loadView.hideContent();
               // A new adapter and layout manager are set on each loaded emission, replacing any
               // earlier ones before replaceItems fills the list.
               NewFunctionAdapter adapter = new NewFunctionAdapter();
               adapter.setHasMore(false);
               NewFunctionActivity.this.functionList.setLayoutManager(new LinearLayoutManager(NewFunctionActivity.this));
               NewFunctionActivity.this.functionList.setPadding(0, 0, 0, 0);
               NewFunctionActivity.this.functionList.setAdapter(adapter);
               adapter.replaceItems(data.getData());
            }

         }
      });
   }

   /**
    * Must run before the observer fires, since handleFunctions uses functionList and loadView.
    * setPadding takes pixels, so the base view gets a bottom padding of 10 pixels.
    */
   public final void initViews() {
      View view = this.findViewById(R.id.skinList);
      this.functionList = (RecyclerView) view;
      view = this.findViewById(R.id.alertview);
      this.loadView = (LoadingDataTipsView) view;
      ((RelativeLayout) this.findViewById(R.id.baseView)).setPadding(0, 0, 0, 10);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_skin_list;
   }
}
