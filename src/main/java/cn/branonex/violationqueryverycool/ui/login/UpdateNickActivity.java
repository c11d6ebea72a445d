package cn.branonex.violationqueryverycool.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.branonex.violationqueryverycool.widget.customdialog.UpdateNickFragment;

/**
 * Asks a user who still has the default nick for a new one: it only hosts UpdateNickFragment,
 * which finishes it when the dialog goes.
 */
public class UpdateNickActivity extends AppCompatActivity {

    public static void start(Context context, String nick) {
        Intent intent = new Intent(context, UpdateNickActivity.class);
        intent.putExtra("nick", nick);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            UpdateNickFragment.newInstance(getIntent().getStringExtra("nick"))
                    .show(getSupportFragmentManager(), "update_nick");
        }
    }
}
