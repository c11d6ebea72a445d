package cn.branonex.oilcardrecharg.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.Map;

final class ParamsMapFactory extends Lambda implements Function0 {

   public static final ParamsMapFactory INSTANCE;


   static {
      ParamsMapFactory factory = new ParamsMapFactory();
      INSTANCE = factory;
   }

   public final Map<String, String> create() {
      return new LinkedHashMap<>();
   }

   @Override
   public Object invoke() {
      return this.create();
   }

   ParamsMapFactory() {
      super(0);
   }
}
