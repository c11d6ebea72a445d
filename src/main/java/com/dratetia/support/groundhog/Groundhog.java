/*
 * Calls a server endpoint for one business scene and routes the outcome to actions the caller
 * configures, running those actions on the main thread. request wraps three private handlers in
 * Kotlin function references. It packs them with the lazily built API, the scene ID, the last UI
 * message and the caller's parameters into an InteractionTask. enqueue runs that task on
 * AsyncTask's thread pool only while the working flag is clear; otherwise it drops the task rather
 * than queueing it. Each handler clears the flag and then posts the matching listener action
 * through a main-thread executor, and handleUi also saves the message that later requests send.
 */
package com.dratetia.support.groundhog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;

import android.os.AsyncTask;

import com.google.gson.JsonObject;

import java.util.Map;

public final class Groundhog {

    /**
     * Kotlin property metadata for the two lazy delegates: index 0 describes api and index 1
     * describes androidExecutor, matching the lookups in getApi and getAndroidExecutor.
     */
    static final KProperty[] delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Groundhog.class),
                    "api", "getApi()Lcom/dratetia/support/groundhog/Api;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Groundhog.class),
                    "androidExecutor", "getAndroidExecutor()Lcom/dratetia/support/groundhog/AndroidExecutor;"))};

    private final Lazy api;
    private final Lazy androidExecutor;
    private final String bisId;
    /**
     * Stays null until configure runs; each handler checks it before posting, so results that
     * arrive earlier are discarded.
     */
    private Listener listener;
    /**
     * Set by handleUi and passed into every later request until clearMessage resets it to null.
     */
    private String uiMessage;
    /**
     * Set by enqueue and cleared by the handlers, which may run on another thread; volatile makes
     * each write visible to the other side.
     */
    private volatile boolean working;

    /**
     * 信息通知构造器，用于接收服务器返回的消息对象并添加触发动作。
     *
     * @param bisId 场景ID
     */
    public Groundhog(String bisId) {
        // A null bisId fails at once with an exception instead of surfacing later inside a
        // request.
        Intrinsics.checkParameterIsNotNull(bisId, "bisId");
        // Neither the Retrofit service nor the main-thread executor is created until first use,
        // and each is then built once and reused for this instance.
        this.api = LazyKt.lazy(ApiFactory.INSTANCE);
        this.androidExecutor = LazyKt.lazy(ListenerFactory.INSTANCE);
        this.bisId = bisId;
    }

    /**
     * 配置监听器
     */
    public final void configure(Function1<? super Listener, Unit> listenerBuilder) {
        Intrinsics.checkParameterIsNotNull(listenerBuilder, "listenerBuilder");
        Listener newListener = new Listener();
        listenerBuilder.invoke(newListener);
        this.listener = newListener;
    }

    /**
     * 请求接口
     *
     * @param param 请求参数
     */
    public final void request(Map<String, ?> param) {
        GroundhogApi api = getApi();
        Intrinsics.checkExpressionValueIsNotNull(api, "api");
        // bisId and uiMessage are read now, so a uiMessage change after this call does not affect
        // a task already built.
        String bid = bisId;
        String message = uiMessage;
        // Binds workerSuccess to this Groundhog as receiver; name and signature only feed Kotlin
        // reflection, and invoke forwards to onSuccess.
        final class WorkerSuccessReference extends FunctionReference implements Function1 {
            WorkerSuccessReference(Groundhog groundhog) {
                super(1, groundhog);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(Groundhog.class);
            }

            @Override
            public final String getName() {
                return "workerSuccess";
            }

            @Override
            public final String getSignature() {
                return "workerSuccess(Lcom/google/gson/JsonObject;)V";
            }

            @Override
            public Object invoke(Object p1) {
                workerSuccess((JsonObject) p1);
                return Unit.INSTANCE;
            }

            public final void workerSuccess(JsonObject p1) {
                onSuccess((Groundhog) receiver, p1);
            }
        }
        Function1<JsonObject, Unit> success = new WorkerSuccessReference(this);
        final class WorkerUiReference extends FunctionReference implements Function2 {
            WorkerUiReference(Groundhog groundhog) {
                super(2, groundhog);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(Groundhog.class);
            }

            @Override
            public final String getName() {
                return "workerUi";
            }

            @Override
            public final String getSignature() {
                return "workerUi(Lcom/google/gson/JsonObject;Ljava/lang/String;)V";
            }

            @Override
            public Object invoke(Object p1, Object s) {
                workerUi((JsonObject) p1, (String) s);
                return Unit.INSTANCE;
            }

            public final void workerUi(JsonObject p1, String s) {
                // The UI outcome needs a non-null JsonObject, but the message that goes with it
                // may be null.
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                onUi((Groundhog) receiver, p1, s);
            }
        }
        Function2<JsonObject, String, Unit> ui = new WorkerUiReference(this);
        final class WorkerFailReference extends FunctionReference implements Function1 {
            WorkerFailReference(Groundhog groundhog) {
                super(1, groundhog);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(Groundhog.class);
            }

            @Override
            public final String getName() {
                return "workerFail";
            }

            @Override
            public final String getSignature() {
                return "workerFail(Ljava/lang/String;)V";
            }

            @Override
            public Object invoke(Object p1) {
                workerFail((String) p1);
                return Unit.INSTANCE;
            }

            public final void workerFail(String p1) {
                // A failure must carry a non-null message, which reaches the fail action
                // unchanged.
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                onFail((Groundhog) receiver, p1);
            }
        }
        Function1<String, Unit> fail = new WorkerFailReference(this);
        // Builds the task and hands it to enqueue, which may drop it; a dropped request gives no
        // callback at all.
        enqueue(new InteractionTask(api, bid, message, param, success, ui, fail));
    }

    /**
     * 清除UI消息
     */
    public final void clearMessage() {
        uiMessage = null;
    }

    private void handleSuccess(final JsonObject json) {
        // The flag is cleared before posting, so a success action that calls request again is
        // accepted instead of dropped.
        working = false;
        if (listener != null) {
            getAndroidExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    // The listener is fetched when the runnable runs, so a configure call between
                    // posting and running picks the new listener's action.
                    Function1<JsonObject, Unit> action = getListener(Groundhog.this).getSuccessAction();
                    // A slot never set by the builder is null and is skipped without error.
                    if (action != null) {
                        Unit it = action.invoke(json);
                    }
                }
            });
        }
    }

    private void handleUi(final JsonObject json, final String message) {
        working = false;
        // The message is stored before the action runs, so the next request sends it even if the
        // UI action does nothing.
        uiMessage = message;
        if (listener != null) {
            getAndroidExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    Function1<JsonObject, Unit> action = getListener(Groundhog.this).getUiAction();
                    if (action != null) {
                        Unit it = action.invoke(json);
                    }
                }
            });
        }
    }

    private void handleFail(final String message) {
        working = false;
        if (listener != null) {
            getAndroidExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    // Delivers the failure message to the fail action, if one is set, on the main
                    // thread.
                    Function1<String, Unit> action = getListener(Groundhog.this).getFailAction();
                    if (action != null) {
                        Unit it = action.invoke(message);
                    }
                }
            });
        }
    }

    private void enqueue(final Runnable task) {
        // Check-then-set is not atomic: calls from two threads could both get through.
        if (!working) {
            // The flag is raised before handing off, so later calls are refused until one of the
            // handlers clears it.
            working = true;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        }
    }

    private GroundhogApi getApi() {
        Lazy lazy = api;
        KProperty property = delegatedProperties[0];
        return (GroundhogApi) lazy.getValue();
    }

    private MainThreadExecutor getAndroidExecutor() {
        Lazy lazy = androidExecutor;
        KProperty property = delegatedProperties[1];
        return (MainThreadExecutor) lazy.getValue();
    }

    /**
     * Throws UninitializedPropertyAccessException when no listener is configured; the handlers
     * only post after their own null check.
     */
    public static final Listener getListener(Groundhog groundhog) {
        Listener result = groundhog.listener;
        if (result == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mListener");
        }
        return result;
    }

    /**
     * The three static bridges let the function references built in request reach the private
     * handlers.
     */
    public static final void onSuccess(Groundhog groundhog, JsonObject json) {
        groundhog.handleSuccess(json);
    }

    public static final void onUi(Groundhog groundhog, JsonObject json, String message) {
        groundhog.handleUi(json, message);
    }

    public static final void onFail(Groundhog groundhog, String message) {
        groundhog.handleFail(message);
    }


    /**
     * Holds three optional actions, one each for success, UI and failure; the getters narrow the
     * stored wildcard types by an unchecked cast.
     */
    public final class Listener {
        public final Function1<String, Unit> getFailAction() {
            return (Function1<String, Unit>) failAction;
        }

        public final Function1<JsonObject, Unit> getUiAction() {
            return (Function1<JsonObject, Unit>) uiAction;
        }

        public final Function1<JsonObject, Unit> getSuccessAction() {
            return (Function1<JsonObject, Unit>) successAction;
        }

        private Function1<? super JsonObject, Unit> successAction;

        private Function1<? super JsonObject, Unit> uiAction;

        private Function1<? super String, Unit> failAction;

        /**
         * Rejects null, so once set, an action can only be replaced, never cleared.
         */
        public final void setSuccessAction(Function1<? super JsonObject, Unit> action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            successAction = action;
        }

        /**
         * 前端UI处理的动作，参数为特定数据
         */
        public final void setUiAction(Function1<? super JsonObject, Unit> action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            uiAction = action;
        }

        /**
         * 接口调用失败的回调动作，参数为失败消息
         */
        public final void setFailAction(Function1<? super String, Unit> action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            failAction = action;
        }
    }
}
