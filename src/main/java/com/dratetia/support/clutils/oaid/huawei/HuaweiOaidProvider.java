/*
 * Gets the device's OAID and its tracking-limit flag on Huawei devices. fetchOaid loads the last
 * cached RSA public key and starts a background refresh of that cache. On API 24+ it reads the
 * OAID, the limit flag and a signature from global settings and checks the signature against the
 * SHA-256 hex of the OAID plus the flag. If every check passes, it returns these values and binds
 * the service in the background. Otherwise it binds the Huawei OpenIDs service and blocks until
 * its binder arrives, so fetchOaid must run off the main thread.
 */
package com.dratetia.support.clutils.oaid.huawei;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.uodis.opendevice.aidl.OpenDeviceIdentifierService;

import java.io.IOException;
import java.security.interfaces.RSAPublicKey;

/**
 * Desc: 华为OAID获取提供者
 */
public final class HuaweiOaidProvider {

    /**
     * Swapped for the application context on the first fetchOaid call, so the background tasks do
     * not hold the context originally passed in.
     */
    private Context appContext;

    public HuaweiOaidProvider(Context context) {
        this.appContext = context;
    }

    /**
     * get device unique oaid.
     *
     * @return oaid
     */
    public OaidResult fetchOaid() throws IOException {
        appContext = appContext.getApplicationContext();
        // The key comes from the cache as it stood before this call's refresh. An empty or
        // unparsable cache gives null, which skips straight to the service query.
        RSAPublicKey publicKey = loadPublicKey();
        // query the oaid published in the global settings first, verified with the cached public key.
        if (publicKey != null && Build.VERSION.SDK_INT >= 24) {
            try {
                String oaid = Settings.Global.getString(appContext.getContentResolver(), "pps_oaid");
                String limit = Settings.Global.getString(appContext.getContentResolver(), "pps_track_limit");
                String signature = Settings.Global.getString(appContext.getContentResolver(), "pps_oaid_digest");
                // Null settings values concatenate as "null". The emptiness checks below still
                // reject them.
                String verifyString = OaidSignatureVerifier.sha256Hex(oaid + limit);
                boolean flag = OaidSignatureVerifier.verifySignature(verifyString, signature, publicKey);
                // All three must hold: a non-empty OAID, a non-empty limit string and a valid
                // signature; any exception above also falls through to the service query.
                if (!TextUtils.isEmpty(oaid) && !TextUtils.isEmpty(limit) && flag) {
                    // The background query's result is discarded; the caller gets the settings
                    // values at once.
                    refreshInBackground();
                    // Any limit text other than "true", in any case, parses as false.
                    return new OaidResult(oaid, Boolean.parseBoolean(limit));
                }
            } catch (Exception e) {
            }
        }
        // otherwise fetch the oaid from the Huawei mobile service.
        return queryHuaweiService(appContext);
    }

    /**
     * check the Huawei mobile service status.
     */
    public boolean isHuaweiServiceAvailable() {
        // getPackageInfo throws when the package is absent, which returns false. The package must
        // also expose a service for the OpenIDs action.
        try {
            PackageManager packMgt = appContext.getPackageManager();
            packMgt.getPackageInfo("com.huawei.hwid", 0);
            Intent serviceIntent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
            serviceIntent.setPackage("com.huawei.hwid");
            return !packMgt.queryIntentServices(serviceIntent, 0).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs on the shared AsyncTask pool; every failure is swallowed.
     */
    private void refreshInBackground() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    queryHuaweiService(appContext);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Throws IOException when the package is missing, the bind is refused, or the wait or the
     * remote call fails.
     */
    private OaidResult queryHuaweiService(Context context) throws IOException {
        try {
            PackageManager packMgt = context.getPackageManager();
            packMgt.getPackageInfo("com.huawei.hwid", 0);
        } catch (Exception e) {
            throw new IOException("Service not found");
        }

        HuaweiServiceConnection serviceConnection = new HuaweiServiceConnection();
        Intent serviceIntent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        serviceIntent.setPackage("com.huawei.hwid");
        // A true return only means binding has started; the binder is delivered later to
        // onServiceConnected.
        if (context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                if (serviceConnection.inUse) {
                    throw new IllegalStateException();
                }
                serviceConnection.inUse = true;
                // take() blocks with no timeout until onServiceConnected queues the binder. That
                // callback runs on the main thread, so calling this from the main thread would
                // never return.
                OpenDeviceIdentifierService service = OpenDeviceIdentifierService.Stub.asInterface(serviceConnection.binderQueue.take());
                return new OaidResult(service.getOaid(), service.isOaidTrackLimited());
            } catch (InterruptedException | RemoteException e) {
                throw new IOException(e);
            } finally {
                // Unbinding in finally releases the connection after success and after every
                // exception once the bind has succeeded.
                context.unbindService(serviceConnection);
            }
        } else {
            throw new IOException();
        }
    }

    /**
     * Returns the key cached by an earlier call, then rewrites the cache from the content provider
     * on a pool thread, so a changed key takes effect one call later.
     */
    private RSAPublicKey loadPublicKey() {
        final Context context = this.appContext.getApplicationContext();
        final OaidCache cache = new OaidCache(context);

        // read the cached public key
        final RSAPublicKey result = OaidSignatureVerifier.parsePublicKey(cache.readCached());
        // refresh the global cached key
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String newPublicKey = OaidSignatureVerifier.readPubStore(context);
                cache.writeCached(newPublicKey);
            }
        });
        // return the last version.
        return result;
    }

    /**
     * Immutable pair of OAID and tracking-limit flag, constructed only within this package.
     */
    public static final class OaidResult {

        private final String oaid;
        private final boolean limitTrack;

        OaidResult(String oaid, boolean limitTrack) {
            this.oaid = oaid;
            this.limitTrack = limitTrack;
        }

        public final String getOaid() {
            return this.oaid;
        }
    }
}
