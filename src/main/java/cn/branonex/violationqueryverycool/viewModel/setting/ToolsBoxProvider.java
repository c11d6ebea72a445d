/*
 * Zero-argument function that captures the Application and builds a ToolsBoxManager with a
 * ProductToolBox classifier. Each invoke makes a new manager, so a single manager per Lazy relies
 * on the Lazy calling it only once.
 */
package cn.branonex.violationqueryverycool.viewModel.setting;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.Application;
import cn.branonex.violationqueryverycool.model.ProductToolBox;

import com.dratetia.support.toolsbox.ToolsBoxManager;
import com.dratetia.support.toolsbox.ToolsBoxClassifier;

final class ToolsBoxProvider extends Lambda implements Function0 {

    /**
     * Captured at construction and passed to every manager this provider builds.
     */
    final Application app;


    public final ToolsBoxManager create() {
        return new ToolsBoxManager(app, (ToolsBoxClassifier) new ProductToolBox());
    }

    @Override
    public Object invoke() {
        return create();
    }

    ToolsBoxProvider(Application app) {
        super(0);
        this.app = app;
    }
}
