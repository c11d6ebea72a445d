/*
 * Clickable rich-text span in the same fixed colour as CopyCodeSpan that, when clicked, opens a
 * CopyMessageDialog in mode 0 for its stored text.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dratetia.libraries.clui.text.span.RichTextSpan;

public final class CopyTextSpan extends RichTextSpan {
    private Context context;
    private String content;

    public CopyTextSpan(Context context, String content) {
        super(Color.parseColor("#4F91F3"));
        this.context = context;
        this.content = content;
    }

    /**
     * Mode 0 gives the copy button its plain copy label. The text copied is this span's content.
     */
    @Override
    public void onClick(View widget) {
        (new CopyMessageDialog(this.context, this.content, 0)).show();
    }
}
