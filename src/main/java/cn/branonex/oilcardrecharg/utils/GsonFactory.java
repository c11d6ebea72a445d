package cn.branonex.oilcardrecharg.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.google.gson.Gson;

final class GsonFactory extends Lambda implements Function0 {

   public static final GsonFactory INSTANCE;


   static {
      GsonFactory factory = new GsonFactory();
      INSTANCE = factory;
   }

   public final Gson create() {
      return new Gson();
   }

   @Override
   public Object invoke() {
      return this.create();
   }

   GsonFactory() {
      super(0);
   }
}
