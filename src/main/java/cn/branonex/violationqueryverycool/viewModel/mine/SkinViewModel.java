package cn.branonex.violationqueryverycool.viewModel.mine;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.WelfareModels.CustomData;
import cn.branonex.violationqueryverycool.viewmodel.SkinListRepository;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes the skin list loaded from SkinListRepository, which updates each time trigger emits.
 */
public final class SkinViewModel extends AndroidViewModel {

  private final LiveData<CustomData<ArrayList<Object>>> skinList;
  @NotNull
  private final SkinListRepository     skinRepository;
  private final MutableLiveData<Unit>                 trigger;

  public SkinViewModel(@NotNull Application application) {
    super(application);
    Intrinsics.checkParameterIsNotNull(application, "application");

    this.skinRepository = new SkinListRepository();
    this.trigger = new MutableLiveData<>();

    // Each emission on trigger swaps to the LiveData returned by getSkinList. Trigger is set once
    // at the end of this constructor, so the list loads when it is first observed.
    LiveData skinList = Transformations.switchMap((LiveData) this.trigger, (Function) (new Function() {
      public Object apply(Object input) {
        return this.loadSkins((Unit) input);
      }

      @NotNull
      public final MutableLiveData<CustomData<ArrayList<Object>>> loadSkins(Unit it) {
        return skinRepository.loadList();
      }
    }));
    Intrinsics.checkExpressionValueIsNotNull(skinList, "Transformations.switchMa\u2026y.getSkinList()\n        }");
    this.skinList = skinList;
    this.trigger.postValue(Unit.INSTANCE);

  }

  @NotNull
  public final LiveData<CustomData<ArrayList<Object>>> getSkinList() {
    return this.skinList;
  }
}
