/*
 * Click listener for topic cards. It opens the topic's getFinalLink in the in-app browser, using
 * the clicked view's context. It holds the topic it was created with, so each bind creates a new
 * instance.
 */
package cn.branonex.violationqueryverycool.ui.profile.adapter.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;

import kotlin.jvm.internal.Intrinsics;

final class ImageLinkClickListener
  implements View.OnClickListener
{
  final MainTopicModel model;

  ImageLinkClickListener(MainTopicModel model)
  {
    this.model = model;
  }
  
  @Override
  public final void onClick(View view)
  {
    Intrinsics.checkExpressionValueIsNotNull(view, "it");
    CommonBrowserActivity.startWithUrl(view.getContext(), this.model.getFinalLink());
  }
}
