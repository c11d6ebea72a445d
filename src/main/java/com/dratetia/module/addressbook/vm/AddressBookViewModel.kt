/*
 * Exposes address book data and request states to the UI as LiveData. The public methods write a
 * request into a trigger LiveData, and Transformations.switchMap turns each trigger value into a
 * repository call. Each repository result then feeds two chains: a map that pulls out the payload
 * for the matching public stream, and a MediatorLiveData source that turns success or failure into
 * a Result state. The detail, add, edit and delete results all report into one shared
 * operationState, so whichever of those calls finishes last sets its value.
 */
package com.dratetia.module.addressbook.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.architecture.repo.RepositoryException
import com.dratetia.architecture.state.Result
import com.dratetia.module.addressbook.model.AddressBookAddressModel
import com.dratetia.module.addressbook.model.CLABAddressList
import com.dratetia.module.addressbook.repository.AddressBookRepository

class AddressBookViewModel : ViewModel() {

    /**
     * Created by the ViewModel itself, so it lives exactly as long as this ViewModel.
     */
    private val repository = AddressBookRepository()

    /**
     * Each value set here starts a new list request; switchMap stops forwarding the previous
     * repository LiveData, so an older request no longer reaches the list streams.
     */
    private val addressPageRequest = MutableLiveData<AllAddressLoadModel>()

    private val addressPageRequestCopy = MutableLiveData<AllAddressLoadModel>()

    private val _addressList: LiveData<List<AddressBookAddressModel>?>
    private val _listState = MediatorLiveData<Result>()
    private val _secondAddressList: LiveData<List<AddressBookAddressModel>?>
    private val _mergedListState = MediatorLiveData<Result>()

    /**
     * Reused request object: loadPage mutates it and sets it again, so every value loadPage puts
     * into addressPageRequest is this same instance.
     */
    private val addressPageRequestCopy2 = AllAddressLoadModel()

    private val addressIdRequest = MutableLiveData<String>()

    /**
     * The triggers keep the last submitted model, and the add, edit and delete map chains read it
     * back when the repository answers, so it must not change in between.
     */
    private val _addTrigger = MutableLiveData<AddressBookAddressModel>()
    private val _editTrigger = MutableLiveData<AddressBookAddressModel>()
    private val _deleteTrigger = MutableLiveData<AddressBookAddressModel>()

    /**
     * Shared by detail, add, edit and delete results and reset to Result.Message by each mutating
     * method.
     */
    private val _operationState = MediatorLiveData<Result>()

    private val _addressDetail: LiveData<AddressBookAddressModel?>
    private val _savedAddress: LiveData<AddressBookAddressModel?>
    private val _editResult: LiveData<AddressBookAddressModel?>
    private val _deleteResult: LiveData<AddressBookAddressModel?>

