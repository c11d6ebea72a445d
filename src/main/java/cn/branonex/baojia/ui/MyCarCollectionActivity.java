package cn.branonex.baojia.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.db.CollectionDao;
import cn.branonex.baojia.model.CollectionItem;
import cn.branonex.baojia.model.DealerPriceInfo;
import cn.branonex.baojia.service.CollectionCallback;
import cn.branonex.baojia.service.MatchCollectionService;
import cn.branonex.baojia.service.MyBinder;
import cn.branonex.baojia.ui.adapter.CollectionAdapter;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;
import com.dratetia.libraries.clui.tips.PageAlertView;

/**
 * 我的关注: the car models followed from the ask-price screen. Opening it starts the price match
 * (MatchCollectionService); each row shows whether a dealer's price moved since the last match.
 */
public class MyCarCollectionActivity extends BaseActionBarActivity {

    private CollectionDao collectionDao;
    private CollectionAdapter adapter;
    private PageAlertView alertView;
    private MatchCollectionService service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof MyBinder) {
                service = ((MyBinder) binder).getService();
                service.addCollection(matchCallback);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    /**
     * @param isPushStart opened from a price-change notification
     */
    public static void start(Context context, boolean isPushStart) {
        Intent intent = new Intent(context, MyCarCollectionActivity.class);
        intent.putExtra("isPushStart", isPushStart);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_my_car_collection);
        setTitle("我的关注");
        collectionDao = new CollectionDao(this);
        alertView = findViewById(R.id.bj_alert);
        ListView listView = findViewById(R.id.bj_collection_list);
        adapter = new CollectionAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CollectionItem item = adapter.getItemAt(position);
                Intent intent = new Intent(view.getContext(), AskFloorPriceNewActivity.class);
                intent.putExtra("extra_carid", item.getCarID());
                intent.putExtra("extra_type", 1003);
                intent.putExtra("extra_cityid", item.getCityID());
                intent.putExtra("extra_cityname", item.getCityName());
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
        showCollections();

        Intent intent = new Intent(this, MatchCollectionService.class);
        intent.putExtra("isPushStart", getIntent().getBooleanExtra("isPushStart", false));
        bindService(intent, connection, BIND_AUTO_CREATE);
        startService(intent);
    }

    private void showCollections() {
        List<CollectionItem> items = collectionDao.getCollections();
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter.setItems(items);
        if (items.isEmpty()) {
            alertView.showMessage("您还没有关注的车款", 0);
        } else {
            alertView.hideAlert();
        }
    }

    /** Marks each matched car: 2 when a dealer's price moved, else 1; the list reloads at the end. */
    private final CollectionCallback matchCallback = new CollectionCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(CollectionItem result, boolean isSuccess) {
            List<DealerPriceInfo> changed = isSuccess
                    ? collectionDao.getChangedDealers(result.getCarID(), result.getCityID()) : null;
            collectionDao.updateMatchStatus(result, changed != null && !changed.isEmpty() ? 2 : 1);
        }

        @Override
        public void onFinish() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showCollections();
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        if (service != null) {
            service.removeCollection(matchCallback);
        }
        unbindService(connection);
        super.onDestroy();
    }
}
