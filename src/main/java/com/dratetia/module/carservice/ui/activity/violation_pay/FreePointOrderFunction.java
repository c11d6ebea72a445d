/*
 * Adapts a repository result for a LiveData map: a failed result becomes null, otherwise the
 * FreePointModel it carries is returned.
 */
package com.dratetia.module.carservice.ui.activity.violation_pay;

import androidx.arch.core.util.Function;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.module.carservice.bean.FreePointModel;

final class FreePointOrderFunction<I, O> implements Function {
   /**
    * Shared stateless instance, which PaymentOrderViewModel passes to Transformations.map.
    */
   public static final FreePointOrderFunction INSTANCE = new FreePointOrderFunction();

   @Override
   public final Object apply(Object input) {
      return this.extractOrder((RepoResult)input);
   }

   public final FreePointModel extractOrder(RepoResult<FreePointModel> it) {
      return it.isFailure() ? null : (FreePointModel) it.getValue();
   }
}
