/*
 * Shows the forum draft box: it inflates the toolbar menu, hosts the draft list fragment in
 * flContent and drives a bottom select/delete bar from a DraftViewModel scoped to this activity.
 * initViews registers three observers, then builds the toolbar and bottom views, then adds the
 * fragment. The manager menu item toggles the edit-mode value between 0 and 1. The observers then
 * recolour and retitle that item, show or hide the bottom bar, put a count on the delete label,
 * and hide the item when the sort-order value is not positive. The select and delete buttons only
 * write values into the view model.
 */
package com.dratetia.libraries.clcommunity.ui.draft;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;
import com.dratetia.libraries.clcommunity.ui.draft.vm.DraftViewModel;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.branonex.libries.topic.util.MenuUtils;

import java.util.Arrays;

public final class ForumDraftActivity extends BaseActivity {
   /**
    * These public fields are assigned in initViews and initToolbar; the getters throw
    * UninitializedPropertyAccessException if read before that.
    */
   public DraftViewModel viewModel;
   public Group bottomGroup;
   public View selectAll;
   public TextView deleteView;
   /**
    * Static holder for start, created through the marker constructor.
    */
   public static final ForumDraftActivity.Companion Companion = new ForumDraftActivity.Companion((DefaultConstructorMarker)null);

   public final DraftViewModel getViewModel() {
      DraftViewModel model = this.viewModel;
      if (model == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      }

      return model;
   }

   public final Group getBottomGroup() {
      Group group = this.bottomGroup;
      if (group == null) {
         Intrinsics.throwUninitializedPropertyAccessException("bottomGroup");
      }

      return group;
   }

   public final void setSelectAll(View view) {
      Intrinsics.checkParameterIsNotNull(view, "<set-?>");
      this.selectAll = view;
   }

   public final TextView getDeleteView() {
      TextView view = this.deleteView;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("delete");
      }

