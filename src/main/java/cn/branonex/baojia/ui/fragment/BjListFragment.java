package cn.branonex.baojia.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.ClBaseFragment;
import com.dratetia.libraries.clui.tips.PageAlertView;

/**
 * A page of one list that loads once: the list, a bar above it for the page's own views, the
 * loading spinner and the alert for no data or no network.
 */
public abstract class BjListFragment extends ClBaseFragment {
    protected ListView listView;
    protected LinearLayout topBar;
    private PageAlertView alertView;
    private View loadingView;
    private View rootView;

    protected abstract BaseAdapter createAdapter();

    protected abstract void load();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_list, container, false);
            listView = rootView.findViewById(R.id.bj_list);
            topBar = rootView.findViewById(R.id.bj_list_top_bar);
            alertView = rootView.findViewById(R.id.bj_alert);
            loadingView = rootView.findViewById(R.id.bj_loading_view);
            listView.setAdapter(createAdapter());
            reload();
        }
        return rootView;
    }

    protected void reload() {
        alertView.hideAlert();
        loadingView.setVisibility(View.VISIBLE);
        load();
    }

    /** Hides the spinner; an empty page shows the no-data alert. */
    protected void showLoaded(boolean empty) {
        if (getActivity() == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (empty) {
            alertView.showAlert("暂无数据", R.drawable.bj_alert_no_content);
        }
    }

    protected void showFailure() {
        if (getActivity() == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        alertView.showAlert("网络异常，请稍后再试", R.drawable.bj_icon_network_error);
    }
}
