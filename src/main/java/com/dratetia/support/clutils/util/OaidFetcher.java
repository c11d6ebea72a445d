/*
 * Gets a device's anonymous identifier through a provider picked from the device brand, and serves
 * it from memory or from IdStorage. getOaid calls fetchByVendor every time. The AtomicBoolean lets
 * only the first call on an instance start a fetch. The stored last version code and msa-supported
 * flag stop a fetch when an earlier run already handled the device. Each brand path puts the found
 * id into the fields and IdStorage and records whether the lookup worked. Several paths run on the
 * AsyncTask thread pool, so the first getOaid call can return only the stored value while the
 * fetch is still running.
 */
package com.dratetia.support.clutils.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.dratetia.support.clutils.oaid.huawei.HuaweiOaidProvider;
import com.dratetia.support.clutils.oaid.xiaomi.XiaomiOaidProvider;
import com.dratetia.support.clutils.oaid.oppo.OppoOaidProvider;
import com.dratetia.support.clutils.oaid.vivo.VivoOaidProvider;
import com.dratetia.support.clutils.oaid.meizu.MeizuOaidProvider;
import com.dratetia.support.clutils.oaid.samsung.SamsungOaidProvider;
import com.dratetia.support.clutils.oaid.asus.AsusOaidProvider;
import com.dratetia.support.clutils.oaid.lenovo.LenovoOaidProvider;
import com.dratetia.support.clutils.oaid.nubia.NubiaOaidProvider;
import com.dratetia.support.clutils.oaid.zte.ZteOaidProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fields are per instance, so the once-only guard and the cached ids apply only to callers that
 * share one instance.
 */
final class OaidFetcher {

    /**
     * Set by the first fetchByVendor call and never cleared, not even by reset, so this instance
     * does not fetch again after IdStorage is cleared.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    // 匿名设备标识符
    private volatile String oaid;
    // 供应商标识符
    private String vaid;
    // 应用标识符
    private String aaid;


    String getOaid(Context context) {
        // Runs on every call but returns at once after the first. On a synchronous path the field
        // is filled before the next line; on an asynchronous path it may still be null here.
        fetchByVendor(context.getApplicationContext());
        // Falls back to IdStorage when no vendor fetch has filled the field yet; that value is not
        // kept in the field, so a later fetch result is not overwritten.
        String current = oaid;
        return current != null ? current : IdStorage.getOaid(context);
    }


    /**
     * Only delegates to IdStorage.clearAll. The in-memory fields and the guard stay as they are,
     * so a value this instance already fetched is still returned by getOaid.
     */
    void reset(Context context) {
        IdStorage.clearAll(context);
    }

    /**
     * getAndSet flips the guard before the stored checks run. If the stored version code is
     * already 134 or more, or msa-supported is already true, this instance still never tries
     * again.
     */
    private void fetchByVendor(final Context context) {
        // 仅在记录的版本号低于 134 且尚未确认支持时按厂商获取一次
        if (!initialized.getAndSet(true) && IdStorage.getLastVersionCode(context) < 134 && !IdStorage.isMsaSupported(context)) {
            // Low-API devices of this brand (SDK 19 or lower) are marked as handled and
            // unsupported without any provider call.
            if (DeviceUtils.isBrand("OPPO") && Build.VERSION.SDK_INT <= 19) {
                IdStorage.setLastVersionCode(context, 134);
                IdStorage.setMsaSupported(context, false);
                return;
            }
            // Saved before the provider runs, so a later instance skips fetching even if this
            // fetch fails or throws, unless IdStorage is cleared.
            IdStorage.setLastVersionCode(context, 134);
            // Brands are tested in a fixed order and the first match wins, so at most one provider
            // is tried per fetch.
            if (DeviceUtils.isBrand("HUAWEI") || DeviceUtils.isBrand("HONOR")) {
                fetchHmsOaid(context);
            } else if (DeviceUtils.isBrand("Xiaomi")) {
                fetchXiaomiOaid(context);
            } else if (DeviceUtils.isBrand("OPPO")) {
                fetchOppoOaid(context);
            } else if (DeviceUtils.isBrand("VIVO")) {//适配vivo
                fetchVivoOaid(context);
            } else if (DeviceUtils.isBrand("Meizu")) {//适配魅族
                fetchMeizuOaid(context);
            } else if (DeviceUtils.isBrand("samsung")) {//适配三星
                fetchSamsungOaid(context);
            } else if (DeviceUtils.isBrand("asus")) {//适配华硕
                fetchAsusOaid(context);
            } else if (DeviceUtils.isBrand("Lenovo")) {//适配联想
                fetchLenovoOaid(context);
            } else if (DeviceUtils.isBrand("nubia")) {//适配努比亚
                fetchNubiaOaid(context);
            } else if (DeviceUtils.isBrand("ZTE")) {//适配中兴
                fetchZteOaid(context);
            } else {
                // An unmatched brand is recorded as unsupported; with the version code already
                // saved, no later fetch is attempted.
                IdStorage.setMsaSupported(context, false);
            }
        }

    }

