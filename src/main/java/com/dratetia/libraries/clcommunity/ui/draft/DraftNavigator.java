/*
 * Opens a stored forum draft from a fragment, choosing the screen by the draft's type. Type 2
 * starts ForumReplyActivity with the id under "id" and expects no result. Any other type starts
 * SendActivity, told through the "class" extra to host EditDraftFragment, with the id under
 * "tag_draft_id". That launch asks for a result with request code 10001, which comes back to the
 * calling fragment's onActivityResult.
 */
package com.dratetia.libraries.clcommunity.ui.draft;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.ui.send.EditDraftFragment;
import com.dratetia.libraries.clcommunity.ui.send.ForumReplyActivity;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.topic.SendActivity;

public final class DraftNavigator {
   public static final void openDraft(Fragment fragment, ForumDraftModel draftModel) {
      Intrinsics.checkParameterIsNotNull(fragment, "fragment");
      Intrinsics.checkParameterIsNotNull(draftModel, "draftModel");
      if (draftModel.getType() == 2) {
         Intent intent = new Intent(fragment.getContext(), ForumReplyActivity.class);
         intent.putExtra("id", draftModel.getId());
         fragment.startActivity(intent);
      } else {
         Bundle bundle = new Bundle();
         bundle.putInt("tag_draft_id", draftModel.getId());
         Intent intent = new Intent(fragment.getContext(), SendActivity.class);
         intent.putExtra("class", EditDraftFragment.class.getName());
         intent.putExtras(bundle);
         fragment.startActivityForResult(intent, 10001);
      }

   }
}
