/*
 * Hosts a FragmentCarSource and passes the "channel" and "showUser" intent extras to it as
 * fragment arguments. A static Launcher companion builds and starts the intent.
 */
package cn.branonex.violationqueryverycool.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.FragmentCarSource;

public final class BaojiaUsedCarActivity extends BaseActivity {

    /**
     * Kotlin-style companion instance; the static launch delegates to it.
     */
    public static final Launcher Companion = new Launcher(null);

    public static final void launch(Context context, String channel) {
        Companion.launch(context, channel);
    }

    @Override
    protected void init() {
        Bundle arguments = new Bundle();
        arguments.putString("channel", getIntent().getStringExtra("channel"));
        arguments.putBoolean("showUser", getIntent().getBooleanExtra("showUser", false));
        FragmentCarSource fragment = new FragmentCarSource();
        fragment.setArguments(arguments);
        // The fragment is added only when the container is empty. After recreation the restored
        // fragment is kept, and the one built above is discarded.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baojia_usedcar;
    }

    public static final class Launcher {

        public final void launch(Context context, String channel) {
            // Throws when context is null.
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, BaojiaUsedCarActivity.class);
            // A null channel leaves the extra absent, so init passes a null "channel" argument.
            if (channel != null) {
                intent.putExtra("channel", channel);
            }

            // Activities started through this launcher always get showUser false.
            intent.putExtra("showUser", false);
            context.startActivity(intent);
        }

        private Launcher() {

        }

        /**
         * The marker parameter only gives access to the private constructor; its value is ignored.
         */
        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
