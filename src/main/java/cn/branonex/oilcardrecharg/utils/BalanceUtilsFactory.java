package cn.branonex.oilcardrecharg.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the BalanceUtils singleton for its lazy holder
final class BalanceUtilsFactory extends Lambda implements Function0 {

   public static final BalanceUtilsFactory INSTANCE;


   static {
      BalanceUtilsFactory factory = new BalanceUtilsFactory();
      INSTANCE = factory;
   }

   public final BalanceUtils create() {
      return new BalanceUtils();
   }

   @Override
   public Object invoke() {
      return this.create();
   }

   BalanceUtilsFactory() {
      super(0);
   }
}
