package cn.branonex.oilcardrecharg.utils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class BalanceUtils {

   private static final Lazy instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, BalanceUtilsFactory.INSTANCE);
   private String balance = "";
   private BalanceCallBack callBack;
   private int status;
   public static final BalanceUtils.BalanceUtilsHolder companion = new BalanceUtils.BalanceUtilsHolder(null);

   public static final Lazy getInstanceLazy() {
      return instanceLazy;
   }

   public final String getBalance() {
      return this.balance;
   }

   public final void setBalance(String balance) {
      this.balance = balance;
   }

   public final void notifyMessage(String message) {
      BalanceCallBack callBack = this.callBack;
      if(callBack != null) {
         callBack.onMessage(message);
      }

   }

   public final void notifyPasswordSet(String password) {
      BalanceCallBack callBack = this.callBack;
      if(callBack != null) {
         callBack.onPasswordSet(password);
      }

   }

   public final void notifyIdentityVerified(String name, String idNumber) {
      BalanceCallBack callBack = this.callBack;
      if(callBack != null) {
         callBack.onIdentityVerified(name, idNumber);
      }

   }

   public final void notifyCodeSent(String code) {
      BalanceCallBack callBack = this.callBack;
      if(callBack != null) {
         callBack.onCodeSent(code);
      }

   }

   public final void notifyVerifyCode(String code) {
      BalanceCallBack callBack = this.callBack;
      if(callBack != null) {
         callBack.onVerifyCode(code);
      }

   }

   public final void notifyBalanceRefreshed() {
      BalanceCallBack callBack = this.callBack;
      if(callBack != null) {
         callBack.onBalanceRefreshed();
      }

   }

   public final void notifyCardBound(String cardNumber) {
      BalanceCallBack callBack = this.callBack;
      if(callBack != null) {
         callBack.onCardBound(cardNumber);
      }

   }

   public final void notifyLoginRequired() {
      BalanceCallBack callBack = this.callBack;
      if(callBack != null) {
         callBack.onLoginRequired();
      }

   }

   public final void setCallBack(BalanceCallBack callBack) {
      this.callBack = callBack;
   }

   public final void setStatus(int status) {
      this.status = status;
   }

   public final int getStatus() {
      return this.status;
   }

   public static final class BalanceUtilsHolder {

      // Metadata of the delegated instance property
      static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BalanceUtils.BalanceUtilsHolder.class), "instance", "getInstance()Lcn/branonex/oilcardrecharg/utils/BalanceUtils;"))};

      private BalanceUtilsHolder() {
      }

      public BalanceUtilsHolder(DefaultConstructorMarker marker) {
         this();
      }

      public final BalanceUtils getInstance() {
         Lazy lazy = BalanceUtils.getInstanceLazy();
         BalanceUtils.BalanceUtilsHolder holder = BalanceUtils.companion;
         KProperty property = BalanceUtils.BalanceUtilsHolder.delegatedProperties[0];
         return (BalanceUtils)lazy.getValue();
      }
   }

   public interface BalanceCallBack {

      void onMessage(String message);

      void onPasswordSet(String password);

      void onIdentityVerified(String name, String idNumber);

      void onCodeSent(String code);

      void onVerifyCode(String code);

      void onBalanceRefreshed();

      void onCardBound(String cardNumber);

      void onLoginRequired();
   }
}
