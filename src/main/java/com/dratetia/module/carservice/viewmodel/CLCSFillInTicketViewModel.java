/*
 * Serves the ticket banner list as LiveData and fetches it again on each refresh(). refresh()
 * pushes Unit into trigger, switchMap replaces the source with the LiveData from
 * repository.getTicketBanner(), and map turns each RepoResult into its page's list. Until
 * refresh() has been called, getTicketList() emits nothing.
 */
package com.dratetia.module.carservice.viewmodel;

import kotlin.Unit;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.module.carservice.bean.NoticeItem;
import com.dratetia.module.carservice.bean.PagedTicketList;
import com.dratetia.module.carservice.viewmodel2.TicketBannerRepository;

import java.util.List;

public final class CLCSFillInTicketViewModel extends ViewModel {
    private final TicketBannerRepository repository = new TicketBannerRepository();
    private final MutableLiveData<Unit> trigger = new MutableLiveData<>();
    private final LiveData<List<NoticeItem>> ticketList;

    public CLCSFillInTicketViewModel() {
        ticketList = Transformations.map(Transformations.switchMap(trigger, new Function<Unit, LiveData<RepoResult<PagedTicketList>>>() {
            @Override
            public LiveData<RepoResult<PagedTicketList>> apply(Unit unit) {
                return repository.getTicketBanner();
            }
        }), new Function<RepoResult<PagedTicketList>, List<NoticeItem>>() {
            @Override
            public final List<NoticeItem> apply(RepoResult<PagedTicketList> result) {
                // Observers receive null, not an empty list, when the result failed, has no value,
                // or its page has no list.
                PagedTicketList ticketResult = result.isFailure() ? null : (PagedTicketList) result.getValue();
                return ticketResult != null ? ticketResult.getList() : null;
            }
        });
    }

    public final LiveData<List<NoticeItem>> getTicketList() {
        return ticketList;
    }

    public final void refresh() {
        trigger.setValue(Unit.INSTANCE);
    }
}
