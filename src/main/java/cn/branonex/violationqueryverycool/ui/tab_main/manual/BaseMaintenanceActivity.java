package cn.branonex.violationqueryverycool.ui.tab_main.manual;

import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;

/**
 * The maintenance pages: a toolbar with the page's title and, when the page names one, a text
 * menu item, over one list. A page registers its rows in setupAdapter and fills the list in
 * loadData.
 */
public abstract class BaseMaintenanceActivity extends BaseActivity {

    private final BaseMultiAdapter<Object> multiAdapter = new BaseMultiAdapter<Object>() {
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_maintenance_base;
    }

    @Override
    protected void init() {
        titleBar.setTitle(getToolbarTitle());
        String menuTitle = getMenuTitle();
        if (menuTitle != null) {
            titleBar.addTextItem(menuTitle);
            titleBar.setOnMenuItemClickListener(item -> {
                onToolbarMenuItemClick(item);
                return true;
            });
        }
        RecyclerView list = findViewById(R.id.maintenance_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        setupAdapter();
        list.setAdapter(multiAdapter);
        loadData();
    }

    public BaseMultiAdapter<Object> getMultiAdapter() {
        return multiAdapter;
    }

    public abstract void setupAdapter();

    public abstract void loadData();

    public abstract String getToolbarTitle();

    public String getMenuTitle() {
        return null;
    }

    public void onToolbarMenuItemClick(MenuItem menuItem) {
    }
}