      return view;
   }

   @Override
   protected int getLayoutResId() {
      return R.layout.clcom_activity_forum_draft;
   }

   @Override
   protected void initViews() {
      // ViewModelProviders.of with the activity keeps the same DraftViewModel across configuration
      // changes and hands it to any caller scoped to this activity.
      DraftViewModel provided = (DraftViewModel)ViewModelProviders.of((FragmentActivity)this).get(DraftViewModel.class);
      Intrinsics.checkExpressionValueIsNotNull(provided, "ViewModelProviders.of(th…aftViewModel::class.java]");
      DraftViewModel model = this.viewModel = (DraftViewModel)provided;
      if (model == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      }

      // Edit-mode observer: only 1 counts as editing. For 1 the manager item turns grey #b6b6b6
      // with the cancel title; for 0 or any other value it turns blue #3aaffd with the manage
      // title and the bottom bar hides. A null value changes nothing.
      model.getEditMode().observe((LifecycleOwner)this, (Observer)(new Observer() {
         @Override
         public void onChanged(Object o) {
            this.onValueChanged((Integer)o);
         }

         public final void onValueChanged(final Integer it) {
            MenuItem menuItem = null;
            // menuItem stays null if the toolbar, its menu or the item is missing, and setTitle is
            // then skipped.
            ClToolbar toolbar = ForumDraftActivity.this.getToolbar();
            if (toolbar != null) {
               Menu menu = toolbar.getMenu();
               if (menu != null) {
                  menuItem = menu.findItem(R.id.menu_manager);
               }
            }

            if (it != null) {
               int state = it.intValue();
               boolean editing = state == 1;
               MenuUtils.setMenuItemTitleColor(menuItem, Color.parseColor(editing ? "#b6b6b6" : "#3aaffd"));
               String title = editing ? "取消" : "管理";
               if (menuItem != null) menuItem.setTitle((CharSequence)title);
               // The bottom bar shows only while editing and when the value from
               // getForumDbTools().countByUser() (the user's drafts) is positive.
               ForumDraftActivity.this.getBottomGroup().setVisibility(state == 1 && CommunityConfig.getForumDbTools().countByUser() > 0?0:8);
            }

         }
      }));
      DraftViewModel currentModel = this.viewModel;
      if (currentModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      }

      // Delete-label observer: a positive count is shown in brackets in red, e.g. 3 gives "删除(3)";
      // zero or a negative value shows the bare label in grey.
      currentModel.getUploadStatus().observe((LifecycleOwner)this, (Observer)(new Observer() {
         @Override
         public void onChanged(Object o) {
            this.onValueChanged((Integer)o);
         }

         public final void onValueChanged(final Integer it) {
            if (it != null) {
               int count = it.intValue();
               if (count > 0) {
                  ForumDraftActivity.this.getDeleteView().setText((CharSequence)("删除(" + count + ')'));
                  ForumDraftActivity.this.getDeleteView().setTextColor(Color.parseColor("#ff6666"));
               } else {
                  ForumDraftActivity.this.getDeleteView().setText((CharSequence)"删除");
                  ForumDraftActivity.this.getDeleteView().setTextColor(Color.parseColor("#b6b6b6"));
               }
            }

         }
      }));
      currentModel = this.viewModel;
      if (currentModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      }

      // Hides the manager menu item when the value is zero or negative; a null value is ignored.
      currentModel.getSortOrder().observe((LifecycleOwner)this, (Observer)(new Observer() {
         @Override
         public void onChanged(Object o) {
            this.onValueChanged((Integer)o);
         }

         public final void onValueChanged(final Integer it) {
            if (it != null) {
               int count = it.intValue();
               ClToolbar toolbar = ForumDraftActivity.this.getToolbar();
               MenuItem menuItem = null;
               if (toolbar != null) {
                  Menu menu = toolbar.getMenu();
                  if (menu != null) {
                     menuItem = menu.findItem(R.id.menu_manager);
                  }
               }

               if (menuItem != null) {
                  menuItem.setVisible(count > 0);
               }
            }

         }
      }));
      // Observers are registered before initToolbar inflates the menu; LiveData only delivers to a
      // started owner, and each observer tolerates a missing menu item.
      this.initToolbar();
      Fragment fragment = null;
      // A "type" int array extra is copied and passed to FragmentDraft.newInstance; without it the
      // fragment gets -1, as when launched through Companion.start.
      int[] typeArray = this.getIntent().getIntArrayExtra("type");
      if (typeArray != null) {
         fragment = FragmentDraft.Companion.newInstance(Arrays.copyOf(typeArray, typeArray.length));
      }

      if (fragment == null) {
         fragment = (Fragment)FragmentDraft.Companion.newInstance(-1);
      }

      // Adds the fragment only if flContent is empty, because after recreation the fragment
      // manager restores the earlier fragment and a second replace would swap it for a fresh one.
      // commitAllowingStateLoss commits even after state has been saved, without throwing.
      if (this.getSupportFragmentManager().findFragmentById(R.id.flContent) == null) {
         this.getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commitAllowingStateLoss();
      }
   }

   /**
    * Sets the title and divider, inflates clcom_draft_menu, colours the manager item blue to match
    * the non-editing state, installs the menu listener and binds the bottom-bar views.
    */
   private final void initToolbar() {
      ClToolbar toolbar = this.getToolbar();
      if (toolbar != null) {
         toolbar.setTitle((CharSequence)"草稿箱");
      }

      toolbar = this.getToolbar();
      if (toolbar != null) {
         toolbar.setDividerVisibility(0);
      }

      MenuUtils.initToolbar(this.getToolbar(), R.menu.clcom_draft_menu);
      toolbar = this.getToolbar();
      MenuItem menuItem = null;
      if (toolbar != null) {
         Menu menu = toolbar.getMenu();
         if (menu != null) {
            menuItem = menu.findItem(R.id.menu_manager);
         }
      }

      MenuUtils.setMenuItemTitleColor(menuItem, Color.parseColor("#3aaffd"));
      toolbar = this.getToolbar();
      if (toolbar != null) {
         toolbar.setOnMenuItemClickListener((Toolbar.OnMenuItemClickListener)(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
               Intrinsics.checkExpressionValueIsNotNull(it, "it");
               if (it.getItemId() == R.id.menu_manager) {
                  // A null edit mode counts as 0, and 1 - state flips it: 0 becomes 1, and 1
                  // becomes 0.
                  Integer value = (Integer)ForumDraftActivity.this.getViewModel().getEditMode().getValue();
                  if (value == null) {
                     value = 0;
                  }

                  Intrinsics.checkExpressionValueIsNotNull(value, "viewModel.editState.value?.let { it } ?: 0");
                  int state = value;
                  // toggle between normal (0) and edit (1) mode
                  ForumDraftActivity.this.getViewModel().getEditMode().setValue(1 - state);
               }

               // Returns true for every item, so menu clicks are always reported as consumed.
               return true;
            }
         }));
      }

      // The not-null checks throw if the layout lacks any of these ids.
      View view = this.findViewById(R.id.clcom_bottom_layout);
      Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.clcom_bottom_layout)");
      this.bottomGroup = (Group)view;
      view = this.findViewById(R.id.clcom_draft_select);
      Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.clcom_draft_select)");
      this.selectAll = view;
      view = this.findViewById(R.id.clcom_draft_delete);
      Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.clcom_draft_delete)");
      this.deleteView = (TextView)view;
      view = this.selectAll;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("selectAll");
      }

      view.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Writes 1 on each click; LiveData dispatches every setValue to active observers even
            // when the value is unchanged.
            ForumDraftActivity.this.getViewModel().getSelectedCount().setValue(1);
         }
      }));
      TextView deleteText = this.deleteView;
      if (deleteText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("delete");
      }

      deleteText.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Delete signals the list to delete its checked drafts, then sets edit mode to 1
            // again, so the checked count and the bottom bar are refreshed after the deletion.
            ForumDraftActivity.this.getViewModel().getDraftCount().setValue(1);
            ForumDraftActivity.this.getViewModel().getEditMode().setValue(1);
         }
      }));
   }

   public static final class Companion {
      /**
       * Starts the activity without extras, so the list fragment is created with -1.
       */
      public final void start(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         context.startActivity(new Intent(context, ForumDraftActivity.class));
      }

      private Companion() {
      }

      /**
       * Used by the static Companion field; the marker argument is ignored.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
