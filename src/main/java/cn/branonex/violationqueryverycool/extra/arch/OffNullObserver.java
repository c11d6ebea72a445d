/*
 * Adapts a Kotlin function into a LiveData Observer that passes on only non-null values, so a null
 * emission never reaches the callback.
 */
package cn.branonex.violationqueryverycool.extra.arch;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import androidx.lifecycle.Observer;

public final class OffNullObserver<T> implements Observer<T> {
   private final Function1<T, Unit> callback;

   public OffNullObserver(Function1<? super T, Unit> change) {
      Intrinsics.checkParameterIsNotNull(change, "change");
      this.callback = (Function1<T, Unit>) change;
   }

   @Override
   public void onChanged(T data) {
      if(data != null) {
         this.callback.invoke(data);
      }

   }
}
