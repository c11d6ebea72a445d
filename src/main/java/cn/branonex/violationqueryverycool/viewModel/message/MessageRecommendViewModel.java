/*
 * Loads pages of recommended messages and publishes each page as a MultiTypeList. A caller sets a
 * page number through refresh or loadPage. A switchMap turns that number into a repository query,
 * which also carries the cursor pos saved from the previous response. The mediator hands each
 * response to dispatchResult, which updates the cursor and builds the list. refresh clears the
 * cursor before triggering and loadPage keeps it, so the page number and cursor are always sent
 * together.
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

import cn.branonex.violationqueryverycool.model.dictionary.NotifyPageResponse;
import cn.branonex.violationqueryverycool.model.dictionary.RecommendMessage;
import cn.branonex.violationqueryverycool.ui.viewmodel.ViolationViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.List;

/**
 * 事项推荐 ViewModel.
 * <p> 加载推荐消息列表. </p>
 */
public final class MessageRecommendViewModel extends AndroidViewModel {

    private final ViolationViewModel repository;
    private final MutableLiveData<Integer> pageTrigger;
    private final MediatorLiveData<MultiTypeList> recommendList;
    /**
     * Cursor taken from the latest non-null response. It is null before any response and after
     * refresh, and it is read inside the switchMap function when a query is built.
     */
    private String pos;

    public MessageRecommendViewModel(Application application) {
        super(application);

        this.repository = new ViolationViewModel(application);
        this.pageTrigger = new MutableLiveData<>();
        this.recommendList = new MediatorLiveData<>();

        // switchMap drops the previous query's LiveData whenever a new page number arrives, so
        // only the latest request's result reaches the mediator.
        LiveData<NotifyPageResponse.Data> dispatchResult = Transformations.switchMap(pageTrigger, new Function<Integer, LiveData<NotifyPageResponse.Data>>() {
            @Override
            public LiveData<NotifyPageResponse.Data> apply(Integer it) {
                return repository.queryViolation(it, pos);
            }
        });
        recommendList.addSource(dispatchResult, new Observer<NotifyPageResponse.Data>() {
            @Override
            public void onChanged(NotifyPageResponse.Data data) {
                dispatchResult(data);
            }
        });
    }

    public final MediatorLiveData<MultiTypeList> getRecommendList() {
        return recommendList;
    }

    /**
     * 刷新数据.
     */
    public final void refresh(int page) {
        // This must run before setValue, so the query built for this page sees the null cursor
        // rather than the old one.
        pos = null;
        pageTrigger.setValue(page);
    }

    /**
     * 加载更多.
     */
    public final void loadPage(int page) {
        pageTrigger.setValue(page);
    }

    /**
     * Each response gets a fresh list holding only that page's items; nothing here merges pages.
     * If data is null, a toast is shown. If data is non-null but its notifies are null, the cursor
     * is still updated and a toast is shown. In both failure cases an empty list is still
     * published, so observers get a value for every response.
     */
    private void dispatchResult(NotifyPageResponse.Data data) {
        MultiTypeList list = new MultiTypeList();
        if (data != null) {
            pos = data.getPos();
            List<RecommendMessage> notifies = data.getNotifies();
            if (notifies != null) {
                list.addAll(notifies);
            } else {
                Toast.makeText(getApplication(), "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplication(), "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
        }
        recommendList.setValue(list);
    }

}
