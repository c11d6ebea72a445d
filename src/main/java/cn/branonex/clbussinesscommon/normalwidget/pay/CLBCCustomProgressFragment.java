/*
 * Shows a non-cancelable progress dialog, centered on screen, with an optional HTML-formatted
 * message. setMessage stores the message, onCreateView finds its TextView, and onActivityCreated
 * then applies the text and visibility. setMessage therefore has to be called before the dialog's
 * activity is created. showSafely replaces another fragment held under the shared tag and swallows
 * failures from showing.
 */
package cn.branonex.clbussinesscommon.normalwidget.pay;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.branonex.clbussinesscommon.R;

public class CLBCCustomProgressFragment extends DialogFragment {
   private String message;
   private TextView messageView;
   /**
    * Decides whether the message view stays visible without a message; the constructor sets it to
    * false, so an empty message hides the view.
    */
   private boolean visibleWhenEmpty;

   public CLBCCustomProgressFragment() {
      this.visibleWhenEmpty = false;
      this.message = null;
   }

   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.setCancelable(false);
      boolean visible = !TextUtils.isEmpty(this.message);
      if(visible && this.messageView != null) {
         this.messageView.setVisibility(0);
         this.messageView.setText(Html.fromHtml(this.message));
      } else if(this.messageView != null) {
         // 0 is View.VISIBLE and 8 is View.GONE, so with visibleWhenEmpty false a null or empty
         // message collapses the text area.
         this.messageView.setVisibility(this.visibleWhenEmpty?0:8);
      }

   }

   public Dialog onCreateDialog(Bundle savedInstanceState) {
      return new Dialog(this.getActivity(), this.getTheme()) {
         public void onBackPressed() {
            // Back still closes the dialog despite setCancelable(false); dismissAllowingStateLoss
            // lets this work after the host's state has been saved.
            CLBCCustomProgressFragment.this.dismissAllowingStateLoss();
         }
      };
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.clbc_fragment_custom_progress, container, false);
      this.messageView = (TextView)view.findViewById(R.id.textview_message);
      return view;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.clbc_custom_dialog_style);
   }

   public void onStart() {
      super.onStart();
      Dialog dialog = this.getDialog();
      if(this.getDialog() != null) {
         WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
         // 17 is Gravity.CENTER, centering the window horizontally and vertically.
         wmlp.gravity = 17;
         dialog.getWindow().setAttributes(wmlp);
      }

   }

   public void setMessage(String message) {
      this.message = message;
   }

   public void showSafely(FragmentManager fm) {
      try {
         // This looks up the same tag that show uses, so another fragment shown earlier by this
         // method is found and removed here; this instance, when still shown, stays.
         Fragment existing = fm.findFragmentByTag("CLBCCustomProgressFragment");
         if(existing != null && existing != this) {
            fm.beginTransaction().remove(existing).commitAllowingStateLoss();
         }

         if(!this.isAdded()) {
            this.show(fm, "CLBCCustomProgressFragment");
         }
      } catch (Exception ex) {
         // Failures, such as showing after the host state was saved, are only printed, so the
         // caller is never interrupted.
         ex.printStackTrace();
      }

   }
}