    init {
        val addressListResult = Transformations.switchMap(addressPageRequest) { model ->
            repository.getAddressList(model.page, model.pageSize)
        }
        // Failure or a null payload gives a null list; otherwise the value is cast to
        // CLABAddressList and its list is taken.
        val data: LiveData<List<AddressBookAddressModel>?> = Transformations.map(addressListResult) { result ->
            (if (result.isFailure) null else result.value as CLABAddressList?)?.list
        }
        this._addressList = data

        _listState.addSource(addressListResult) { result ->
            val exception = result.exceptionOrNull()
            if (exception == null) {
                // Success with a null or empty list gives Loading, a non-empty list gives Idle,
                // and a failure gives Error with the exception's message.
                if ((result.value as CLABAddressList?)?.list.isNullOrEmpty()) {
                    _listState.value = Result.Loading.INSTANCE
                } else {
                    _listState.value = Result.Idle.INSTANCE
                }
            } else {
                _listState.value = Result.Error(exception, exception.message)
            }
        }

        val addressSecondListResult = Transformations.switchMap(addressPageRequestCopy) { model ->
            repository.getAddressList(model.page, model.pageSize)
        }
        val data2: LiveData<List<AddressBookAddressModel>?> = Transformations.map(addressSecondListResult) { result ->
            (if (result.isFailure) null else result.value as CLABAddressList?)?.list
        }
        this._secondAddressList = data2
        _mergedListState.addSource(addressListResult) { result ->
            val exception = result.exceptionOrNull()
            if (exception == null) {
                if ((result.value as CLABAddressList?)?.list.isNullOrEmpty()) {
                    _mergedListState.value = Result.Loading.INSTANCE
                } else {
                    _mergedListState.value = Result.Idle.INSTANCE
                }
            }
        }
        _mergedListState.addSource(addressSecondListResult) { result ->
            val exception = result.exceptionOrNull()
            if (exception == null) {
                if ((result.value as CLABAddressList?)?.list.isNullOrEmpty()) {
                    _mergedListState.value = Result.Loading.INSTANCE
                } else {
                    _mergedListState.value = Result.Idle.INSTANCE
                }
            } else {
                _mergedListState.value = Result.Error(exception, exception.message)
            }
        }

        val addressDetailResult = Transformations.switchMap(addressIdRequest) { addressId ->
            repository.getAddressDetail(addressId)
        }
        val data3 = Transformations.map(addressDetailResult) { result ->
            if (result.isFailure) null else result.value as AddressBookAddressModel?
        }
        this._addressDetail = data3
        _operationState.addSource(addressDetailResult) { result ->
            val exception = result.exceptionOrNull()
            // A success maps to Loading only when the payload is an empty Collection; a null or
            // non-collection payload maps to Idle.
            _operationState.value = if (exception == null) {
                // only an empty collection counts as the empty state
                val value = result.value
                if (value is Collection<*> && value.isEmpty()) Result.Loading.INSTANCE else Result.Idle.INSTANCE
            } else {
                // Only a RepositoryException contributes its message; any other exception is
                // reported with an empty message.
                val msg = (exception as? RepositoryException)?.message ?: ""
                Result.Error(exception, msg)
            }
        }

        val addResult = Transformations.switchMap(_addTrigger) { model ->
            repository.addAddress(
                model.receiver,
                model.phone,
                model.province,
                model.city,
                model.district,
                model.provinceCode,
                model.cityCode,
                model.districtCode,
                model.detailLocation,
                if (model.isDefault) "1" else "0"
            )
        }
        // On success, the returned String is taken as the new id and copied into the submitted
        // model. For example, a returned "42" yields the submitted model with addressId "42".
        // Failure or a null id yields null.
        val data4 = Transformations.map(addResult) { result ->
            (if (result.isFailure) null else result.value as String?)?.let { newId ->
                _addTrigger.value?.copy(addressId = newId)
            }
        }
        this._savedAddress = data4
        _operationState.addSource(addResult) { result ->
            val exception = result.exceptionOrNull()
            if (exception == null) {
                result.value
                _operationState.value = Result.Idle.INSTANCE
            } else {
                // Unlike the edit and delete sources, this keeps the message of any exception
                // type, falling back to an empty string only when it is null.
                _operationState.value = Result.Error(exception, exception.message ?: "")
            }
        }

        val editResult = Transformations.switchMap(_editTrigger) { model ->
            repository.updateAddress(
                model.addressId,
                model.receiver,
                model.phone,
                model.province,
                model.city,
                model.district,
                model.provinceCode,
                model.cityCode,
                model.districtCode,
                model.detailLocation,
                if (model.isDefault) "1" else "0"
            )
        }
        // On success with a non-null payload, this emits the model the caller submitted, not the
        // repository's value. Failure or a null payload emits null.
        val editResultModel = Transformations.map(editResult) { result ->
            if (result.isFailure) {
                null
            } else if (result.value != null) {
                _editTrigger.value
            } else {
                null
            }
        }
        this._editResult = editResultModel
        _operationState.addSource(editResult) { result ->
            val exception = result.exceptionOrNull()
            // Uses the same mapping as the detail source: an empty Collection gives Loading, any
            // other success gives Idle, and a failure gives Error with a RepositoryException
            // message or an empty one.
            _operationState.value = if (exception == null) {
                val value = result.value
                if (value is Collection<*> && value.isEmpty()) Result.Loading.INSTANCE else Result.Idle.INSTANCE
            } else {
                val msg = (exception as? RepositoryException)?.message ?: ""
                Result.Error(exception, msg)
            }
        }

        val deleteResult = Transformations.switchMap(_deleteTrigger) { model ->
            repository.deleteAddress(model.addressId)
        }
        // Like the edit chain, this emits the submitted model on a non-null success and null
        // otherwise.
        val data5 = Transformations.map(deleteResult) { result ->
            if (result.isFailure) {
                null
            } else if (result.value != null) {
                _deleteTrigger.value
            } else {
                null
            }
        }
        this._deleteResult = data5
        _operationState.addSource(deleteResult) { result ->
            val exception = result.exceptionOrNull()
            _operationState.value = if (exception == null) {
                val value = result.value
                if (value is Collection<*> && value.isEmpty()) Result.Loading.INSTANCE else Result.Idle.INSTANCE
            } else {
                val msg = (exception as? RepositoryException)?.message ?: ""
                Result.Error(exception, msg)
            }
        }
    }

    /**
     * Read-only views of the private streams, so only this class can push values into them.
     */
    val addressList: LiveData<List<AddressBookAddressModel>?>
        get() = _addressList

    val listState: LiveData<Result> get() = _listState

    val operationState: LiveData<Result> get() = _operationState
    val savedAddress: LiveData<AddressBookAddressModel?> get() = _savedAddress
    val editResult: LiveData<AddressBookAddressModel?> get() = _editResult
    val deleteResult: LiveData<AddressBookAddressModel?> get() = _deleteResult

    /**
     * JvmOverloads adds a no-argument overload for Java callers, which uses a page size of 20.
     */
    @JvmOverloads
    fun loadPage(pageSize: Int = 20) {
        // 从第一页开始
        _listState.value = Result.Message()
        // The page is always reset to 1, so this loads the first page only. For example,
        // loadPage(10) requests page 1 with a page size of 10.
        addressPageRequestCopy2.resetPage()
        addressPageRequestCopy2.pageSize = pageSize
        addressPageRequest.value = addressPageRequestCopy2
    }

    fun addAddress(model: AddressBookAddressModel) {
        // The state is set before the trigger so observers never see the previous operation's
        // outcome as this one's result.
        _operationState.value = Result.Message()
        _addTrigger.value = model
    }

    fun editAddress(model: AddressBookAddressModel) {
        _operationState.value = Result.Message()
        _editTrigger.value = model
    }

    fun deleteAddress(address: AddressBookAddressModel) {
        _operationState.value = Result.Message()
        _deleteTrigger.value = address
    }

    /**
     * The page starts at 1 and the page size at 0 until loadPage sets it. Being a data class,
     * equality compares only page and pageSize.
     */
    private data class AllAddressLoadModel(var page: Int = 1, var pageSize: Int = 0) {
        /**
         * 重置page
         */
        fun resetPage() {
            page = 1
        }
    }
}
