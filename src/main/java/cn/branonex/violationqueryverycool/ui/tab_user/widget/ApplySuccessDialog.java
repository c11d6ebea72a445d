/*
 * Shows a full-screen tip dialog saying the certification review will finish within the given
 * time, with the time highlighted; tapping the button closes it.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

/**
 * 点击申请dialog
 */
public class ApplySuccessDialog extends Dialog implements View.OnClickListener{

	private TextView apply_tv;
	private TextView apply_success_btn;
	
	public ApplySuccessDialog(Context context,String time) {
		super(context,R.style.dialogTipsTheme);
	    setContentView(R.layout.apply_success_layout);
	    apply_tv=(TextView)findViewById(R.id.apply_tv);
	    apply_success_btn=(TextView)findViewById(R.id.apply_success_btn);
	    apply_success_btn.setOnClickListener(this);
	    // The four characters before %s put the time at offset 4, so the span below covers exactly
	    // the time; for time "3天" it colors characters 4 to 6. Changing the wording before %s
	    // means changing that offset.
	    String tipsString=String.format("我们会在%s内完成认证审核.",time);
		SpannableString sp = new SpannableString(tipsString);
		int color = Color.parseColor("#48b3e3");
		sp.setSpan(new ForegroundColorSpan(color), 4, time.length() + 4,
			Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    apply_tv.setText(sp);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// MATCH_PARENT in both dimensions stretches the dialog window over the whole screen
		// instead of wrapping its content.
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
	
	}
	@Override
	public void onClick(View v) {
		dismiss();
	}

}
