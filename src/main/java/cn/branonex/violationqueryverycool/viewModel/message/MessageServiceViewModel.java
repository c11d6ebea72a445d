/*
 * Loads pages of service messages the same way, but with an int cursor that refresh resets to 0. A
 * page number set through refresh or loadPage is turned by switchMap into
 * repository.queryViolationList(pos, page). The mediator passes each result to dispatchResult,
 * which stores the new cursor and publishes that page's items. After every non-null page it also
 * resets the badge count of the "-15" category and refreshes the badges.
 */
package cn.branonex.violationqueryverycool.viewModel.message;

import android.app.Application;
import android.widget.Toast;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.database.SessionStore;
import cn.branonex.violationqueryverycool.model.dictionary.ServiceListPage;
import cn.branonex.violationqueryverycool.ui.viewmodel.ViolationViewModel;
import cn.branonex.violationqueryverycool.utils.AppStats;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

/**
 * 服务消息 ViewModel.
 */
public final class MessageServiceViewModel extends AndroidViewModel {

    private final MutableLiveData<Integer> pageTrigger;
    private final ViolationViewModel repository;
    private final MediatorLiveData<MultiTypeList> serviceList;
    /**
     * Cursor returned by the last non-null page. It is 0 initially and after refresh, and it is
     * read when the switchMap function builds a query.
     */
    private int pos;

    public MessageServiceViewModel(Application application) {
        super(application);

        this.repository = new ViolationViewModel(application);
        this.pageTrigger = new MutableLiveData<>();
        this.serviceList = new MediatorLiveData<>();

        LiveData<ServiceListPage> dispatchResult = Transformations.switchMap(pageTrigger, new Function<Integer, LiveData<ServiceListPage>>() {
            @Override
            public LiveData<ServiceListPage> apply(Integer it) {
                // Argument order is cursor first, then page number.
                return repository.queryViolationList(pos, it);
            }
        });
        serviceList.addSource(dispatchResult, new Observer<ServiceListPage>() {
            @Override
            public void onChanged(ServiceListPage result) {
                dispatchResult(result);
            }
        });
    }

    public final MediatorLiveData<MultiTypeList> getServiceList() {
        return serviceList;
    }

    /**
     * 刷新数据.
     */
    public final void refresh(int page) {
        // Reset before setValue, so a refresh query is built with cursor 0 instead of the last
        // page's cursor.
        pos = 0;
        pageTrigger.setValue(page);
    }

    /**
     * 加载更多.
     */
    public final void loadPage(int page) {
        pageTrigger.setValue(page);
    }

    /**
     * A non-null page stores its cursor, supplies the items and clears the unread badge. A null
     * page only shows a toast. Either way a new list with just this response's items is published,
     * which is empty on failure.
     */
    private void dispatchResult(ServiceListPage page) {
        MultiTypeList list = new MultiTypeList();
        if (page != null) {
            pos = page.pos;
            list.addAll(page.list);
            markRead();
        } else {
            Toast.makeText(getApplication(), "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
        }
        serviceList.setValue(list);
    }

    /**
     * 将 "-15" 分类的角标数置零并刷新.
     */
    private void markRead() {
        // A new SessionStore is created on each call. The badge is zeroed in the store first, and
        // then AppStats refreshes the displayed badges, so the refresh reads the updated count.
        new SessionStore(getApplication()).updateBadge("-15", 0);
        AppStats.INSTANCE.refreshBadges();
    }

}
