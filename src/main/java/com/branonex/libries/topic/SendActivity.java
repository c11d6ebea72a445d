package com.branonex.libries.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.branonex.libries.send.R;
import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.branonex.libries.topic.callback.BackHandledInterface;
import com.branonex.libries.topic.fragment.BaseSendFragment;

/**
 * Hosts one send screen: the fragment class named by the extra "class", its arguments the other
 * extras. A back press goes to the fragment shown first.
 */
public class SendActivity extends NoStatusBarActivity implements BackHandledInterface {

    public static final int REQUEST_CODE = 10001;

    private BaseSendFragment selectedFragment;

    public static void startActivity(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        context.startActivity(createIntent(context, fragmentClass, args));
    }

    /** Opened from a fragment, so the result comes back to it (request code REQUEST_CODE). */
    public static void startActivityFromFragment(Fragment fragment, Class<? extends Fragment> fragmentClass, Bundle args) {
        fragment.startActivityForResult(createIntent(fragment.getContext(), fragmentClass, args), REQUEST_CODE);
    }

    private static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, SendActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        intent.putExtra("class", fragmentClass.getName());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The send widgets (SendRankView, SendTagView) start their pickers from the fragment in
        // cs_container, so that the fragment gets the results.
        setContentView(R.layout.cs_activity_send);
        if (savedInstanceState != null) {
            return;
        }
        String className = getIntent().getStringExtra("class");
        if (className == null) {
            finish();
            return;
        }
        Bundle args = getIntent().getExtras();
        args.remove("class");
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.cs_container, fragment).commit();
    }

    @Override
    public void setSelectedFragment(BaseSendFragment fragment) {
        this.selectedFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        if (selectedFragment != null && selectedFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
