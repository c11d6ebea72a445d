/*
 * Loads a paged order list: a page number written to pageIndex is turned by switchMap into a
 * fetchWelfare request that also carries the cursor held in pos, and each result goes through
 * handleOrders into orderList. The cursor is refreshed from every non-null page and cleared by
 * loadFirstPage, so paging should start there. Each emitted list holds only the latest page, not
 * the pages before it.
 */
package cn.branonex.violationqueryverycool.viewModel.mine;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.widget.Toast;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.welfare.OrderPage;
import cn.branonex.violationqueryverycool.viewmodel.WelfareViewModel;
import cn.branonex.violationqueryverycool.ui.message.MessageBadgePrefs;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 查看权益列表
 */
public final class OrderViewModel extends AndroidViewModel {
  @NotNull private final MutableLiveData<Integer>        pageIndex;
  @NotNull private final MediatorLiveData<MultiTypeList> orderList;
  @NotNull private final WelfareViewModel                repository;

  /**
   * Set the first time handleOrders stores an order id and never reset, so the id is written at
   * most once per view model.
   */
  private           boolean orderShown;
  /**
   * Cursor taken from the last non-null page; fetchOrders reads it at request time and passes it
   * with the page number.
   */
  private           String  pos;
  /**
   * Mirrors the last requested index; the constructor sets it to -1 so no result counts as page 0
   * before a load is asked for.
   */
  private           int     page;

  public final MediatorLiveData<MultiTypeList> getOrderList() {
    return this.orderList;
  }

  public final void loadFirstPage(@Nullable Integer index) {
    // Cleared even when index is null, and before pageIndex changes, so the first-page request
    // carries a null cursor.
    this.pos = null;
    if (index != null) {
      int it = index.intValue();
      this.page = it;
      this.pageIndex.setValue(index);
    }
  }

  public final void loadPage(@Nullable Integer index) {
    if (index != null) {
      int it = index.intValue();
      this.page = it;
      this.pageIndex.setValue(index);
    }
  }

  private final void handleOrders(OrderPage it) {
    // A new list is built for each result, so a failed load emits an empty list instead of keeping
    // the previous page.
    MultiTypeList list = new MultiTypeList();
    if (it != null) {
      this.pos = it.getPos();
      List<OrderPage.OrderItem> orders = it.getOrders();
      if (orders != null) {
        for (OrderPage.OrderItem model : orders) {
          Intrinsics.checkExpressionValueIsNotNull(model, "model");
          OrderPage.OrderDetail orderDetail = model.getDetail();
          // only the first order of the first page is remembered
          if (orderDetail != null && this.page == 0 && !this.orderShown) {
            this.orderShown = true;
            MessageBadgePrefs.setOrderId(getApplication(), orderDetail.getId().toString());
          }

          list.add(model);
        }
      }
    } else {
      Toast.makeText(this.getApplication(), "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
    }

    this.orderList.setValue(list);
  }

  public OrderViewModel(@NotNull Application application) {
    super(application);
    Intrinsics.checkParameterIsNotNull(application, "application");
    this.repository = new WelfareViewModel(application);
    this.pageIndex = new MutableLiveData();
    this.orderList = new MediatorLiveData();
    this.page = -1;
    // switchMap drops the previous fetch's LiveData when a new index arrives, so only the latest
    // request reaches handleOrders.
    LiveData pos = Transformations.switchMap((LiveData) this.pageIndex, (Function) (new Function() {
      public Object apply(Object input) {
        return this.fetchOrders((Integer) input);
      }

      @NotNull
      public final LiveData<OrderPage> fetchOrders(Integer it) {
        WelfareViewModel repository = OrderViewModel.this.repository;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        return repository.fetchWelfare(it, OrderViewModel.this.pos);
      }
    }));
    MediatorLiveData orderList = this.orderList;
    orderList.addSource(pos, (Observer) (new Observer<OrderPage>() {
      @Override
      public final void onChanged(OrderPage it) {
        OrderViewModel.this.handleOrders(it);
      }
    }));
  }

}
