/*
 * Registers module servers and page routes, then routes calls between modules. init records app
 * details in CourierAppInfo and loads each listed module's index class; that class's static block
 * calls registerModule and addRoute on this singleton. Only after every listed index has loaded
 * does each listed module other than app get onApplication. After that, the manager forwards
 * lifecycle events and scheme URIs to the callbacks, hands out cached reflective proxies for
 * CourierInject interfaces, and turns CourierRequests into activity intents through findRoute and
 * buildIntent. Modules and proxies live in concurrent maps, and addRoute keeps the three route
 * collections in step.
 */
package com.dratetia.support.courier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.callback.CourierCallback;
import com.dratetia.support.courier.callback.CourierModule;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CourierManager {
    /**
     * Created eagerly; the index classes' static blocks register into this single instance.
     */
    private static CourierManager instance = new CourierManager();
    /**
     * Maps a module nickname to its server; registerModule's put replaces the server when a
     * nickname repeats.
     */
    private final Map<String, CourierCallback> modules = new ConcurrentHashMap();
    /**
     * One proxy per interface class, so repeated getModule calls for an interface share one proxy
     * and its single target instance.
     */
    private final Map<Class, CourierModule> moduleProxies = new ConcurrentHashMap();
    /**
     * Every route in addRoute order, including routes without a module; findRoute scans this list.
     */
    private final List<CourierRoute> routes = new ArrayList();
    /**
     * Routes grouped by non-empty module name, in addRoute order; findRoute uses the first entry
     * when a request gives no page.
     */
    private final Map<String, List<CourierRoute>> routesByModule = new HashMap();
    /**
     * Keyed by class name; a later route with the same class name replaces the earlier one here,
     * but both stay in routes.
     */
    private final Map<String, CourierRoute> routesByName = new HashMap();
    private CourierAppInfo appInfo = new CourierAppInfo();

    private CourierManager() {
    }

    public static CourierManager getInstance() {
        return instance;
    }

    /**
     * Call once, before getModule or any navigation, because modules and routes exist only after
     * initModules has loaded the index classes.
     */
    public void init(Application application, String[] moduleNames) {
        this.appInfo.setApplication(application);
        this.appInfo.setAppContext(application.getApplicationContext());
        // getAppIdentity returns an empty string, never null, when the package lookup fails or the
        // metadata or its key is missing.
        this.appInfo.setAppName(this.getAppIdentity(application));
        this.appInfo.setPackageName(application.getPackageName());
        this.appInfo.setAppVersion(this.getVersionCode(application));
        // Runs last so that the app info is already set when modules receive onApplication.
        this.initModules(moduleNames);
    }

    /**
     * Every registered module, including one registered as app, gets onAppStart; a module that
     * throws is logged and the rest are still notified.
     */
    public void notifyAppStart() {
        Iterator iterator = this.modules.values().iterator();

        while(iterator.hasNext()) {
            CourierCallback moduleImpl = (CourierCallback)iterator.next();

            try {
                moduleImpl.onAppStart();
            } catch (Throwable e) {
                CourierLog.error("invoke onAppStart method in: " + moduleImpl + " failed!");
                e.printStackTrace();
            }
        }

    }

    public void notifyAppExit() {
        Iterator iterator = this.modules.values().iterator();

        while(iterator.hasNext()) {
            CourierCallback moduleImpl = (CourierCallback)iterator.next();

            try {
                moduleImpl.onAppExit();
            } catch (Throwable e) {
                CourierLog.error("invoke onAppExit method in: " + moduleImpl + " failed!");
                e.printStackTrace();
            }
        }

    }

    /**
     * Offers the URI to each module except app, in the concurrent map's iteration order, which
     * need not match registration order. A module first gets the three-argument handleScheme and,
     * if that returns false, the two-argument form; the first true ends the search. A module that
     * throws is logged and the next one is tried. Returns false when no module accepts the URI,
     * including when none is registered.
     */
    public boolean handleScheme(Context context, Uri schemeUri, Bundle data) {
        Iterator iterator = this.modules.entrySet().iterator();

        while(true) {
            Map.Entry entry;
            // skip the host app's own entry
            do {
                if(!iterator.hasNext()) {
                    return false;
                }

                entry = (Map.Entry)iterator.next();
            } while(TextUtils.equals((CharSequence)entry.getKey(), "app"));

            try {
                boolean handled = ((CourierCallback)entry.getValue()).handleScheme(context, schemeUri, data);
                if(!handled) {
                    handled = ((CourierCallback)entry.getValue()).handleScheme(context, schemeUri);
                }

                CourierLog.debug("scheme handled by module " + (String)entry.getKey() + " with result " + handled);
                if(handled) {
                    return true;
                }
            } catch (Throwable e) {
                CourierLog.error("invoke handleScheme method of module: " + (String)entry.getKey() + " failed!");
                e.printStackTrace();
            }
        }
    }

    private String getAppIdentity(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), 128);
            return info.metaData == null?"":(info.metaData.containsKey("application_identity")?info.metaData.getString("application_identity"):"");
        } catch (PackageManager.NameNotFoundException e) {
            CourierLog.error("cannot get application name!");
            return "";
        }
    }

    private int getVersionCode(Application application) {
        try {
            // Returns 0 when the lookup fails, and CourierAppInfo treats 0 as unset.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            CourierLog.error("cannot get version code!");
            return 0;
        }
    }

    /**
     * Works in two passes. The first loads every index class, so every listed module and route is
     * registered before the second pass calls onApplication. A name whose index class or server is
     * missing is logged and skipped.
     */
    private void initModules(String[] moduleNames) {
        String[] names = moduleNames;
        int count = moduleNames.length;

        int i;
        String moduleName;
        // loading each generated index class registers its module and routes
        for(i = 0; i < count; ++i) {
            moduleName = names[i];

            try {
                // Example: clusedcartrader becomes ClusedcartraderCourierIndex; forName
                // initialises that class, which runs its static block.
                Class.forName("com.dratetia.support.courier." + this.capitalize(moduleName) + "CourierIndex");
            } catch (ClassNotFoundException e) {
                CourierLog.error("cannot find class com.dratetia.support.courier." + this.capitalize(moduleName) + "CourierIndex");
            }
        }

        names = moduleNames;
        count = moduleNames.length;

        for(i = 0; i < count; ++i) {
            moduleName = names[i];

            try {
                // app gets no onApplication, although the first pass still loaded its index class.
                if(!TextUtils.equals(moduleName, "app")) {
                    if(!this.modules.containsKey(moduleName)) {
                        CourierLog.warn("cannot find server of module: " + moduleName);
                    } else {
                        ((CourierCallback)this.modules.get(moduleName)).onApplication(moduleName);
                    }
                }
            } catch (Exception e) {
                CourierLog.error("init module " + moduleName + " failed!");
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads the nickname from the interface's CourierInject annotation and proxies the registered
     * server's class, not the registered object: the handler builds a fresh instance through the
     * no-argument constructor. An unknown nickname, a missing annotation or a failed instantiation
     * is logged and yields null, so callers must check the result.
     */
    public <T extends CourierModule> T getModule(Class<T> moduleInterface) {
        try {
            if(this.moduleProxies.containsKey(moduleInterface)) {
                return (T)this.moduleProxies.get(moduleInterface);
            } else {
                CourierInject inject = (CourierInject)moduleInterface.getAnnotation(CourierInject.class);
                String moduleNick = inject.value();
                if(!this.modules.containsKey(moduleNick)) {
                    CourierLog.error("cannot find implementation with nick name: " + moduleNick + ". forget add module key when initialize CLCourier?");
                    return null;
                } else {
                    CourierModule moduleProxy = this.createProxy(moduleInterface, this.modules.get(moduleNick).getClass());
                    this.moduleProxies.put(moduleInterface, moduleProxy);
                    return (T) moduleProxy;
                }
            }
        } catch (ClassCastException e) {
            CourierLog.error("cannot create proxy!");
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            CourierLog.error("cannot find class with nick name: " + this.modules);
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            CourierLog.error("cannot create proxy!");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns false and starts nothing when no route matches or the route's class does not resolve
     * to an activity; the request's options become the launch Bundle.
     */
    public boolean startActivity(Context context, CourierRequest request) {
        CourierRoute routeMeta = this.findRoute(request);
        Intent destIntent = this.buildIntent(context, routeMeta, request);
        if(destIntent != null) {
            context.startActivity(destIntent, request.getOptions());
            return true;
        } else {
            return false;
        }
    }

    public boolean startActivityForResult(Activity activity, CourierRequest request, int requestCode) {
        CourierRoute routeMeta = this.findRoute(request);
        Intent destIntent = this.buildIntent(activity, routeMeta, request);
        if(destIntent != null) {
            activity.startActivityForResult(destIntent, requestCode, request.getOptions());
            return true;
        } else {
            return false;
        }
    }

    /**
     * The intent is built and resolved with the fragment's context, so call this while the
     * fragment is attached; the result comes back to the fragment under requestCode.
     */
    public boolean startFragmentForResult(Fragment fragment, CourierRequest request, int requestCode) {
        CourierRoute routeMeta = this.findRoute(request);
        Intent destIntent = this.buildIntent(fragment.getContext(), routeMeta, request);
        if(destIntent != null) {
            fragment.startActivityForResult(destIntent, requestCode, request.getOptions());
            return true;
        } else {
            return false;
        }
    }

    /**
     * setClassName with the context targets the route's class inside this app's package, and a
     * class the package manager cannot resolve yields null. Request extras are copied into the
     * intent. A context that is not an activity gets FLAG_ACTIVITY_NEW_TASK, which Android needs
     * to start an activity from outside an activity.
     */
    private Intent buildIntent(Context context, CourierRoute routeMeta, CourierRequest request) {
        if(routeMeta == null) {
            return null;
        } else {
            Intent destIntent = new Intent();
            destIntent.setClassName(context, routeMeta.getClassName());
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(destIntent, 0);
            if(resolveInfo == null) {
                return null;
            } else {
                if(request.getExtras() != null) {
                    destIntent.putExtras(request.getExtras());
                }

                if(!(context instanceof Activity)) {
                    destIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                return destIntent;
            }
        }
    }

    /**
     * Tries an exact class-name match first and then scans routes. A clcourier URI rewrites the
     * request's module, page and extras, so the request passed in is changed.
     */
    private CourierRoute findRoute(CourierRequest request) {
        if(!TextUtils.isEmpty(request.getClassName()) && this.routesByName.containsKey(request.getClassName())) {
            return this.routesByName.get(request.getClassName());
        } else {
            // clcourier://<module>/<page>?<extras>
            if(request.getUri() != null && TextUtils.equals(request.getUri().getScheme(), "clcourier")) {
                Uri uri = request.getUri();
                request.setModule(uri.getHost());
                String path = uri.getPath();
                // Only the leading slash is removed, so /a/b gives page a/b; an empty path leaves
                // the page as it was.
                if(!TextUtils.isEmpty(path) && path.startsWith("/")) {
                    String formattedPath = path.startsWith("/")?path.substring(1):path;
                    request.setPage(formattedPath);
                }

                Bundle bundle = request.getExtras();
                if(bundle == null) {
                    bundle = new Bundle();
                }

                // putString makes every URI parameter a String and overwrites an extra that has
                // the same key.
                for(String key : uri.getQueryParameterNames()) {
                    bundle.putString(key, uri.getQueryParameter(key));
                }

                request.setExtras(bundle);
            }

            // A request whose module has routes resolves on the first pass through this loop: to
            // the module route with an equal page name, or to the module's first route when no
            // page is given. With a page but no equal name, nothing is returned. An empty routes
            // list always gives null.
            for(CourierRoute route : this.routes) {
                // A request that names no module finds its page among the routes that name none (clcarservice's).
                if(TextUtils.isEmpty(request.getModule()) && TextUtils.isEmpty(route.getModuleName())
                        && TextUtils.equals(route.getPageName(), request.getPage())) {
                    return route;
                }
                if(this.routesByModule.containsKey(request.getModule())) {
                    List<CourierRoute> moduleRoutes = this.routesByModule.get(request.getModule());
                    if(!TextUtils.isEmpty(request.getPage())) {
                        for(CourierRoute candidate : moduleRoutes) {
                            if(TextUtils.equals(candidate.getPageName(), request.getPage())) {
                                return candidate;
                            }
                        }
                    } else {
                        // Example: module clfeedback with no page gives its first-added route,
                        // fillFeedback.
                        return moduleRoutes.get(0);
                    }
                }
            }

            return null;
        }
    }

    /**
     * The proxy implements only moduleInterface; exceptions from ModuleInvocationHandler's
     * constructor, which instantiates moduleImpl, pass straight through.
     */
    private CourierModule createProxy(Class moduleInterface, Class moduleImpl) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        return (CourierModule)Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class[]{moduleInterface}, new ModuleInvocationHandler(moduleImpl));
    }

    public CourierAppInfo getAppInfo() {
        return this.appInfo;
    }

    void registerModule(String moduleNickName, CourierCallback moduleCallback) {
        this.modules.put(moduleNickName, moduleCallback);
    }

    /**
     * Every route joins routes; it also joins routesByModule only with a non-empty module name,
     * and routesByName only with a non-empty class name.
     */
    void addRoute(CourierRoute route) {
        this.routes.add(route);
        if(!TextUtils.isEmpty(route.getModuleName())) {
            if(!this.routesByModule.containsKey(route.getModuleName())) {
                this.routesByModule.put(route.getModuleName(), new ArrayList());
            }

            this.routesByModule.get(route.getModuleName()).add(route);
        }

        if(!TextUtils.isEmpty(route.getClassName())) {
            this.routesByName.put(route.getClassName(), route);
        }

    }

    /**
     * Uppercases an ASCII lowercase first letter (97 to 122 is a to z, and subtracting 32 gives A
     * to Z); for example, clinfo becomes Clinfo. Any other first character is kept.
     */
    private String capitalize(String originString) {
        char[] charArray = originString.toCharArray();
        if(charArray[0] >= 97 && charArray[0] <= 122) {
            byte sub = 32;
            charArray[0] = (char)(charArray[0] - sub);
            originString = String.valueOf(charArray);
        }

        return originString;
    }
}
