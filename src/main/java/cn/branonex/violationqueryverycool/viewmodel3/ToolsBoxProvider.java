/*
 * Builds the ToolsBoxManager for SellCarRepository's lazy field: Kotlin's lazy calls invoke, which
 * pairs the captured Application with a SellCarToolBox classifier.
 */
package cn.branonex.violationqueryverycool.viewmodel3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.Application;
import cn.branonex.violationqueryverycool.model.SellCarToolBox;

import com.dratetia.support.toolsbox.ToolsBoxClassifier;
import com.dratetia.support.toolsbox.ToolsBoxManager;

final class ToolsBoxProvider extends Lambda implements Function0 {
   final Application app;

   ToolsBoxProvider(Application app) {
      super(0);
      this.app = app;
   }

   @Override
   public Object invoke() {
      return this.createToolsBox();
   }

   public final ToolsBoxManager createToolsBox() {
      // A new classifier is made on every call, but the lazy calls invoke only once.
      return new ToolsBoxManager(this.app, (ToolsBoxClassifier)(new SellCarToolBox()));
   }
}
