/*
 * Registers UserAssetsCarProvider in its constructor, so list items of class
 * UserAssetsCarInfoModel bind through it without further setup.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.provider;

import cn.branonex.violationqueryverycool.base.SimpleMultiAdapter;
import cn.branonex.violationqueryverycool.model.UserAssetsCarInfoModel;

public final class WashCarAdapter extends SimpleMultiAdapter {
    public WashCarAdapter(){
        super();
        register(UserAssetsCarInfoModel.class, new UserAssetsCarProvider());
    }
}
