/*
 * Extends the library's no-status-bar activity with app-wide hooks. The push callback hub starts
 * on create, analytics track resume and pause, and any voice playback stops when the activity
 * pauses.
 */
package cn.branonex.violationqueryverycool.ui;

import android.os.Bundle;

import cn.branonex.analytics.Analytics;
import com.dratetia.support.clchelunhelper.voice.VoicePlayer;
import com.dratetia.support.push.PushCallbackHub;

public class NoStatusBarActivity extends com.dratetia.libraries.clui.NoStatusBarActivity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      PushCallbackHub.getInstance().start(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      Analytics.onResume(this);
   }

   @Override
   protected void onPause() {
      super.onPause();
      Analytics.onPause(this);
      VoicePlayer.companion.obtain(this.getBaseContext()).stop();
   }
}
