/*
 * Shows a fixed dialog to a user whom UserInfoPrefs reports as blocked, offering either to close
 * it or to open a feedback form. showIfBlocked checks that flag and, when it is set, creates the
 * fragment and passes it to show, which replaces any fragment under the simple-class-name tag.
 * onCreateView inflates the layout once and finds the two buttons, onActivityCreated makes the
 * dialog non-cancelable and wires the buttons, and onStart sizes the window.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;

import com.dratetia.support.courier.ClfeedbackCourierClient;
import com.dratetia.support.courier.CourierManager;

public class CommunityBlockedDialog extends DialogFragment
{
    private View      rootView;
    private TextView  cancelButton;
    private TextView  confirmButton;

    /**
     * Returns true only when the user is blocked and the dialog was shown; otherwise it shows
     * nothing and returns false.
     */
    public static boolean showIfBlocked(Context context, FragmentManager manager)
    {
        if (UserInfoPrefs.isBlocked(context))
        {
            new CommunityBlockedDialog().show(manager);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style);
    }
    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Views are looked up only once per instance. onActivityCreated relies on these button
        // fields, so it has to run after this method.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.widget_community_blocked_dialog, container, false);

            cancelButton = rootView.findViewById(R.id.community_blocked_dialog_cancel_btn);

            confirmButton = rootView.findViewById(R.id.community_blocked_dialog_confirm_btn);
        }
        return rootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // With cancelable off, neither the back key nor an outside tap closes the dialog, so the
        // two buttons are the only way out.
        setCancelable(false);
        //取消
        cancelButton.setOnClickListener((view)->
        {
            onCancelClick(view);
        });
        //确定
        confirmButton.setOnClickListener((view) ->
        {
            onConfirmClick(view);
        });
    }

    private void onCancelClick(View view)
    {
        dismissAllowingStateLoss();
    }

    private void onConfirmClick(View view)
    {
        // Dismisses before opening the feedback screen. If getModule returns null, the tap only
        // closes the dialog.
        dismissAllowingStateLoss();
        ClfeedbackCourierClient feedbackClient = CourierManager.getInstance().getModule(ClfeedbackCourierClient.class);
        if (feedbackClient != null)
        {
            // Opens the feedback fill-in screen with the current context, the fixed code string
            // and two null arguments.
            feedbackClient.enterFillFeedbackActivity(getContext(), "900006", null, null);
        }
    }
    //重写onStart方法对窗口大小进行修改
    @Override
    public void onStart()
    {
        super.onStart();
        //对窗口大小进行修改
        if (getDialog() != null && getDialog().getWindow() != null)
        {
            // Worked example: a 1080 px wide screen at density 3 gives 1080 - 60 × 3 = 900 px,
            // leaving 30 dp on each side.
            final DisplayMetrics dm = getResources().getDisplayMetrics();
            //获取当前窗口的参数对象
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            //设置窗口的宽度(因为存在左右边距，所以宽度设置为screenWidth - (边距值 * dm.density))
            params.width = (int)(dm.widthPixels - 60 * dm.density);
            //设置窗口的重心：居中为Gravity.CENTER 默认原点为屏幕左上角
            params.gravity = Gravity.CENTER;
            //让修改的参数生效
            getDialog().getWindow().setAttributes(params);
        }
    }
    /**
     * Tags by simple class name. An earlier instance under that tag is removed in the same
     * transaction, and an instance that is already added is shown again instead of being added
     * twice.
     */
    public void show(FragmentManager manager)
    {
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(this.getClass().getSimpleName());
        if (null != prev && prev != this) {
            ft.remove(prev);
        }
        if (isAdded()) {
            ft.show(this);
        } else {
            //直接一个transaction加Fragment
            ft.add(this, this.getClass().getSimpleName());
        }
        // Committing with state loss allowed lets show run after the host has saved its state
        // without throwing.
        ft.commitAllowingStateLoss();
    }
}
