/*
 * Bottom-anchored, full-width dialog that shows a string and offers two buttons. Copy puts that
 * same string on the clipboard through ClipboardUtils and then closes the dialog, while cancel
 * only closes it. The type argument does nothing except pick the copy button's label.
 */
package cn.branonex.violationqueryverycool.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.ClipboardUtils;

public final class CopyMessageDialog extends Dialog {
   private TextView messageView;
   private TextView copyView;
   private TextView cancelView;

   /**
    * @param type 0:复制内容
    * 1:复制口令
    */
   public CopyMessageDialog(final Context context, final String string, final int type) {
      super(context, R.style.dialogUpdateTheme);
      this.setContentView(R.layout.dialog_message_copy);
      Window window = this.getWindow();
      // getWindow can return null; in that case the dialog still works but keeps the theme's
      // default gravity and size.
      if (window != null) {
         window.setGravity(Gravity.BOTTOM);
         WindowManager.LayoutParams attributes = window.getAttributes();
         // Full width, content height.
         attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
         attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
         window.setAttributes(attributes);
      }

      View view = this.findViewById(R.id.message);
      this.messageView = (TextView)view;
      view = this.findViewById(R.id.textCopy);
      this.copyView = (TextView)view;
      view = this.findViewById(R.id.textCancel);
      this.cancelView = (TextView)view;
      // Any type other than 0 or 1 leaves whatever label the layout file gives the copy button.
      switch(type) {
      case 0:
         this.copyView.setText("复制");
         break;
      case 1:
         this.copyView.setText("复制口令");
      }

      this.messageView.setText(string);
      this.copyView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Copies the constructor's string, which is the same text shown in messageView, so
            // what the user sees is what lands on the clipboard.
            ClipboardUtils.copyToClipboard(context, string);
            CopyMessageDialog.this.dismiss();
         }
      });
      this.cancelView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            CopyMessageDialog.this.dismiss();
         }
      });
   }
}
