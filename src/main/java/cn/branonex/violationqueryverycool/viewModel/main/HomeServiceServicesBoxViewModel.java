/*
 * Builds two lists of home-screen services from a repository and exposes them as LiveData. A
 * refresh trigger starts a main-services load and a my-services load. Their results are merged
 * into one list, which is published once both loads have reported. After that, the device location
 * is watched, so each change reloads both lists for the current city code. Once both halves of the
 * city list arrive, an icon load starts and patches service icons into that list. Selected items
 * are sent back to the repository, and resetting the service order rebuilds the city lists.
 */
package cn.branonex.violationqueryverycool.viewModel.main;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.app.Application;
import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.homeservice.ServicesBoxRepository;
import cn.branonex.violationqueryverycool.model.main.ServicesBoxOperationModel;
import cn.branonex.violationqueryverycool.ui.tab_main.servicesbox.ServicesBoxBigModel;
import cn.branonex.violationqueryverycool.ui.tab_main.servicesbox.ServicesBoxServiceModel;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.location.CarGuardianCarInfo;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.toolsbox.ServicesBoxModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class HomeServiceServicesBoxViewModel extends AndroidViewModel {

   private final ServicesBoxRepository repository;
   private final MediatorLiveData<List<Object>> combinedItemsLiveData;
   /**
    * Carries the current city code, and each new value restarts both city loads. It also observes
    * location changes and the result of an order reset, and both of these call refreshRegion.
    */
   private final MediatorLiveData<String> regionLiveData;
   /**
    * Both initial loads use switchMap on this trigger, and only refreshServices sets it.
    */
   private final MutableLiveData<Unit> refreshTrigger;
   private final MutableLiveData<Unit> clearTrigger;
   private final MutableLiveData<Unit> iconTrigger;
   /**
    * Counts the results from the two initial loads since the last refreshServices. Failed results
    * count too, and the merged list is published once the count reaches 2.
    */
   private int boxLoadCount;
   private final MutableLiveData<List<Object>> selectedItems;
   /**
    * Accumulates the initial merged list. Big items are inserted at the front and service items
    * are appended, so big items come first whatever order the results arrive in.
    */
   private final MultiTypeList serviceBoxItems;
   private final MediatorLiveData<List<Object>> serviceBoxLiveData;
   /**
    * Counts the results from the two city loads since the last refreshRegion. It gates both
    * publishing the city list and applying icons.
    */
   private int searchLoadCount;
   private final LiveData<Unit> mappedResult;
   /**
    * Accumulates the city list, using the same front and back ordering as serviceBoxItems.
    */
   private final MultiTypeList searchResultItems;

   public HomeServiceServicesBoxViewModel(Application application) {
      super(application);
      this.repository = new ServicesBoxRepository(application);
      this.combinedItemsLiveData = new MediatorLiveData<>();
      this.serviceBoxLiveData = new MediatorLiveData<>();
      this.regionLiveData = new MediatorLiveData<>();
      this.refreshTrigger = new MutableLiveData<>();
      this.searchResultItems = new MultiTypeList();
      this.serviceBoxItems = new MultiTypeList();
      this.selectedItems = new MutableLiveData<>();
      this.clearTrigger = new MutableLiveData<>();
      this.iconTrigger = new MutableLiveData<>();
      // Each trigger value starts a fresh main-services load, and switchMap drops the LiveData of
      // the previous request.
      LiveData bigBoxSource = Transformations.switchMap((LiveData)this.refreshTrigger, (Function)(new Function() {
         public final LiveData<RepoResult<List<ServicesBoxModel>>> load(Unit it) {
            return repository.loadMainServices();
         }

         @Override
         public Object apply(Object value) {
            return this.load((Unit)value);
         }
      }));
      LiveData serviceBoxSource = Transformations.switchMap((LiveData)this.refreshTrigger, (Function)(new Function() {
         public final LiveData<RepoResult<List<ServicesBoxModel>>> load(Unit it) {
            return repository.loadMyServices();
         }

         @Override
         public Object apply(Object value) {
            return this.load((Unit)value);
         }
      }));
      this.serviceBoxLiveData.addSource(bigBoxSource, (Observer)(new Observer() {
         public final void onResult(RepoResult<? extends List<ServicesBoxModel>> result) {
            HomeServiceServicesBoxViewModel model = HomeServiceServicesBoxViewModel.this;
            model.boxLoadCount = model.boxLoadCount + 1;
            // A failed result becomes null, so nothing is added. The counter above still counts
            // it, so a failure never holds back publishing.
            List<ServicesBoxModel> boxes = result.isFailure() ? null : (List)result.getValue();
            List servicesBoxItems;
            if(boxes != null) {
               Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(boxes, 10));
               for(ServicesBoxModel it : boxes) {
                  destination.add(new ServicesBoxBigModel(it));
               }

               servicesBoxItems = (List)destination;
            } else {
               servicesBoxItems = null;
            }

            if(servicesBoxItems != null) {
               // The items are inserted at index 0 so big items lead the list. Example: if
               // my-services returns [S1, S2] first and main returns [B1] later, the list becomes
               // [B1, S1, S2].
               HomeServiceServicesBoxViewModel.this.serviceBoxItems.addAll(0, servicesBoxItems);
            }

            // publish once both box sources have reported
            if(HomeServiceServicesBoxViewModel.this.boxLoadCount >= 2) {
               HomeServiceServicesBoxViewModel.this.serviceBoxLiveData.setValue(HomeServiceServicesBoxViewModel.this.serviceBoxItems);
               // Location watching starts only after the merged list is published. From then on,
               // every location value calls refreshRegion to reload the lists for the current
               // city.
               HomeServiceServicesBoxViewModel.this.regionLiveData.addSource((LiveData)LocalCityHelper.getLocationLive(application), (Observer)(new Observer() {
                  public final void onCityChanged(CarGuardianCarInfo cityInfo) {
                     HomeServiceServicesBoxViewModel.this.refreshRegion();
                  }

                  @Override
                  public void onChanged(Object value) {
                     this.onCityChanged((CarGuardianCarInfo)value);
                  }
               }));
            }

         }

         @Override
         public void onChanged(Object value) {
            this.onResult((RepoResult)value);
         }
      }));
      this.serviceBoxLiveData.addSource(serviceBoxSource, (Observer)(new Observer() {
         public final void onResult(RepoResult<? extends List<ServicesBoxModel>> result) {
            HomeServiceServicesBoxViewModel model = HomeServiceServicesBoxViewModel.this;
            model.boxLoadCount = model.boxLoadCount + 1;
            List<ServicesBoxModel> boxes = result.isFailure() ? null : (List)result.getValue();
            List servicesBoxItems;
            if(boxes != null) {
               Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(boxes, 10));
               for(ServicesBoxModel it : boxes) {
                  // Each service entry is wrapped with a fixed label string and false for both
                  // flags.
                  destination.add(new ServicesBoxServiceModel(it, "\u9996\u9875", false, false, 12, null));
               }

               servicesBoxItems = (List)destination;
            } else {
               servicesBoxItems = null;
            }

            if(servicesBoxItems != null) {
               // These items are appended after any big items that are already in the list.
               HomeServiceServicesBoxViewModel.this.serviceBoxItems.addAll(servicesBoxItems);
            }

            // publish once both box sources have reported
            if(HomeServiceServicesBoxViewModel.this.boxLoadCount >= 2) {
               HomeServiceServicesBoxViewModel.this.serviceBoxLiveData.setValue(HomeServiceServicesBoxViewModel.this.serviceBoxItems);
               HomeServiceServicesBoxViewModel.this.regionLiveData.addSource((LiveData)LocalCityHelper.getLocationLive(application), (Observer)(new Observer() {
                  public final void onCityChanged(CarGuardianCarInfo cityInfo) {
                     HomeServiceServicesBoxViewModel.this.refreshRegion();
                  }

                  @Override
                  public void onChanged(Object value) {
                     this.onCityChanged((CarGuardianCarInfo)value);
                  }
               }));
            }

         }

         @Override
         public void onChanged(Object value) {
            this.onResult((RepoResult)value);
         }
      }));
      // Each new city code reloads the main services for that city. A newer code replaces any load
      // still pending.
      LiveData cityBigBoxSource = Transformations.switchMap((LiveData)this.regionLiveData, (Function)(new Function() {
         public final LiveData<RepoResult<List<ServicesBoxModel>>> load(String it) {
            return repository.refreshMainServices(it);
         }

         @Override
         public Object apply(Object value) {
            return this.load((String)value);
         }
      }));
      // Each new city code likewise reloads the my-services list for that city.
      LiveData cityServiceBoxSource = Transformations.switchMap((LiveData)this.regionLiveData, (Function)(new Function() {
         public final LiveData<RepoResult<List<ServicesBoxModel>>> load(String it) {
            return repository.refreshMyServices(it);
         }

         @Override
         public Object apply(Object value) {
            return this.load((String)value);
         }
      }));
      this.combinedItemsLiveData.addSource(cityBigBoxSource, (Observer)(new Observer() {
         public final void onResult(RepoResult<? extends List<ServicesBoxModel>> result) {
            HomeServiceServicesBoxViewModel model = HomeServiceServicesBoxViewModel.this;
            model.searchLoadCount = model.searchLoadCount + 1;
            List<ServicesBoxModel> boxes = result.isFailure() ? null : (List)result.getValue();
            List servicesBoxItems;
            if(boxes != null) {
               Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(boxes, 10));
               for(ServicesBoxModel it : boxes) {
                  destination.add(new ServicesBoxBigModel(it));
               }

               servicesBoxItems = (List)destination;
            } else {
               servicesBoxItems = null;
            }

            Collection mappedItems = (Collection)servicesBoxItems;
            // An empty or failed result adds nothing, but it still counts toward the two results
            // needed to publish.
            if(mappedItems != null && !mappedItems.isEmpty()) {
               HomeServiceServicesBoxViewModel.this.searchResultItems.addAll(0, mappedItems);
            }

            // publish once both city sources have reported
            if(HomeServiceServicesBoxViewModel.this.searchLoadCount >= 2) {
               HomeServiceServicesBoxViewModel.this.combinedItemsLiveData.setValue(HomeServiceServicesBoxViewModel.this.searchResultItems);
               // Publishing the city list also fires the icon trigger, so icons load only after
               // there is a list to patch.
               HomeServiceServicesBoxViewModel.this.iconTrigger.setValue(Unit.INSTANCE);
            }

         }

         @Override
         public void onChanged(Object value) {
            this.onResult((RepoResult)value);
         }
      }));
      this.combinedItemsLiveData.addSource(cityServiceBoxSource, (Observer)(new Observer() {
         public final void onResult(RepoResult<? extends List<ServicesBoxModel>> result) {
            HomeServiceServicesBoxViewModel model = HomeServiceServicesBoxViewModel.this;
            model.searchLoadCount = model.searchLoadCount + 1;
            List<ServicesBoxModel> boxes = result.isFailure() ? null : (List)result.getValue();
            List servicesBoxItems;
            if(boxes != null) {
               Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(boxes, 10));
               for(ServicesBoxModel it : boxes) {
                  destination.add(new ServicesBoxServiceModel(it, "\u9996\u9875", false, false, 12, null));
               }

               servicesBoxItems = (List)destination;
            } else {
               servicesBoxItems = null;
            }

            Collection mappedItems = (Collection)servicesBoxItems;
            if(mappedItems != null && !mappedItems.isEmpty()) {
               HomeServiceServicesBoxViewModel.this.searchResultItems.addAll(mappedItems);
            }

            // publish once both city sources have reported
            if(HomeServiceServicesBoxViewModel.this.searchLoadCount >= 2) {
               HomeServiceServicesBoxViewModel.this.combinedItemsLiveData.setValue(HomeServiceServicesBoxViewModel.this.searchResultItems);
               HomeServiceServicesBoxViewModel.this.iconTrigger.setValue(Unit.INSTANCE);
            }

         }

         @Override
         public void onChanged(Object value) {
            this.onResult((RepoResult)value);
         }
      }));
      // The icon load restarts each time the combined list is published. The old icon request is
      // dropped, as switchMap does.
      LiveData iconSource = Transformations.switchMap((LiveData)this.iconTrigger, (Function)(new Function() {
         public final LiveData<RepoResult<List<ServicesBoxOperationModel>>> load(Unit it) {
            return repository.loadServiceIcons();
         }

         @Override
         public Object apply(Object value) {
            return this.load((Unit)value);
         }
      }));
      this.combinedItemsLiveData.addSource(iconSource, (Observer)(new Observer() {
         public final void onResult(RepoResult<? extends List<ServicesBoxOperationModel>> result) {
            List<ServicesBoxOperationModel> loaded = result.isFailure() ? null : (List)result.getValue();
            // An empty or failed icon result becomes null, and the icon step is skipped.
            List<ServicesBoxOperationModel> operationItems = loaded != null && !loaded.isEmpty() ? loaded : null;
            if(operationItems != null && HomeServiceServicesBoxViewModel.this.searchLoadCount >= 2) {
               // Icons are applied to the list currently published, and only once both city
               // results have arrived; null skips the step.
               List items = (List)HomeServiceServicesBoxViewModel.this.combinedItemsLiveData.getValue();
               if(items != null) {
                  int boxServiceSize = 0;
                  for(Object element : items) {
                     // Counts the service entries in the list. The check for a negative count only
                     // guards against int overflow.
                     if(element instanceof ServicesBoxServiceModel && ++boxServiceSize < 0) {
                        CollectionsKt.throwCountOverflow();
                     }
                  }

                  // only apply icons when every operation entry has a service item to go to
                  if(boxServiceSize >= operationItems.size()) {
                     // Walks the list and pairs the n-th service entry with the n-th operation
                     // entry. Other item types are skipped and do not advance the index. Example:
                     // with items [B1, S1, S2, S3] and two operations, S1 gets the first icon and
                     // S2 the second. The loop then breaks, and S3 keeps its own icon.
                     int index = 0;
                     for(Object element : items) {
                        if(!(element instanceof ServicesBoxServiceModel)) {
                           continue;
                        }

                        int nextIndex = index + 1;
                        String iconUrl = operationItems.get(index).getIcon();
                        // A blank or missing icon leaves that service unchanged, but it still uses
                        // up its operation slot.
                        if(iconUrl != null && !StringsKt.isBlank(iconUrl)) {
                           ServicesBoxServiceModel serviceModel = (ServicesBoxServiceModel)element;
                           // The model is replaced by a copy that differs only in its icon field.
                           // Every other field is passed through from the current model.
                           serviceModel.setModel(serviceModel.getModel().copy(serviceModel.getModel().getDbId(), serviceModel.getModel().getId(), serviceModel.getModel().getContainerId(), serviceModel.getModel().getBasicServiceId(), serviceModel.getModel().getName(), serviceModel.getModel().getNameColor(), iconUrl, serviceModel.getModel().getUrl(), serviceModel.getModel().getVersion(), serviceModel.getModel().getIsNew(), serviceModel.getModel().getBadgeText(), serviceModel.getModel().getSortState(), serviceModel.getModel().getJavaScript(), serviceModel.getModel().getIsUnavailable(), serviceModel.getModel().getUnavailableMessage(), serviceModel.getModel().getRemoveSortPriority(), serviceModel.getModel().getType(), serviceModel.getModel().getSortPriority()));
                        }

                        if(nextIndex >= operationItems.size()) {
                           break;
                        }

                        index = nextIndex;
                     }

                     // Re-publishes the same list object so that observers see the patched icons.
                     HomeServiceServicesBoxViewModel.this.combinedItemsLiveData.setValue(items);
                  }

               }
            }
         }

         @Override
         public void onChanged(Object value) {
            this.onResult((RepoResult)value);
         }
      }));
      // Maps each submit result to its value, or to null when the submit failed.
      ValueOrNull valueOrNull = ValueOrNull.INSTANCE;
      Function unwrap = (Function)valueOrNull;
      LiveData submitSource = Transformations.switchMap((LiveData)this.selectedItems, (Function)(new Function() {
         public final LiveData<RepoResult<Unit>> load(List<? extends Object> it) {
            ServicesBoxRepository repo = repository;
            Collection<ServicesBoxModel> destination = new ArrayList<>();
            // Only service entries contribute models, and other item types are dropped before
            // submitting.
            for(Object element : it) {
               ServicesBoxModel boxModel;
               if(element instanceof ServicesBoxServiceModel) {
                  boxModel = ((ServicesBoxServiceModel)element).getModel();
               } else {
                  boxModel = null;
               }

               if(boxModel != null) {
                  destination.add(boxModel);
               }
            }

            return repo.submitMyServices((List)destination);
         }

         @Override
         public Object apply(Object value) {
            return this.load((List)value);
         }
      }));
      LiveData mapped = Transformations.map(submitSource, unwrap);
      this.mappedResult = mapped;
      // Each trigger value resets the saved service order in the repository.
      LiveData clearSource = Transformations.switchMap((LiveData)this.clearTrigger, (Function)(new Function() {
         public final LiveData<Unit> load(Unit it) {
            return repository.resetMyServicesOrder();
         }

         @Override
         public Object apply(Object value) {
            return this.load((Unit)value);
         }
      }));
      // When the reset finishes, refreshRegion rebuilds the city list.
      this.regionLiveData.addSource(clearSource, (Observer)(new Observer() {
         public final void onResult(Unit it) {
            HomeServiceServicesBoxViewModel.this.refreshRegion();
         }

         @Override
         public void onChanged(Object value) {
            this.onResult((Unit)value);
         }
      }));
   }

   /**
    * Returns the city-specific list, which is published again after icons are patched in.
    */
   public final LiveData<List<Object>> getCombinedItems() {
      return (LiveData)this.combinedItemsLiveData;
   }

   public final LiveData<List<Object>> getBoxItems() {
      return (LiveData)this.serviceBoxLiveData;
   }

   /**
    * Returns the outcome of the latest submit: the value, or null if the submit failed.
    */
   public final LiveData<Unit> getMappedResult() {
      return this.mappedResult;
   }

   /**
    * Only the first call has any effect. It clears the initial list and its counter, then sets the
    * trigger. The trigger keeps a non-null value afterwards, so later calls are ignored.
    */
   public final void refreshServices() {
      if(this.refreshTrigger.getValue() == null) {
         this.boxLoadCount = 0;
         this.serviceBoxItems.clear();
         this.refreshTrigger.setValue(Unit.INSTANCE);
      }

   }

   /**
    * Clears the city list and its counter before setting the city code, so the next two city
    * results rebuild the list from empty.
    */
   public final void refreshRegion() {
      this.searchLoadCount = 0;
      this.searchResultItems.clear();
      this.regionLiveData.setValue(LocalCityHelper.getCityCode((Context)this.getApplication()));
   }

   /**
    * Each new list starts a submit of its service models, and switchMap replaces any submit still
    * pending.
    */
   public final void setSelectedItems(List<? extends Object> list) {
      this.selectedItems.setValue((List)list);
   }
}
