/*
 * Shows CarOwnerDictionaryMessageDetail items through the one provider registered in the
 * constructor; no other item class is registered here.
 */
package cn.branonex.violationqueryverycool.ui.message.adapter;

import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryMessageDetail;
import cn.branonex.violationqueryverycool.ui.message.provider.CarOwnerDictionaryMessageItemProvider;

import com.dratetia.support.cllistfragment.ListAdapter;

public final class CarOwnerDictionaryMessageAdapter extends ListAdapter {

    public CarOwnerDictionaryMessageAdapter() {
        register(CarOwnerDictionaryMessageDetail.class, new CarOwnerDictionaryMessageItemProvider());
    }
}
