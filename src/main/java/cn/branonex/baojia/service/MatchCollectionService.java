/*
 * Android service that owns a CollectionTask and its CollectionDao, runs the task on a new thread
 * each time it is started, and lets clients add or remove callbacks on that task.
 */
package cn.branonex.baojia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.branonex.baojia.CollectionTask;
import cn.branonex.baojia.db.CollectionDao;

public class MatchCollectionService extends Service {

    private CollectionTask collectionTask;
    private CollectionDao collectionStore;

    public void addCollection(CollectionCallback callback){
        collectionTask.addCallback(callback);
    }

    public void removeCollection(CollectionCallback callback){
        collectionTask.removeCallback(callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The DAO is built first because the task constructor takes it.
        collectionStore = new CollectionDao(this);
        collectionTask = new CollectionTask(this, collectionStore);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra reads as false; a null intent skips this step and leaves the task's
            // flag unchanged.
            boolean isPushStart = intent.getBooleanExtra("isPushStart", false);
            collectionTask.setPushStart(isPushStart);
        }

        // Every start command launches another thread over the same task object.
        new Thread(collectionTask).start();
        // If the process is killed, the system does not recreate the service unless start intents
        // are pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
