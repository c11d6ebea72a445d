/*
 * Handles a tap on a recommendation row by opening the model's URL in CommonBrowserActivity.
 * onClick wraps the opening step in a one-argument Kotlin function. It passes that function and
 * the URL to NullSafeKt.ifNotEmptyString, which decides whether the function runs. The Context
 * comes from the stored holder, not from the view passed to onClick.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.utils.ViewExtKt;
import cn.branonex.violationqueryverycool.model.assistant.AssistantRecommendModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.support.clchelunhelper.util.NullSafeKt;

final class RecommendClickListener implements View.OnClickListener {

    final AssistantRecommendModel model;
    final AssistantRecommendProvider.Holder holder;

    RecommendClickListener(AssistantRecommendModel model,AssistantRecommendProvider.Holder holder) {
        this.model = model;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Declared locally so it can reach the enclosing listener's holder. A new instance is made
        // on every tap. super(1) declares an arity of one.
        final class OpenUrlAction extends Lambda implements Function1 {
            OpenUrlAction() {
                super(1);
            }

            @Override
            public Object invoke(Object p1) {
                // Function1 passes its argument untyped, so it is cast to String here before use.
                this.openUrl((String) p1);
                return Unit.INSTANCE;
            }

            public final void openUrl(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // The Context is taken from the holder through ViewExtKt, not from the clicked
                // view, so the browser starts from the row's own context.
                CommonBrowserActivity.startWithUrl(ViewExtKt.getContext((RecyclerView.ViewHolder) holder), it);
            }
        }
        NullSafeKt.ifNotEmptyString(model.getUrl(), new OpenUrlAction());
    }
}
