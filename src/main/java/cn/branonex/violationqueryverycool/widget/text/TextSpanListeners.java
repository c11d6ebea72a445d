/*
 * Click listeners for text spans, each of which opens a screen from the span's string value. The
 * value is used as a person id for the profile screen, as a URL for the browser, or as a news_url
 * extra with extra_type 2 for the browser.
 */
package cn.branonex.violationqueryverycool.widget.text;

import android.content.Intent;
import android.view.View;

import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;

import com.dratetia.libraries.clui.text.span.SpanClickEvents;

public class TextSpanListeners {

    public static class PersonCenterLinkListener implements SpanClickEvents.OnSpanClickListener {
        @Override
        public void onSpanClick(View widget, String value) {
            PersonCenterActivity.start(widget.getContext(), value);
        }
    }

    public static class BrowserLinkListener implements SpanClickEvents.OnSpanClickListener {
        @Override
        public void onSpanClick(View widget, String value) {
            CommonBrowserActivity.startWithUrl(widget.getContext(), value);
        }
    }

    public static class NewsLinkListener implements SpanClickEvents.OnSpanClickListener {
        @Override
        public void onSpanClick(View widget, String value) {
            // Unlike BrowserLinkListener, this builds the intent itself so it can add the news_url
            // and extra_type extras, then starts it from the widget's context.
            Intent i = new Intent(widget.getContext(), CommonBrowserActivity.class);
            i.putExtra("news_url", value);
            i.putExtra("extra_type", 2);
            widget.getContext().startActivity(i);
        }
    }
}
