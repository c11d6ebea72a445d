/*
 * Loads a forum's post list page by page. Setting trigger to a forum id makes switchMap call the
 * repository with the current pos and LIMIT, and the observer routes the first page to get_data()
 * and later pages to get_nextData(). pos is null for a first page and is replaced by the pos each
 * response carries, so request and refresh reset it while loadMore keeps it. View state goes to
 * get_state() for first pages and to get_loadMoreState() otherwise, and a Ready response with no
 * forums is reported as Hidden.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.vm;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clcommunity.base.PageViewModel;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.forum.CircleForumModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumDetailViewModel;

import java.util.List;

public final class CircleForumViewModel extends PageViewModel<List<? extends ForumModel>> {
  /**
   * Page size passed to every loadForumDetail call.
   */
  public static final int LIMIT = 20;

  public static final ViewModelCompanion Companion = new ViewModelCompanion(null);

  private final ForumDetailViewModel repository = new ForumDetailViewModel();

  private final MutableLiveData<String> trigger = new MutableLiveData<>();

  public CircleForumViewModel() {
    // getPos() is read when trigger fires, so each request uses the pos left by the previous
    // response.
    get_data().addSource(Transformations.switchMap(trigger, (Function<String, LiveData<Result<CircleForumModel>>>) input -> repository.loadForumDetail(input, getPos(), LIMIT)), new Observer<Result<CircleForumModel>>() {
      @Override
      public void onChanged(Result<CircleForumModel> circleForumModelResult) {
        // Captured before setPos below changes pos, so the state is routed by the page this
        // response answers.
        boolean firstPage = getPos() == null;
        if (circleForumModelResult != null) {
          CircleForumModel value = circleForumModelResult.getValue();
          if (value != null) {
            if (getPos() == null) {
              get_data().setValue(value.getForum());
            } else {
              get_nextData().setValue(value.getForum());
            }
            // Any response carrying a value advances pos, whatever its state.
            setPos(value.getPos());
          }
        }
        ViewState state = circleForumModelResult.getState();
        if (Intrinsics.areEqual(state, ViewState.Ready.INSTANCE)) {
          CircleForumModel value2 = circleForumModelResult.getValue();
          List<ForumModel> forum = value2 != null ? value2.getForum() : null;
          // A Ready page with a null or empty list hides the whole view on the first page, or only
          // the load-more footer on later pages.
          if (forum == null || value2.getForum().isEmpty()) {
            if (firstPage) {
              get_state().setValue(ViewState.Hidden.INSTANCE);
            } else {
              get_loadMoreState().setValue(ViewState.Hidden.INSTANCE);
            }
            return;
          }
        }
        if (firstPage) {
          get_state().setValue(state);
        } else {
          get_loadMoreState().setValue(state);
        }
      }
    });
  }

  public final void request(String id) {
    setPos(null);
    trigger.setValue(id);
  }

  @Override
  public void refresh() {
    setPos(null);
    // Setting the same id again still notifies switchMap, which issues a first-page request
    // because pos was just cleared.
    trigger.setValue(trigger.getValue());
  }

  @Override
  public void loadMore() {
    trigger.setValue(trigger.getValue());
  }

  /**
   * Holds no members; the marker constructor only delegates to the private one.
   */
  public static final class ViewModelCompanion {
    private ViewModelCompanion() {
    }

    public ViewModelCompanion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
