/*
 * Gives access to one process-wide Luavm through a single static ReentrantLock, so loading,
 * calling and env changes from different threads never interleave. Each public call except stop
 * starts the VM lazily through ensureStarted. setEnv and runLua leave it running, while getVersion
 * stops it after reading. stop clears the started flag so the next call starts the VM again.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import androidx.annotation.NonNull;

import com.google.Luavm;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class LuaVmManager {
    public static final LuaVmManager instance = new LuaVmManager();

    private LuaVmManager() {
    }

    private static volatile boolean started = false;
    private static String cachedVersion = "";
    /**
     * Reentrant because getVersion holds it while calling stop, which locks it again.
     */
    private static final ReentrantLock lock = new ReentrantLock();

    /**
     * Returns the current version. The result is cached.
     */
    @NonNull
    public final String getVersion() {
        // Checked outside the lock, so two threads can both read the env. A null result is stored
        // as empty and is fetched again on the next call.
        if (cachedVersion.length() == 0) {
            lock.lock();
            try {
                //noinspection ConstantConditions
                instance.ensureStarted();
                String env = Luavm.getenv("vmversion");
                cachedVersion = env == null ? "" : env;
                instance.stop();
            } finally {
                lock.unlock();
            }
        }
        return cachedVersion;
    }

    /**
     * Sets the value of a variable in lua vm.
     */
    public final void setEnv(@NonNull String strKey, @NonNull String strVal) {
        lock.lock();
        try {
            //noinspection ConstantConditions
            instance.ensureStarted();
            Luavm.setenv((String) strKey, (String) strVal);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Compiles and runs the given lua code.
     */
    @NonNull
    public final String runLua(byte[] luaCode, @NonNull String args) {
        lock.lock();
        try {
            //noinspection ConstantConditions
            instance.ensureStarted();
            // Load and call run under the same lock hold, so no other thread can load different
            // code between them.
            Luavm.load(luaCode);
            String result = Luavm.call(args);
            return result;
        } finally {
            lock.unlock();
        }
    }

    public final void stop() {
        lock.lock();
        try {
            Luavm.stop();
            started = false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Takes no lock itself and relies on every caller already holding it.
     */
    private void ensureStarted() {
        if (!started) {
            Luavm.start();
            started = true;
        }
    }
}
