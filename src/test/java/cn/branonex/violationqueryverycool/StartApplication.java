package cn.branonex.violationqueryverycool;

import com.dratetia.support.http.offline.OfflineCacheStore;

import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.lang.reflect.Field;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.database.LicenseDatabase;
import cn.branonex.violationqueryverycool.database.WzSearchDatabaseHelper;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.ViolationQueryClient;

/**
 * The app's Application with the backend setting that the start and the tests give it before it
 * starts: ApiClient's host rewrite points every host of the app's services at the stand-in. Each
 * test's Application stands for a new process with a data directory of its own, so what static
 * fields keep with an earlier Application is dropped for it: AndroidX's view-model factory, the
 * app's database helper (DBAccessor, kept also by CarSyncManager, is given the new one), the
 * licence databases and the violation query client, which keeps the first caller's activity.
 */
public class StartApplication extends CustomApplication {

    @Override
    public void onCreate() {
        // Android gives every app a native library directory (SoLoader reads it); Robolectric none.
        getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        new OfflineCacheStore(this).putHostRewrite("*", AppStart.backend().toString());
        try {
            field(ViewModelProvider.AndroidViewModelFactory.class, "sInstance").set(null, null);
            field(WzSearchDatabaseHelper.class, "instance").set(null, null);
            Object accessor = field(DBAccessor.class, "instance").get(null);
            if (accessor != null) {
                field(DBAccessor.class, "helper").set(accessor, WzSearchDatabaseHelper.getInstance(this));
            }
            field(LicenseDatabase.class, "instance").set(null, null);
            field(LicenseDatabase.class, "fallback").set(null, null);
            field(ViolationQueryClient.class, "instance").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
