/*
 * Shows a web page as a full-screen, dialog-style activity with a close button and a switch that
 * stops later automatic pop-ups. The intent extras become the arguments of an
 * ExtraCommonBrowserFragment, which also serves as the back-press listener, and the activity's own
 * progress bar covers the page until it has loaded. Alert links that the fragment handles come
 * back as CarItemData events on the default EventBus. On such an event the activity closes itself
 * and opens the violation query, the add-car screen or a full browser. The Companion starts the
 * activity, saves the add-oil time and decides when to show it automatically.
 */
package cn.branonex.violationqueryverycool.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.event.CarItemData;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity;
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref;
import cn.branonex.violationqueryverycool.utils.prefs.MainPreferences;

import com.dratetia.support.config.ConfigManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class CommonAddOilDialogActivity extends BaseActivity {
   public static final Companion Companion = new Companion(null);
   /**
    * Created in init. Every reader throws UninitializedPropertyAccessException while it is still
    * null, so finish and onBackPressed must not run before init.
    */
   public ExtraCommonBrowserFragment browserFragment;
   /**
    * The same object as browserFragment, seen through its back-press interface. While it is null,
    * onBackPressed goes straight to the snapshot and the default handling.
    */
   private CommonBrowserActivity.ActivityListener listener;
   public ProgressBar progressBar;
   /**
    * Its checked state mirrors MainPreferences.isAddOilDialogShown. While it is checked,
    * showQcpAlert skips the automatic pop-up.
    */
   public SwitchCompat switchView;
   /**
    * Read from the extra_anim intent extra, which defaults to true. It picks the push animations
    * over the fade ones, both on entry and on exit.
    */
   private boolean useAnim = true;

   /**
    * Throws UninitializedPropertyAccessException if it is called before init has found the switch
    * view.
    */
   public final SwitchCompat getSwitchView() {
      SwitchCompat view = this.switchView;
      if(view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scView");
      }

      return view;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Read before super.onCreate so that the entry animation below can be chosen first.
      // openUrlNoAnim sets this extra to false; openUrl leaves it unset, so it stays true.
      this.useAnim = this.getIntent().getBooleanExtra("extra_anim", true);
      // Both must be set before super.onCreate sets the content view.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
      if(this.useAnim) {
         this.overridePendingTransition(R.anim.dialog_push_in, -1);
      } else {
         this.overridePendingTransition(R.anim.activity_fade_in, -1);
      }

      super.onCreate(savedInstanceState);
   }

   @Override
   public void init() {
      // Locks the screen to portrait (value 1) on every API level except 26, where the requested
      // orientation is left unchanged.
      if(Build.VERSION.SDK_INT != 26) {
         this.setRequestedOrientation(1);
      }

      // Registered here and unregistered in onDestroy, so onEvent receives CarItemData only while
      // this activity is alive.
      EventBus.getDefault().register(this);
      WindowManager manager = this.getWindowManager();
      Intrinsics.checkExpressionValueIsNotNull(manager, "manager");
      Display display = manager.getDefaultDisplay();
      Window window = this.getWindow();
      Intrinsics.checkExpressionValueIsNotNull(window, "window");
      WindowManager.LayoutParams attributes = window.getAttributes();
      Intrinsics.checkExpressionValueIsNotNull(display, "display");
      // Stretches the window to the display's full pixel size, so the dialog-style activity covers
      // the whole screen.
      attributes.width = display.getWidth();
      attributes.height = display.getHeight();
      Window targetWindow = this.getWindow();
      Intrinsics.checkExpressionValueIsNotNull(targetWindow, "window");
      targetWindow.setAttributes(attributes);
      View loadView = this.findViewById(R.id.load_pro);
      Intrinsics.checkExpressionValueIsNotNull(loadView, "findViewById(R.id.load_pro)");
      this.progressBar = (ProgressBar)loadView;
      View switchCandidate = this.findViewById(R.id.sc_view);
      Intrinsics.checkExpressionValueIsNotNull(switchCandidate, "findViewById(R.id.sc_view)");
      this.switchView = (SwitchCompat)switchCandidate;
      ((ImageView)this.findViewById(R.id.iv_close)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            CommonAddOilDialogActivity.this.finish();
         }
      }));
      SwitchCompat switchCompat = this.switchView;
      if(switchCompat == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scView");
      }

      // Each click writes the new checked state to the preference. The event is logged only when
      // the switch has just been turned on.
      switchCompat.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            boolean checked = CommonAddOilDialogActivity.this.getSwitchView().isChecked();
            if(checked) {
               EventLogger.logEventWithKey(CommonAddOilDialogActivity.this, "gas_station_control", "弹窗关闭");
            }

            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            MainPreferences.setAddOilDialogShown(view.getContext(), checked);
         }
      }));
      switchCompat = this.switchView;
      if(switchCompat == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scView");
      }

      // Restores the switch from the saved preference. setChecked does not fire the click
      // listener, so nothing is logged or written here.
      switchCompat.setChecked(MainPreferences.isAddOilDialogShown((Context)this));
      Intent intent = this.getIntent();
      Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
      Bundle args = intent.getExtras();
      // Sets extra_enable_progress to false in the arguments given to the fragment, because this
      // activity shows its own load_pro bar. When the intent has no extras, the fragment gets null
      // arguments.
      if(args != null) {
         args.putBoolean("extra_enable_progress", false);
      }

      ExtraCommonBrowserFragment fragment = ExtraCommonBrowserFragment.instance(args);
      Intrinsics.checkExpressionValueIsNotNull(fragment, "ExtraCommonBrowserFragment.instance(args)");
      this.browserFragment = fragment;
      ExtraCommonBrowserFragment current = this.browserFragment;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragment");
      }

      // The fragment doubles as the back-press listener that onBackPressed consults.
      this.listener = (CommonBrowserActivity.ActivityListener)current;
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      current = this.browserFragment;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragment");
      }

      // Committed synchronously, so the fragment is attached before the page-load listener is set
      // below. Allowing state loss lets the commit run even after the state has been saved.
      transaction.replace(R.id.main_container, (Fragment)current).commitNowAllowingStateLoss();
      current = this.browserFragment;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragment");
      }

      // After each page finish, waits 500 ms and then swaps the load_pro bar for the content
      // container. The no-argument Handler posts to the looper of the thread that calls
      // onPageFinished.
      current.setOnPageLoadListener((CommonBrowserFragment.PageLoadListener)(new CommonBrowserFragment.PageLoadListener() {
         @Override
         public final void onPageFinished() {
            (new Handler()).postDelayed((Runnable)(new Runnable() {
               @Override
               public final void run() {
                  View view = CommonAddOilDialogActivity.this.findViewById(R.id.main_container);
                  Intrinsics.checkExpressionValueIsNotNull(view, "findViewById<FrameLayout>(R.id.main_container)");
                  ((FrameLayout)view).setVisibility(View.VISIBLE);
                  view = CommonAddOilDialogActivity.this.findViewById(R.id.load_pro);
                  Intrinsics.checkExpressionValueIsNotNull(view, "findViewById<ProgressBar>(R.id.load_pro)");
                  ((ProgressBar)view).setVisibility(View.GONE);
               }
            }), 500L);
         }
      }));
   }

   @Override
   public void onBackPressed() {
      // The fragment gets the first chance at the press. Only when it does not consume the press,
      // or there is no listener, does the activity take a snapshot of the page and go back.
      CommonBrowserActivity.ActivityListener backListener = this.listener;
      if(backListener == null || !backListener.onBackPressed()) {
         ExtraCommonBrowserFragment fragment = this.browserFragment;
         if(fragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
         }

         // When a snapshot exists, it is shown in the captureWebView image and the live container
         // is hidden. The screen then shows a still picture of the page as the activity leaves.
         Bitmap bitmap = fragment.captureWebView();
         if(bitmap != null) {
            View view = this.findViewById(R.id.captureWebView);
            Intrinsics.checkExpressionValueIsNotNull(view, "findViewById<ImageView>(R.id.captureWebView)");
            ((ImageView)view).setVisibility(View.VISIBLE);
            ((ImageView)this.findViewById(R.id.captureWebView)).setImageBitmap(bitmap);
            view = this.findViewById(R.id.main_container);
            Intrinsics.checkExpressionValueIsNotNull(view, "findViewById<FrameLayout>(R.id.main_container)");
            ((FrameLayout)view).setVisibility(View.GONE);
         }

         super.onBackPressed();
      }

   }

   @Override
   public void finish() {
      ExtraCommonBrowserFragment fragment = this.browserFragment;
      if(fragment == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragment");
      }

      // Does the same snapshot swap as onBackPressed, so a finish caused by the close button or by
      // an event also swaps in the still image.
      Bitmap bitmap = fragment.captureWebView();
      if(bitmap != null) {
         View view = this.findViewById(R.id.captureWebView);
         Intrinsics.checkExpressionValueIsNotNull(view, "findViewById<ImageView>(R.id.captureWebView)");
         ((ImageView)view).setVisibility(View.VISIBLE);
         ((ImageView)this.findViewById(R.id.captureWebView)).setImageBitmap(bitmap);
         view = this.findViewById(R.id.main_container);
         Intrinsics.checkExpressionValueIsNotNull(view, "findViewById<FrameLayout>(R.id.main_container)");
         ((FrameLayout)view).setVisibility(View.GONE);
      }

      super.finish();
      // The exit animation is set right after super.finish and matches the entry animation that
      // onCreate chose from useAnim.
      if(this.useAnim) {
         this.overridePendingTransition(-1, R.anim.dialog_push_out);
      } else {
         this.overridePendingTransition(-1, R.anim.activity_fade_out);
      }

   }

   /**
    * Receives CarItemData posted by ExtraCommonBrowserFragment: count 1 comes from a violation
    * link and count 2 from a newpage link, and any other count is ignored. In both handled cases
    * this activity finishes first, and a task posted 300 ms later starts the next screen.
    */
   @Subscribe
   public final void onEvent(final CarItemData event) {
      Intrinsics.checkParameterIsNotNull(event, "event");
      if(event.getCount() == 1) {
         this.finish();
         (new Handler()).postDelayed((Runnable)(new Runnable() {
            @Override
            public final void run() {
               // When the plate lookup found a car, the violation query opens for its id. When the
               // lookup found nothing, the add-car screen opens instead.
               if(event.getCarInfo() != null) {
                  ViolationQueryActivity.Launcher launcher = ViolationQueryActivity.launcher;
                  Context context = (Context)CommonAddOilDialogActivity.this;
                  BisCarInfo carInfo = event.getCarInfo();
                  Intrinsics.checkExpressionValueIsNotNull(carInfo, "event.finalCarINfo");
                  launcher.start(context, carInfo.getId());
               } else {
                  Intent intent = new Intent(CommonAddOilDialogActivity.this, AddNewCarActivity.class);
                  CommonAddOilDialogActivity.this.startActivity(intent);
               }

            }
         }), 300L);
      } else if(event.getCount() == 2) {
         this.finish();
         (new Handler()).postDelayed((Runnable)(new Runnable() {
            @Override
            public final void run() {
               // For a newpage event, the event text goes to CommonBrowserActivity.startWithUrl,
               // which offers any non-http value to the in-app router first.
               CommonBrowserActivity.startWithUrl((Context)CommonAddOilDialogActivity.this, event.getText());
            }
         }), 300L);
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      EventBus.getDefault().unregister(this);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_dialog_browser;
   }

   /**
    * Static entry point that delegates to Companion.openUrl, which saves the add-oil time before
    * starting the activity with the push animations.
    */
   public static final void startWithUrl(Activity activity, String url) {
      Companion.openUrl(activity, url);
   }

   /**
    * Works like startWithUrl but sets extra_anim to false, so onCreate and finish use the fade
    * animations.
    */
   public static final void startWithUrlNoAnim(Activity activity, String url) {
      Companion.openUrlNoAnim(activity, url);
   }

   /**
    * Holds the launch helpers and the automatic pop-up logic. Its single instance is the static
    * Companion field.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Static bridge to the private handleUri, which OpenUrlTask uses from outside the class.
       */
      public static final boolean dispatchUri(CommonAddOilDialogActivity.Companion companion, FragmentActivity activity, Uri uri) {
         return companion.handleUri(activity, uri);
      }

      public final void openUrl(Activity activity, String url) {
         Intrinsics.checkParameterIsNotNull(activity, "c");
         Intrinsics.checkParameterIsNotNull(url, "url");
         Context context = (Context)activity;
         // Saves the add-oil time before every launch, as openUrlNoAnim and OpenUrlTask also do.
         MainPreferences.saveAddOilTime(context);
         Intent intent = new Intent(context, CommonAddOilDialogActivity.class);
         intent.putExtra("news_url", url);
         activity.startActivity(intent);
      }

      public final void openUrlNoAnim(Activity activity, String url) {
         Intrinsics.checkParameterIsNotNull(activity, "c");
         Intrinsics.checkParameterIsNotNull(url, "url");
         Context context = (Context)activity;
         MainPreferences.saveAddOilTime(context);
         Intent intent = new Intent(context, CommonAddOilDialogActivity.class);
         intent.putExtra("news_url", url);
         intent.putExtra("extra_anim", false);
         activity.startActivity(intent);
      }

      /**
       * Decides whether to show the dialog automatically. On a first run the new-app flag is
       * cleared, the time is saved and the pop-up is skipped. On later runs an OpenUrlTask is
       * posted 500 ms later, but only if the remote config gives a non-empty qcp_web_alert_open
       * link, the switch is not set and isAddOilTimeExpired is true. Example: the first launch
       * never pops up, while a second launch with the switch off and the time expired does.
       */
      public final void showQcpAlert(BaseActivity activity) {
         Intrinsics.checkParameterIsNotNull(activity, "c");
         Context context = (Context)activity;
         boolean isNewApp = CommonStatusPref.getNewAppCode(context);
         if(isNewApp) {
            CommonStatusPref.setNewAppCode(context, false);
            MainPreferences.saveAddOilTime(context);
         }

         String alertUrl = ConfigManager.getInstance().getString("qcp_web_alert_open");
         if(!TextUtils.isEmpty(alertUrl) && !MainPreferences.isAddOilDialogShown(context) && MainPreferences.isAddOilTimeExpired(context) && !isNewApp) {
            (new Handler()).postDelayed((Runnable)(new OpenUrlTask(activity, alertUrl)), 500L);
         }

      }

      /**
       * Returns false for a null activity or a null uri; otherwise the result comes from
       * handleAlertWebview.
       */
      private final boolean handleUri(FragmentActivity activity, Uri uri) {
         boolean handled;
         if(activity != null && uri != null) {
            handled = this.handleAlertWebview(activity, uri);
         } else {
            handled = false;
         }

         return handled;
      }

      // Handles "alert/webview/..." links; only links other than "violation" and "newpage" open a dialog here.
      private final boolean handleAlertWebview(FragmentActivity activity, Uri uri) {
         String host = uri.getHost();
         String firstSegment = null;
         List<String> segments = uri.getPathSegments();
         String lastSegment;
         if(segments != null && segments.size() > 0) {
            firstSegment = (String)segments.get(0);
            lastSegment = (String)segments.get(segments.size() - 1);
         } else {
            lastSegment = firstSegment;
         }

         boolean handled;
         if(Intrinsics.areEqual("alert", host) && Intrinsics.areEqual("webview", firstSegment)) {
            handled = true;
         } else {
            handled = false;
         }

         if(handled) {
            // Violation and newpage links are still reported as handled, but nothing opens for
            // them here. A blank or missing url parameter likewise opens nothing.
            if(!Intrinsics.areEqual("violation", lastSegment) && !Intrinsics.areEqual("newpage", lastSegment)) {
               String url = uri.getQueryParameter("url");
               CharSequence text = (CharSequence)url;
               boolean blank;
               if(text != null && !StringsKt.isBlank(text)) {
                  blank = false;
               } else {
                  blank = true;
               }

               if(!blank) {
                  Companion.openUrl((Activity)activity, url);
               }
            }

            handled = true;
         } else {
            handled = false;
         }

         return handled;
      }
   }
}
