/*
 * Loads the main list once per request. request emits on trigger, switchMap asks the repository
 * for a new load, and the observer copies each Result's state into _state and its value into
 * _data. Null states and null values are skipped, so the last known state or list stays in place.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.vm;

import kotlin.Unit;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMainModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.MainRepository;

import java.util.List;

public final class CircleMainViewModel extends ViewModel {

  private final MainRepository repository = new MainRepository();

  private final MutableLiveData<Unit> trigger = new MutableLiveData<>();

  private final MediatorLiveData<List<CircleMainModel>> _data = new MediatorLiveData<>();

  public final LiveData<List<CircleMainModel>> getData() {
    // Exposes the mediator as read-only LiveData so that only this class sets it.
    return (LiveData) _data;
  }

  private final MediatorLiveData<ViewState> _state = new MediatorLiveData<>();

  public final LiveData<ViewState> getState() {
    return (LiveData) _state;
  }

  public final void request() {
    // A null Unit is enough, because setValue notifies observers even when the value is unchanged,
    // so each call starts a new load.
    trigger.setValue(null);
  }

  public CircleMainViewModel() {
    _data.addSource(Transformations.switchMap(trigger, (Function<Unit, LiveData<Result<List<CircleMainModel>>>>) input -> repository.loadCircleMain()), new Observer<Result<List<CircleMainModel>>>() {
      @Override
      public void onChanged(Result<List<CircleMainModel>> circleMainModelsResult) {
        if (circleMainModelsResult != null) {
          ViewState state = circleMainModelsResult.getState();
          if (state != null) {
            // The state is published before the data, so state observers run first for the same
            // result.
            _state.setValue(state);
          }
        }
        if (circleMainModelsResult != null) {
          List<CircleMainModel> value = circleMainModelsResult.getValue();
          if (value != null) {
            _data.setValue(value);
          }
        }
      }
    });
  }
}
