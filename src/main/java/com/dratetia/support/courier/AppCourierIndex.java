/*
 * Registers the "app" module and its screen routes in a static initializer, so the work runs once,
 * when the class is initialized, and not before. The class has no other members. Each CourierRoute
 * pairs a route name with a fully qualified activity class name held as a string, plus a group
 * string that is empty for most routes and "main" for some.
 */
package com.dratetia.support.courier;

import cn.branonex.violationqueryverycool.courier.AppCourierServer;

public final class AppCourierIndex {

    static {
        CourierManager mgr = CourierManager.getInstance();
        // "app" is the same value that AppCourierClient carries in @CourierInject.
        mgr.registerModule("app", new AppCourierServer());
        // Class names are plain strings, so renaming or moving an activity does not break
        // compilation here; the string has to be updated by hand.
        mgr.addRoute(new CourierRoute("question", "cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionAndAnswerActivity", ""));
        mgr.addRoute(new CourierRoute("acselectCarSeries", "cn.branonex.violationqueryverycool.module.mycar.ValuationCarTypeListActivity", ""));
        mgr.addRoute(new CourierRoute("acselectCarModel", "cn.branonex.violationqueryverycool.module.mycar.ValuationSelectCarActivity", ""));
        mgr.addRoute(new CourierRoute("browser", "cn.branonex.violationqueryverycool.ui.CommonBrowserActivity", "main"));
        mgr.addRoute(new CourierRoute("selectCarModel", "cn.branonex.violationqueryverycool.ui.setting.CarModelListActivity", ""));
        mgr.addRoute(new CourierRoute("main:showmsg", "cn.branonex.violationqueryverycool.ui.location.ShowMsgLocActivity", ""));
        mgr.addRoute(new CourierRoute("showphoto", "cn.branonex.violationqueryverycool.ui.tab_forum.ForumShowPhotoActivity", "main"));
        mgr.addRoute(new CourierRoute("vipUserAuth", "cn.branonex.violationqueryverycool.ui.tab_user.VIPUserAuthActivity", ""));
        mgr.addRoute(new CourierRoute("updateNick", "cn.branonex.violationqueryverycool.ui.login.UpdateNickActivity", ""));
        mgr.addRoute(new CourierRoute("main:fullscreen", "cn.branonex.violationqueryverycool.ui.tab_forum.FullScreenVideoPlayerActivity", ""));
        mgr.addRoute(new CourierRoute("commonEdit", "cn.branonex.violationqueryverycool.ui.tab_forum.CommonEditActivity", "main"));
        mgr.addRoute(new CourierRoute("send:reply", "cn.branonex.violationqueryverycool.ui.tab_forum.SendTopicDialogActivity", ""));
        mgr.addRoute(new CourierRoute("main:location", "cn.branonex.violationqueryverycool.ui.tab_main.traffic_police.LocationActivity", ""));
        // selectCarSeries and carType both point at CarTypeListActivity, so either name opens the
        // same screen, while acselectCarSeries goes elsewhere.
        mgr.addRoute(new CourierRoute("selectCarSeries", "cn.branonex.violationqueryverycool.ui.setting.CarTypeListActivity", ""));
        mgr.addRoute(new CourierRoute("carType", "cn.branonex.violationqueryverycool.ui.setting.CarTypeListActivity", ""));
        mgr.addRoute(new CourierRoute("user", "cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity", "main"));
        mgr.addRoute(new CourierRoute("updateUserInfo", "cn.branonex.violationqueryverycool.ui.setting.UpdateUserInfoActivity", ""));
        mgr.addRoute(new CourierRoute("cityList", "cn.branonex.violationqueryverycool.ui.setting.CityListActivity", ""));
    }

}
