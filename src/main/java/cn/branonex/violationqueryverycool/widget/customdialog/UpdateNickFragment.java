/*
 * A dialog that edits the user's nickname and saves it to the server. newInstance stores the
 * current nick in the arguments, and onCreate restores it. onCreateView prefills the field and
 * checks the input on OK, then dismisses and sends the request. onStart sizes the window. onResume
 * shows the keyboard and installs a dismiss handler that hides it and closes an UpdateNickActivity
 * host. The activity is held through a WeakReference set in onAttach and read again in the network
 * callbacks.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.login.UpdateNickActivity;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateNickFragment extends DialogFragment {

    /**
     * Weak so that a slow reply does not keep a finished activity alive; get() can return null
     * once the activity is gone.
     */
    private WeakReference<Activity> activityRef;
    private String originalNick;

    private EditText nickEdit;
    private ImageView clearButton;
    private String newNick;
    /**
     * Subtracted once from the screen width as a total, so centering leaves half of it on each
     * side.
     */
    private int sideMarginDp = 50;

    public static UpdateNickFragment newInstance(String originalNick) {
        UpdateNickFragment fragment = new UpdateNickFragment();

        Bundle args = new Bundle();
        args.putString("nick", originalNick);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style);
        Bundle args = getArguments();
        if (args != null) {
            originalNick = args.getString("nick");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_nick_and_thumbnail, container, false);

        clearButton = (ImageView) view.findViewById(R.id.imageview_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nickEdit.setText("");
            }
        });

        nickEdit = (EditText) view.findViewById(R.id.edittext_nick);
        if (!TextUtils.isEmpty(originalNick)) {
            nickEdit.setText(originalNick);
            // Puts the cursor after the prefilled text.
            nickEdit.setSelection(originalNick.length());
        }

        view.findViewById(R.id.textview_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty, unchanged, then length. Length counts UTF-16 chars,
                // so a 10-character Chinese nick passes and an 11-character one fails; the empty
                // check already covers the lower bound.
                newNick = nickEdit.getText().toString();
                if (TextUtils.isEmpty(newNick)) {
                    Toast.makeText(activityRef.get(), "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.equals(originalNick, newNick)) {
                    Toast.makeText(activityRef.get(), "昵称不能与原昵称相同", Toast.LENGTH_SHORT).show();
                    return;
                }
                int nickLength = newNick.length();
                if (nickLength < 1 || nickLength > 10) {
                    Toast.makeText(activityRef.get(), "用户名必须为1~10个字之内", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before the request returns; the outcome is shown later with
                // Tips against the activity.
                dismissAllowingStateLoss();

                updateNick(newNick);
            }
        });
        view.findViewById(R.id.textview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling records the time through UserInfoPrefs before closing.
                UserInfoPrefs.updateDefaultNickTime(activityRef.get());
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // Example: 1080 px wide at density 3 gives 1080 - 50 * 3 = 930 px, centered with 25 dp
            // on each side.
            params.width = (int) (metrics.widthPixels - sideMarginDp * metrics.density);
            params.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final InputMethodManager inputMethodManager = (InputMethodManager) activityRef.get().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        getDialog().setCanceledOnTouchOutside(false);
        // Setting a listener on the dialog replaces the one DialogFragment installs, so onDismiss
        // is forwarded by hand to keep the fragment's own dismiss handling.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UpdateNickFragment.this.onDismiss(dialog);
                inputMethodManager.hideSoftInputFromWindow(nickEdit.getWindowToken(), 0);
                Activity activity = activityRef.get();
                if (activity != null && activity instanceof UpdateNickActivity){
                    activity.finish();
                }
            }
        });
        // The keyboard request is posted to the field's queue 100 ms later instead of being made
        // directly in onResume.
        nickEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(nickEdit, 0);
            }
        }, 100);
    }

    private void updateNick(final String newNick) {
        // The request sends the stored user id and the new nick as a key-value map.
        final String uid = UserInfoPrefs.getUID(activityRef.get());
        Map<String, String> map = new HashMap<>();
        map.put("user_id", uid);
        map.put("nick", newNick);
        ApiClient.createService(DratetiaApi.class).saveUserInfo(map).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse responseEntity = response.body();
                // A code of 1 means success. Any other code shows the server's message. A null
                // body, such as on an HTTP error, is reported as a network error.
                if (responseEntity == null) {
                    Tips.show(activityRef.get(), "网络错误，请重试");
                    return;
                }
                if (responseEntity.getCode() == 1) {
                    // On success the nick is saved locally and the account is marked as no longer
                    // using a default nick.
                    cn.branonex.common.account.user.AccountManager.saveNick(activityRef.get(), newNick);
                    Tips.show(activityRef.get(), "更新资料成功");
                    cn.branonex.common.account.user.AccountManager.saveDefaultNick(activityRef.get(), false);
                } else {
                    Tips.show(activityRef.get(), responseEntity.getMsg(), 0);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Transport failures show the same message as an empty body.
                Tips.show(activityRef.get(), "网络错误，请重试");
            }
        });
    }


}
