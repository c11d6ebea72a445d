package cn.branonex.oilcardrecharg.utils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.util.Log;

import com.dratetia.support.groundhog.Groundhog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import cn.branonex.oilcardrecharg.model.BusinessBalanceModel;

public final class RechargeApi {

   private final Lazy gsonLazy;
   private final Lazy paramsLazy;
   private RechargeApi.RechargeCallBack callBack;
   private final Groundhog client;
   // Metadata of the delegated gson and paramsMap properties
   static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RechargeApi.class), "gson", "getGson()Lcom/google/gson/Gson;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RechargeApi.class), "paramsMap", "getParamsMap()Ljava/util/Map;"))};


   private final Gson getGson() {
      Lazy lazy = this.gsonLazy;
      KProperty property = delegatedProperties[0];
      return (Gson)lazy.getValue();
   }

   private final Map<String, String> getParamsMap() {
      Lazy lazy = this.paramsLazy;
      KProperty property = delegatedProperties[1];
      return (Map<String, String>)lazy.getValue();
   }

   private final void postParams() {
      Map map = new LinkedHashMap();
      JsonObject params = new JsonObject();
      Iterator<Entry<String, String>> iterator = this.getParamsMap().entrySet().iterator();

      while(iterator.hasNext()) {
         Entry<String, String> entry = iterator.next();
         String value = entry.getValue();
         if(value != null) {
            params.addProperty(entry.getKey(), value);
         }
      }

      map.put("params", params);
      this.client.request(map);
   }

   public final void sendCardNumber(String cardNumber) {
      this.client.clearMessage();
      this.getParamsMap().clear();
      this.getParamsMap().put("card_number", cardNumber);
      this.postParams();
   }

   public final void sendPhone(String phone) {
      this.getParamsMap().clear();
      this.getParamsMap().put("phone", phone);
      this.postParams();
   }

   public final void sendNameAndId(String name, String idNumber) {
      this.getParamsMap().clear();
      this.getParamsMap().put("name", name);
      this.getParamsMap().put("id_num", idNumber);
      this.postParams();
   }

   public final void sendPassword(String password) {
      this.getParamsMap().clear();
      this.getParamsMap().put("password", password);
      this.postParams();
   }

   public final void sendMsgCode(String msgCode) {
      this.getParamsMap().clear();
      this.getParamsMap().put("msg_code", msgCode);
      this.postParams();
   }

   public final void sendForgotPassword() {
      this.getParamsMap().clear();
      this.getParamsMap().put("click_forget_password", "1");
      this.postParams();
   }

   public final void sendVerifyCode(String verifyCode) {
      this.getParamsMap().clear();
      this.getParamsMap().put("verify_code", verifyCode);
      this.postParams();
   }

   public final void sendCloseVerifyCode() {
      this.getParamsMap().clear();
      this.getParamsMap().put("close_verify_code", "1");
      this.postParams();
   }

   public final void setCallBack(RechargeApi.RechargeCallBack callBack) {
      this.callBack = callBack;
   }

   public RechargeApi() {
      Lazy lazyGson = LazyKt.lazy(GsonFactory.INSTANCE);
      this.gsonLazy = lazyGson;
      Lazy lazyParams = LazyKt.lazy(ParamsMapFactory.INSTANCE);
      this.paramsLazy = lazyParams;
      this.client = new Groundhog("1");
      this.client.configure(new Function1() {
         @Override
         public Object invoke(Object receiver) {
            this.configure((Groundhog.Listener) receiver);
            return Unit.INSTANCE;
         }

         public final void configure(Groundhog.Listener listener) {
            listener.setUiAction(new Function1() {
               @Override
               public Object invoke(Object json) {
                  this.handleUi((JsonObject) json);
                  return Unit.INSTANCE;
               }

               public final void handleUi(JsonObject json) {
                  try {
                     BusinessBalanceModel model = RechargeApi.gsonOf(RechargeApi.this).fromJson(json.toString(), BusinessBalanceModel.class);
                     RechargeApi.RechargeCallBack callBack = RechargeApi.callBackOf(RechargeApi.this);
                     if(callBack != null) {
                        callBack.onModelLoaded(model);
                     }
                  } catch (Exception e) {
                     Log.w("Exception", e.getMessage());
                  }
               }
            });
            listener.setSuccessAction(new Function1() {
               @Override
               public Object invoke(Object json) {
                  this.handleSuccess((JsonObject) json);
                  return Unit.INSTANCE;
               }

               public final void handleSuccess(JsonObject json) {
                  RechargeApi.RechargeCallBack callBack = RechargeApi.callBackOf(RechargeApi.this);
                  if(callBack != null) {
                     callBack.onError("余额已刷新");
                  }

               }
            });
            listener.setFailAction(new Function1() {
               @Override
               public Object invoke(Object message) {
                  this.handleFail((String) message);
                  return Unit.INSTANCE;
               }

               public final void handleFail(String message) {
                  RechargeApi.RechargeCallBack callBack = RechargeApi.callBackOf(RechargeApi.this);
                  if(callBack != null) {
                     callBack.onInfo(message);
                  }

               }
            });
         }
      });
   }

   // Accessors used by the listener callbacks
   public static final Gson gsonOf(RechargeApi api) {
      return api.getGson();
   }

   public static final RechargeApi.RechargeCallBack callBackOf(RechargeApi api) {
      return api.callBack;
   }

   public interface RechargeCallBack {

      void onModelLoaded(BusinessBalanceModel model);

      void onError(String message);

      void onInfo(String message);
   }
}
