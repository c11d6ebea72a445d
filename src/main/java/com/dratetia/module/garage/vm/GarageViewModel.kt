/*
 * Drives a garage car screen through LiveData. Each public call first sets a Pending state and
 * then writes a trigger LiveData. A switchMap on that trigger starts the matching CarRepository
 * request. A status observer attached to a MediatorLiveData turns each RepoResult into Error,
 * Loading or Idle, while a map exposes only the payload, or null on failure. Listing and paging
 * share one LoadGarageData, so loadMore advances whatever start the last refresh or loadMore left.
 * Add, edit, delete and single-car loads all report through one actionState.
 */
package com.dratetia.module.garage.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import com.dratetia.architecture.state.Result
import com.dratetia.architecture.repo.RepoResult
import com.dratetia.architecture.repo.RepositoryException
import com.dratetia.module.garage.model.CLGarageCarModel
import com.dratetia.module.garage.model.CLGarageType
import com.dratetia.module.garage.repository.CarRepository
import com.dratetia.module.garage.repository.SeriesCategoryRepository

class GarageViewModel(
    application: Application,
    handle: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * The garage type comes from the saved state key garageType and falls back to
     * CLGarageType.Default when absent.
     */
    private val repository = CarRepository(
        application,
        handle.get<CLGarageType>("garageType") ?: CLGarageType.Default,
        SeriesCategoryRepository(application)
    )

    /**
     * The status streams are MediatorLiveData so that the repository LiveData produced by the
     * switchMaps in init can be attached as sources; the triggers only carry request arguments.
     */
    private val listState = MediatorLiveData<Result>()
    private val listLoadTrigger = MutableLiveData<LoadGarageData>()
    private val loadMoreState = MediatorLiveData<Result>()
    private val loadMoreTrigger = MutableLiveData<LoadGarageData>()
    /**
     * One status stream is shared by four operations, so whichever source emits last sets the
     * state that observers see.
     */
    private val actionState = MediatorLiveData<Result>()
    private val addTrigger = MutableLiveData<CLGarageCarModel>()
    private val editTrigger = MutableLiveData<CLGarageCarModel>()
    private val deleteTrigger = MutableLiveData<CLGarageCarModel>()
    private val carIdTrigger = MutableLiveData<String>()

    /**
     * The same instance is passed to both list triggers, so its start and pageSize persist from
     * one call to the next.
     */
    private val loadParams = LoadGarageData()

    /**
     * These are payload streams; each emits null when its request fails.
     */
    val cars: LiveData<List<CLGarageCarModel>?>
    val moreCars: LiveData<List<CLGarageCarModel>?>
    val addedCar: LiveData<CLGarageCarModel?>
    val editedCar: LiveData<CLGarageCarModel?>
    val deletedCar: LiveData<CLGarageCarModel?>
    val loadedCar: LiveData<CLGarageCarModel?>

    /**
     * Returned as read-only LiveData so that callers can observe states but not set them.
     */
    fun getListState(): LiveData<Result> {
        return listState
    }

    fun getLoadMoreState(): LiveData<Result> {
        return loadMoreState
    }

    fun getActionState(): LiveData<Result> {
        return actionState
    }

    init {
        // Each new trigger value makes switchMap drop the previous repository LiveData, so only
        // the latest fetch reaches listState and cars.
        cars = Transformations.switchMap(listLoadTrigger) {
            repository.fetchCarList(it.start, it.pageSize)
        }.also {
            // A MediatorLiveData observes its sources only while it has active observers, so these
            // status updates depend on someone observing getListState.
            listState.addSource(it) { result ->
                result.exceptionOrNull()?.let { e ->
                    listState.value = Result.Error(e, (e as? RepositoryException)?.message ?: "")
                } ?: run {
                    val list = result.getOrNull()
                    // An empty or null list puts both list and paging into Loading; for a
                    // non-empty list, a short page marks paging Loading. Example: with pageSize
                    // 20, 12 items give listState Idle and loadMoreState Loading, and 20 items
                    // give both Idle.
                    if (list.isNullOrEmpty()) {
                        listState.value = Result.Loading.INSTANCE
                        loadMoreState.value = Result.Loading.INSTANCE
                    } else {
                        listState.value = Result.Idle.INSTANCE
                        if (list.size < loadParams.pageSize) {
                            loadMoreState.value = Result.Loading.INSTANCE
                        } else {
                            loadMoreState.value = Result.Idle.INSTANCE
                        }
                    }
                }
            }
        }.let {
            // Uses the file's private getOrNull, so a failed fetch emits null here.
            Transformations.map(it) { result -> result.getOrNull() }
        }

        moreCars = Transformations.switchMap(loadMoreTrigger) {
            repository.fetchCarList(it.start, it.pageSize)
        }.also {
            // Only loadMoreState is touched, so a paging error leaves listState unchanged.
            loadMoreState.addSource(it) { result ->
                result.exceptionOrNull()?.let { e ->
                    loadMoreState.value = Result.Error(e, (e as? RepositoryException)?.message ?: "")
                } ?: run {
                    val list = result.getOrNull()
                    if (list.isNullOrEmpty()) {
                        loadMoreState.value = Result.Loading.INSTANCE
                    } else {
                        loadMoreState.value = Result.Idle.INSTANCE
                    }
                }
            }
        }.let {
            Transformations.map(it) { result -> result.getOrNull() }
        }

        addedCar = Transformations.switchMap(addTrigger) {
            // The number type is sent as its code rather than as the enum.
            repository.addCar(
                it.carNumber,
                it.carNumberType.getCode(),
                it.seriesId,
                it.modelId,
                it.modelName,
                it.engineNumber,
                it.vin,
                it.vehicleRegisterCertificateNumber,
                it.vehicleLicenseRegisterDate,
                it.mileage,
                it.orderTime,
                it.sortPriority
            )
        }.also {
            actionState.addSource(it) { result ->
                result.exceptionOrNull()?.let { e ->
                    actionState.value = Result.Error(e, (e as? RepositoryException)?.message ?: "")
                } ?: run {
                    // Only an empty Collection payload yields Loading; any other value, including
                    // null, yields Idle.
                    val value = result.value
                    if (value is Collection<*> && value.isEmpty()) {
                        actionState.value = Result.Loading.INSTANCE
                    } else {
                        actionState.value = Result.Idle.INSTANCE
                    }
                }
            }
        }.let {
            // The repository result is used as the new car's id; the emitted car is the current
            // addTrigger value copied with that id.
            Transformations.map(it) { result ->
                result.getOrNull()?.let { carId ->
                    addTrigger.value?.copy(id = carId)
                }
            }
        }

        editedCar = Transformations.switchMap(editTrigger) {
            repository.updateCar(
                it.id,
                it.carNumber,
                it.carNumberType.getCode(),
                it.seriesId,
                it.modelId,
                it.modelName,
                it.engineNumber,
                it.vin,
                it.vehicleRegisterCertificateNumber,
                it.vehicleLicenseRegisterDate,
                it.mileage,
                it.orderTime,
                it.sortPriority
            )
        }.also {
            actionState.addSource(it) { result ->
                result.exceptionOrNull()?.let { e ->
                    actionState.value = Result.Error(e, (e as? RepositoryException)?.message ?: "")
                } ?: run {
                    val value = result.value
                    if (value is Collection<*> && value.isEmpty()) {
                        actionState.value = Result.Loading.INSTANCE
                    } else {
                        actionState.value = Result.Idle.INSTANCE
                    }
                }
            }
        }.let {
            // Emits the car that was passed to editCar, not the repository payload, and emits null
            // when that payload is null or the update failed.
            Transformations.map(it) { result ->
                result.getOrNull()?.let {
                    editTrigger.value
                }
            }
        }

        deletedCar = Transformations.switchMap(deleteTrigger) {
            repository.deleteCar(it.id)
        }.also {
            actionState.addSource(it) { result ->
                result.exceptionOrNull()?.let { e ->
                    actionState.value = Result.Error(e, (e as? RepositoryException)?.message ?: "")
                } ?: run {
                    val value = result.value
                    if (value is Collection<*> && value.isEmpty()) {
                        actionState.value = Result.Loading.INSTANCE
                    } else {
                        actionState.value = Result.Idle.INSTANCE
                    }
                }
            }
        }.let {
            // Like edit, this emits the car passed to deleteCar once the repository result is
            // non-null.
            Transformations.map(it) { result ->
                result.getOrNull()?.let {
                    deleteTrigger.value
                }
            }
        }

        loadedCar = Transformations.switchMap(carIdTrigger) {
            repository.fetchCar(it)
        }.also {
            // A single-car load reports through actionState, so its status cannot be told apart
            // from add, edit or delete status.
            actionState.addSource(it) { result ->
                result.exceptionOrNull()?.let { e ->
                    actionState.value = Result.Error(e, (e as? RepositoryException)?.message ?: "")
                } ?: run {
                    val value = result.value
                    if (value is Collection<*> && value.isEmpty()) {
                        actionState.value = Result.Loading.INSTANCE
                    } else {
                        actionState.value = Result.Idle.INSTANCE
                    }
                }
            }
        }.let {
            Transformations.map(it) { result -> result.getOrNull() }
        }
    }

    /**
     * JvmOverloads gives Java callers a no-argument refreshCars that uses a pageSize of 20.
     */
    @JvmOverloads
    fun refreshCars(pageSize: Int = 20) {
        // Pending is set before the trigger fires, so observers see it before any result from the
        // new fetch.
        listState.value = Result.Pending()
        // Example: refreshCars(10) sends start 1 with pageSize 10.
        loadParams.reset()
        loadParams.pageSize = pageSize
        // setValue dispatches even though the same object instance is being set again.
        listLoadTrigger.value = loadParams
    }

    fun loadMore() {
        loadMoreState.value = Result.Pending()
        // Example: after refreshCars(20) sets start to 1, loadMore sets it to 21 and the next
        // loadMore to 41.
        loadParams.advance()
        loadMoreTrigger.value = loadParams
    }

    fun addCar(car: CLGarageCarModel) {
        // Pending is set before the trigger, so observers see it before any result from the add.
        actionState.value = Result.Pending()
        addTrigger.value = car
    }

    fun editCar(car: CLGarageCarModel) {
        actionState.value = Result.Pending()
        editTrigger.value = car
    }

    fun deleteCar(car: CLGarageCarModel) {
        actionState.value = Result.Pending()
        deleteTrigger.value = car
    }

    fun loadCar(id: String) {
        actionState.value = Result.Pending()
        carIdTrigger.value = id
    }

    /**
     * The fields are var so that reset and advance can change the shared instance in place; data
     * class equality compares start and pageSize.
     */
    private data class LoadGarageData(
        var start: Int = 0,
        var pageSize: Int = 20
    ) {
        fun reset() {
            this.start = 1
        }

        fun advance() {
            this.start += this.pageSize
        }
    }

    companion object
}

/**
 * Any failure maps to null; otherwise value goes through an unchecked cast to T?, so a payload of
 * another type would only fail where it is used.
 */
private fun <T> RepoResult<T>.getOrNull(): T? = if (isFailure) null else value as T?

