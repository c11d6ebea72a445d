/*
 * Payment-success screen that shows the current time and a "processing" line chosen by the card
 * type passed in the Intent. Its toolbar menu closes the screen. The static start method and the
 * nested Companion both launch the screen the same way, and start simply delegates to
 * Companion.launch.
 */
package cn.branonex.oilcardrecharg.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.branonex.oilcardrecharg.R;
import cn.branonex.oilcardrecharg.utils.DateFormatUtils;

public final class OilPaySuccessActivity extends ClRecBaseActivity {
    public static final Companion Companion = new Companion(null);

    public static void start(Context context, String type) {
        Companion.launch(context, type);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_oil_pay_success;
    }

    @Override
    protected void initViews() {
        initToolbar();
        View findViewById = findViewById(R.id.tvTime);
        ((TextView)findViewById).setText(DateFormatUtils.format(Long.valueOf((long) (System.currentTimeMillis() / 1000)), null));
        String stringExtra = getIntent().getStringExtra("type_card");
        // An empty or missing extra leaves tvTitle2 as the layout defines it; "1" selects the
        // first text, and any other non-empty value selects the second.
        if (!TextUtils.isEmpty(stringExtra)) {
            if (TextUtils.equals("1", stringExtra)) {
                View findViewById2 = findViewById(R.id.tvTitle2);
                ((TextView)findViewById2).setText("中石化处理中");
            } else {
                View findViewById3 = findViewById(R.id.tvTitle2);
                ((TextView)findViewById3).setText("中石油处理中");
            }
        }
    }

    private final void initToolbar() {
        getToolbar().setTitle("支付成功");
        getToolbar().setMenu(R.menu.finish_menu);
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                // Any menu item closes the screen.
                finish();
                return false;
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; the public static Companion field is built through this
         * constructor with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void launch(Context context, String type) {
            Intent intent = new Intent(context, OilPaySuccessActivity.class);
            intent.putExtra("type_card", type);
            context.startActivity(intent);
        }
    }
}