    /**
     * Availability is checked on the calling thread; only the fetch and the storage writes run on
     * the shared pool.
     */
    private void fetchHmsOaid(final Context context) {
        final HuaweiOaidProvider provider = new HuaweiOaidProvider(context.getApplicationContext());
        if (provider.isHuaweiServiceAvailable()) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception thrown here is caught below and recorded as unsupported
                        // instead of escaping on the pool thread.
                        HuaweiOaidProvider.OaidResult oaidResult = provider.fetchOaid();
                        if (!TextUtils.isEmpty(oaidResult.getOaid())) {
                            // The field is volatile, so getOaid on another thread sees the value
                            // written from this pool thread.
                            oaid = oaidResult.getOaid();
                            IdStorage.setMsaSupported(context, true);
                            // Stored so that later instances, which skip fetching, still get this
                            // id through IdStorage.getOaid.
                            IdStorage.setOaid(context, oaid);
                        } else {
                            IdStorage.setMsaSupported(context, false);
                        }
                    } catch (Exception e) {
                        IdStorage.setMsaSupported(context, false);
                    }
                }
            });
        } else {
            IdStorage.setMsaSupported(context, false);
        }
    }

    /**
     * Runs on the calling thread. The last of the three checks decides the final msa-supported
     * flag: an empty aaid marks it false only when no oaid was found.
     */
    private void fetchXiaomiOaid(final Context context) {
        XiaomiOaidProvider provider = new XiaomiOaidProvider(context.getApplicationContext());

        XiaomiOaidProvider.OaidResult oaidResult = provider.fetch();
        // Written even when empty. getOaid falls back to IdStorage only for null, so an empty
        // string here is returned as it is.
        oaid = oaidResult.getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            IdStorage.setOaid(context, oaid);
            IdStorage.setMsaSupported(context, true);
        } else {
            IdStorage.setMsaSupported(context, false);
        }
        vaid = oaidResult.getVaid();
        if (!TextUtils.isEmpty(vaid)) {
            IdStorage.setVaid(context, vaid);
            IdStorage.setMsaSupported(context, true);
        } else {
            // Each check overwrites the flag, so only the aaid step's write lasts. Example: oaid
            // found, vaid empty, aaid empty gives true, then false, then true.
            IdStorage.setMsaSupported(context, false);
        }
        aaid = oaidResult.getAaid();
        if (!TextUtils.isEmpty(aaid)) {
            IdStorage.setAaid(context, aaid);
            IdStorage.setMsaSupported(context, true);
        } else {
            IdStorage.setMsaSupported(context, !TextUtils.isEmpty(oaid));
        }
    }

    /**
     * Same as the Xiaomi path, but asynchronous and wrapped in a try. The aaid result again
     * decides the final supported flag, keeping it true when an oaid was found.
     */
    private void fetchOppoOaid(final Context context) {
        final OppoOaidProvider provider = new OppoOaidProvider(context.getApplicationContext());
        // Same three-id handling as the synchronous path above, but run on the pool after this
        // availability check.
        if (provider.isAvailable()) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        OppoOaidProvider.OaidResult oaidResult = provider.fetch();

                        // Written from the pool thread. Only oaid is volatile, so the writes to
                        // vaid and aaid are not guaranteed visible to other threads.
                        oaid = oaidResult.getOaid();
                        if (!TextUtils.isEmpty(oaid)) {
                            IdStorage.setOaid(context, oaid);
                            IdStorage.setMsaSupported(context, true);
                        } else {
                            IdStorage.setMsaSupported(context, false);
                        }
                        vaid = oaidResult.getVaid();
                        if (!TextUtils.isEmpty(vaid)) {
                            IdStorage.setVaid(context, vaid);
                            IdStorage.setMsaSupported(context, true);
                        } else {
                            IdStorage.setMsaSupported(context, false);
                        }
                        aaid = oaidResult.getAaid();
                        if (!TextUtils.isEmpty(aaid)) {
                            IdStorage.setAaid(context, aaid);
                            IdStorage.setMsaSupported(context, true);
                        } else {
                            IdStorage.setMsaSupported(context, !TextUtils.isEmpty(oaid));
                        }
                    } catch (Exception e) {
                        // A throw after the oaid was stored still ends with the flag false, while
                        // the stored oaid stays in IdStorage.
                        IdStorage.setMsaSupported(context, false);
                    }
                }
            });
        } else {
            IdStorage.setMsaSupported(context, false);
        }
    }

    private void fetchVivoOaid(final Context context) {
        final VivoOaidProvider provider = new VivoOaidProvider(context.getApplicationContext());
        if (provider.isAvailable()) {
            // Fetched on the caller's thread with no try, so a provider exception reaches
            // getOaid's caller; the version code is already saved, so it is not retried.
            oaid = provider.fetch();
            if (!TextUtils.isEmpty(oaid)) {
                IdStorage.setOaid(context, oaid);
                IdStorage.setMsaSupported(context, true);
            } else {
                IdStorage.setMsaSupported(context, false);
            }

        } else {
            IdStorage.setMsaSupported(context, false);
        }
    }

    private void fetchMeizuOaid(final Context context) {
        final MeizuOaidProvider provider = new MeizuOaidProvider(context.getApplicationContext());
        if (provider.isAvailable()) {
            // Same synchronous pattern as the previous path: availability check, then fetch and
            // store on the caller's thread.
            oaid = provider.fetch();
            if (!TextUtils.isEmpty(oaid)) {
                IdStorage.setOaid(context, oaid);
                IdStorage.setMsaSupported(context, true);
            } else {
                IdStorage.setMsaSupported(context, false);
            }

        } else {
            IdStorage.setMsaSupported(context, false);
        }
    }

    private void fetchSamsungOaid(final Context context) {
        final SamsungOaidProvider provider = new SamsungOaidProvider(context.getApplicationContext());
        if (provider.isAvailable()) {
            // Same asynchronous pattern as the first path. A null or empty result and a thrown
            // exception both record unsupported.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        oaid = provider.fetch();
                        if (!TextUtils.isEmpty(oaid)) {
                            IdStorage.setOaid(context, oaid);
                            IdStorage.setMsaSupported(context, true);
                        } else {
                            IdStorage.setMsaSupported(context, false);
                        }
                    } catch (Exception e) {
                        IdStorage.setMsaSupported(context, false);
                    }
                }
            });

        } else {
            IdStorage.setMsaSupported(context, false);
        }
    }

    private void fetchAsusOaid(final Context context) {
        final AsusOaidProvider provider = new AsusOaidProvider(context.getApplicationContext());
        // Asynchronous like the previous path; only the oaid field is filled.
        if (provider.isAvailable()) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        oaid = provider.fetch();
                        if (!TextUtils.isEmpty(oaid)) {
                            IdStorage.setOaid(context, oaid);
                            IdStorage.setMsaSupported(context, true);
                        } else {
                            IdStorage.setMsaSupported(context, false);
                        }
                    } catch (Exception e) {
                        IdStorage.setMsaSupported(context, false);
                    }
                }
            });

        } else {
            IdStorage.setMsaSupported(context, false);
        }
    }

    private void fetchLenovoOaid(final Context context) {
        final LenovoOaidProvider provider = new LenovoOaidProvider(context.getApplicationContext());
        // Asynchronous with the same result handling as the two paths above.
        if (provider.isAvailable()) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        oaid = provider.fetch();
                        if (!TextUtils.isEmpty(oaid)) {
                            IdStorage.setOaid(context, oaid);
                            IdStorage.setMsaSupported(context, true);
                        } else {
                            IdStorage.setMsaSupported(context, false);
                        }
                    } catch (Exception e) {
                        IdStorage.setMsaSupported(context, false);
                    }
                }
            });

        } else {
            IdStorage.setMsaSupported(context, false);
        }
    }

    private void fetchNubiaOaid(final Context context) {
        final NubiaOaidProvider provider = new NubiaOaidProvider(context.getApplicationContext());
        // No availability check. The provider is called directly on the caller's thread with no
        // try, and an empty result records unsupported.
        oaid = provider.fetch();
        if (!TextUtils.isEmpty(oaid)) {
            IdStorage.setOaid(context, oaid);
            IdStorage.setMsaSupported(context, true);
        } else {
            IdStorage.setMsaSupported(context, false);
        }
    }

    private void fetchZteOaid(final Context context) {
        // Receives the context as passed in, which is already the application context because
        // getOaid converts it before calling fetchByVendor.
        final ZteOaidProvider provider = new ZteOaidProvider(context);
        if (provider.isAvailable()) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        oaid = provider.fetch();
                        if (!TextUtils.isEmpty(oaid)) {
                            IdStorage.setOaid(context, oaid);
                            IdStorage.setMsaSupported(context, true);
                        } else {
                            IdStorage.setMsaSupported(context, false);
                        }
                    } catch (Exception e) {
                        IdStorage.setMsaSupported(context, false);
                    }
                }
            });

        } else {
            IdStorage.setMsaSupported(context, false);
        }
    }
}
