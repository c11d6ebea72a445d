/*
 * Relays EventBus events to one CommonBrowserFragment: register stores the fragment and subscribes
 * this relay to the default bus, and each handler passes its event on to a fragment method.
 * register must come before any event arrives, because every handler uses the stored fragment.
 * unregister checks registration first, so calling it twice or before register does nothing.
 */
package cn.branonex.violationqueryverycool.ui;

import cn.branonex.violationqueryverycool.event.BrowserRefreshEvent;
import cn.branonex.violationqueryverycool.event.CarSyncEvent;
import cn.branonex.violationqueryverycool.event.CountHolder;

import com.dratetia.libraries.login.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

class BrowserEventRelay {
    private CommonBrowserFragment fragment;

    public void register(CommonBrowserFragment fragment) {
        this.fragment = fragment;
        EventBus.getDefault().register(this);
    }

    void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Subscribe
    public void onBrowserEvent(CountHolder event) {
        this.fragment.onShareEvent(event);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        this.fragment.onLoginEvent(event);
    }

    @Subscribe
    public void onCarSync(CarSyncEvent event) {
        this.fragment.onRefreshEvent(event);
    }

    @Subscribe
    public void onBrowserRefresh(BrowserRefreshEvent event) {
        // Passes null rather than the event, so the fragment's onRefreshEvent must accept a null
        // argument on this path.
        this.fragment.onRefreshEvent(null);
    }
}
