/*
 * Opens an article's source URL when its row is clicked, through the AppCourierClient module found
 * via CourierManager.
 */
package cn.branonex.oilcardrecharg.ui.provider;

import android.content.Context;
import android.view.View;

import cn.branonex.oilcardrecharg.model.ArticleResponse;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

final class TopicClickListener implements View.OnClickListener {

    public final void onClick(View view) {
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        // If no AppCourierClient module is available the click does nothing; otherwise the
        // article's src_url is opened with a null third argument.
        if(client!=null){
            String url = this.article.src_url;
            Context context = view.getContext();
            client.openUrl(context, url, (String)null);
        }
    }

    final ArticleResponse.Article article;

    TopicClickListener(ArticleResponse.Article article) {
        this.article = article;
    }
}
