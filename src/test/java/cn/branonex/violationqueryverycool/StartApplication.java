package cn.branonex.violationqueryverycool;

import com.dratetia.support.http.offline.OfflineCacheStore;

import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.lang.reflect.Field;

import cn.branonex.violationqueryverycool.app.CustomApplication;

/**
 * The app's Application with the backend setting that the start and the tests give it before it
 * starts: ApiClient's host rewrite points every host of the app's services at the stand-in. Each
 * test's Application stands for a new process, so AndroidX's view-model factory, which a static
 * field keeps with the first Application it was given, is dropped for it.
 */
public class StartApplication extends CustomApplication {

    @Override
    public void onCreate() {
        // Android gives every app a native library directory (SoLoader reads it); Robolectric none.
        getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        new OfflineCacheStore(this).putHostRewrite("*", AppStart.backend().toString());
        try {
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
