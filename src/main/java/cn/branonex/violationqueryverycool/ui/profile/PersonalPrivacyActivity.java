/*
 * Lists privacy settings in a RecyclerView and saves each toggle through PrivacyViewModel. init
 * must build the adapter before the view model, because the observers write into that adapter. It
 * then asks the view model for a refresh. Items from LiveData replace the adapter's list, and a
 * failed save shows a toast.
 */
package cn.branonex.violationqueryverycool.ui.profile;

import kotlin.Unit;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.profile.adapter.PrivacyListAdapter;
import cn.branonex.violationqueryverycool.ui.profile.vm.PrivacyViewModel;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;

public final class PersonalPrivacyActivity extends BaseActivity {

    private RecyclerView rv;
    private PrivacyViewModel vm;
    private PrivacyListAdapter privacyListAdapter;

    @Override
    protected void init() {
        setupViews();
        setupViewModel();
        loadPrivacy();
    }

    private void loadPrivacy() {
        vm.refresh();
    }

    private void setupViewModel() {
        this.vm = new ViewModelProvider(this).get(PrivacyViewModel.class);
        // Each emission replaces the adapter's whole item list.
        vm.getItems().observe(this, (items) -> {
            privacyListAdapter.setItems(items);
        });

        vm.getSaveResult().observe(this, loadState -> {
            // Only FAILED states are shown to the user; when the message is null, the fallback
            // text "失败" is used instead.
            if (loadState.status ==  LoadState.Status.FAILED) {
                String message = loadState.message;
                ViewExtKt.showToast(this, message == null ? "失败" : message, false);
            }
        });
    }

    private void setupViews() {
        setTitle("资料隐私设置");
        rv = findViewById(R.id.privacy_rv);
        // the adapter takes a Kotlin function, so the callback has to return the Unit instance
        privacyListAdapter = new PrivacyListAdapter((key, newValue) -> {
            handleToggle(key, newValue);
            return Unit.INSTANCE;
        });
        rv.setAdapter(privacyListAdapter);
    }

    /**
     * Passes the key and new value on unchanged; the view model does the saving and reports the
     * outcome through getSaveResult.
     */
    private void handleToggle(String key, int newValue) {
        this.vm.save(key, newValue);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_privacy;
    }
}
